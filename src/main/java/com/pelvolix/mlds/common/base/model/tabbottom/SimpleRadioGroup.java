/*
 * A bottom RadioGroup that shows one fragment per child button, creating each fragment by
 * reflection the first time its button is checked and reusing it afterwards. setFragment must be
 * called after the children exist: it snapshots each child's id, class name, tag and package flag.
 * It then installs a checked-change listener that maps the checked id to a position, creates or
 * reuses the fragment, hands it to the fragment manager, and notifies the optional position
 * listener. Every child must be a SimpleRadioButton, and the id-based overloads need the context
 * to be a FragmentActivity.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;

/**
 *@Description:这是一个规范的底部导航
 *@param fragLayoutId: Fragment的容器的android:id值
 */
public class SimpleRadioGroup extends RadioGroup{

	private String fragLayoutId;
	private String packageName;
	private BaseFragment[] fragments;
	private Context mContext;
	public OnMyCheckedChangeListener myCheckedChangeListener;
	
	public SimpleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupAttrs);
		if(array!=null){
			fragLayoutId = array.getString(2);
			packageName = array.getString(4);
			array.recycle();
		}
	}
	
	/**
	 * Looks up the container id by the name given in the fragLayoutId attribute; when the lookup
	 * returns null, no manager or listener is installed.
	 */
	public void setFragment(){
		// 通过反射从R.id中取出容器id
		Object fraghIdObj = JavaReflectUtils.getStaticFieldValue("com.pelvolix.mlds.business.main.R$id", fragLayoutId);
		int fragmentId = 0;
		if(fraghIdObj!=null){
			fragmentId = (Integer)fraghIdObj;
			this.setFragment(fragmentId);
		}
	}
	
	public void setFragment(int fragmentId){
		// The cast requires the view's context to be a FragmentActivity.
		RadioGroupFragmentManager fm = new RadioGroupFragmentManager(((FragmentActivity)mContext).getSupportFragmentManager(), fragmentId);
		setFragment(fm);
	}
	
	public void setFragment(final RadioGroupFragmentManager fragmentManager){
		// The snapshot is taken now; children added later get no fragment, and their ids fall into
		// the ignored case below.
		final int[] ids = new int[this.getChildCount()];
		final String[] classNames = new String[ids.length];
		final boolean[] hasPackage = new boolean[ids.length];
		final String[] tagNames = new String[ids.length];
		// A new array here drops any fragments cached by an earlier setFragment call.
		fragments = new BaseFragment[ids.length];
		
		for (int i = 0; i < ids.length; i++) {
			ids[i] = this.getChildAt(i).getId();
			hasPackage[i] = ((SimpleRadioButton)this.getChildAt(i)).isHasPackage();
			classNames[i] = ((SimpleRadioButton)this.getChildAt(i)).getClassName();
			tagNames[i] = ((SimpleRadioButton)this.getChildAt(i)).getTagName();
		}
		
		this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// If checkedId matches no snapshot id, position ends equal to ids.length, and
				// the change is ignored.
				int position = 0;
				// For ids {10, 20, 30} and checkedId 20, the loop stops with position 1.
				for (int i : ids) {
					if(i==checkedId){
						break;
					}
					position++;
				}
				if(position>=ids.length){
					return;
				}
				BaseFragment fragment = null;
				if(fragments[position]==null){
					// With the flag set, the class name is taken as fully qualified; otherwise it
					// is joined with the packageName attribute.
					if(hasPackage[position]){
						fragment = (BaseFragment) JavaReflectUtils.createInstance(classNames[position]);
					}else{
						fragment = (BaseFragment) JavaReflectUtils.createInstance(packageName,classNames[position]);
					}
					
					// A null from createInstance fails this check and is stored as null, so
					// creation is tried again the next time that button is checked.
					if(fragment instanceof SimpleFragment)
					{
						((SimpleFragment)fragment).setFragTag(tagNames[position]);
					}
					fragments[position] = fragment;
				}else{
					fragment = fragments[position];
				}
				fragmentManager.switchFragments(fragment);
				
				if(myCheckedChangeListener!=null)
					myCheckedChangeListener.onCheckedChanged(group, checkedId, position);
			}
		});
	}
	
	/**
	 * On a RadioButton, performClick checks it, which fires the listener above, so this switches
	 * fragments only after setFragment has run.
	 */
	public void setCurrentItem(int position){
		if(position>=0 && position < this.getChildCount()){
			if(getChildAt(position)==null) return;
			getChildAt(position).performClick();
		}
	}
	
	public BaseFragment[] getFragments() {
		return fragments;
	}
	
	public interface OnMyCheckedChangeListener{
		public void onCheckedChanged(RadioGroup group, int checkedId, int position);
	}
	/**
	 *@Description: 底部按钮选中监听
	 *@param myCheckedChangeListener
	 *@return: void
	 */
	public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener myCheckedChangeListener) {
		this.myCheckedChangeListener = myCheckedChangeListener;
	}
}
