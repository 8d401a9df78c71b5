/*
 * Hosts a tabbed pager of the user's followed items. Tab titles, fragment classes and tags come
 * from three array resources plus a package-path string, all given to SimpleTabBean. The caller's
 * "tag" extra picks the opening tab. setAdapter hands the built adapter back to BaseTabsPager
 * through the TabsPagerCallBack interface.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class QMoreAttentionActivity extends SimpleActivity implements TabsPagerCallBack{
	private SimpleFragmentPagerAdapter tabAdapter;
	/**
	 * Values for the "tag" extra; initEvent maps 1, 2 and 3 to tabs 0, 1 and 2.
	 */
	public static final int ATTENT_CONTENT_TAG = 1;
	public static final int ATTENT_TOPIC_TAG = 2;
	public static final int ATTENT_EXPERT_TAG = 3;
	
	@Override
	public int getLayout() {
		return R.layout.question_activity_qmore_attention_layout;
	}

	@Override
	protected void initEvent() {
		// A missing extra defaults to 1, the first tab. A value outside 1 to 3 leaves
		// setCurrentItem uncalled.
		int tag = getIntent().getIntExtra("tag", 1);
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_attention_title));
		// tabAdapter is built before BaseTabsPager, which receives this activity as its callback
		// and can therefore reach tabAdapter through setAdapter.
		tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), new SimpleTabBean(preStr(R.string.question_model_more_package_path),
				R.array.question_model_more_attention_tab, R.array.question_model_more_attention_class, R.array.question_model_more_attention_tag));
		BaseTabsPager tabsPager = new BaseTabsPager(baseView, this);
		// The page listener is given the adapter's fragment array.
		tabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		if(tag == ATTENT_CONTENT_TAG){
			tabsPager.setCurrentItem(0);
		}else if(tag == ATTENT_TOPIC_TAG){
			tabsPager.setCurrentItem(1);
		}else if(tag == ATTENT_EXPERT_TAG){
			tabsPager.setCurrentItem(2);
		}
		
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

}
