/*
 * Hosts three training tabs in a RadioGroup and swaps the fragment shown in train_tab_content.
 * Each tab's fragment is created on first selection, kept in a field and reused, then
 * RadioGroupFragmentManager switches to it. The static fragmentPosition picks the starting tab by
 * clicking that child of the group. Position 1 hides the tab bar and uses the "my class" title;
 * other positions use the inherited titleShowName, or the training menu name when that is empty.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 类描述：培训菜单界面
 */
public class TrainTabActivity extends BaseActivity{
	private Fragment currentFragment;
	private RadioGroupFragmentManager manager;
	private RadioGroup mRgHost;
	private Fragment publicClassTabFragment;
	private Fragment myClassTabFragment;
	private Fragment communityTabFragment;
	/**
	 * Index of the RadioGroup child clicked on start; it is read once in initUi.
	 */
	public static int fragmentPosition;
	private View baseView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this, R.layout.train_fragment_mian);
		setContentView(baseView);
		initUi();
	}

	private void initUi(){
		manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.train_tab_content);
		mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1:
					if (publicClassTabFragment == null) {
						publicClassTabFragment = new PublicClassTabFragment();
					}
					setCurrentFragment(publicClassTabFragment);
					break;
				case R.id.rb2:
					if (myClassTabFragment == null) {
						myClassTabFragment = new MyClassTabFragment();
					}
					setCurrentFragment(myClassTabFragment);
					break;
				case R.id.rb3:
					if (communityTabFragment == null) {
						communityTabFragment = new CommunityTabFragment();
					}
					setCurrentFragment(communityTabFragment);
					break;
				
				default:
					break;
				}
				// Runs for every check change; an unmatched id re-shows the fragment already
				// current.
				manager.switchFragments(currentFragment);
			}
		});
		// The listener is attached first, so this click checks the button and the callback creates
		// and shows its fragment.
		mRgHost.getChildAt(fragmentPosition).performClick();
		if(fragmentPosition==1){
			mRgHost.setVisibility(View.GONE);
			((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.train_my_class));
		}else{
			if(!StringUtils.isEmpty(titleShowName)){
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
			}else{
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_train));
			}
		}
	}
	
	private void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

}
