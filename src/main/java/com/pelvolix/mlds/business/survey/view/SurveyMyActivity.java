/*
 * Hosts the user's surveys as a tabbed pager of fragments. initEvent builds the adapter from this
 * class's package name and three array resources (tab labels, fragment classes and tags), attaches
 * it with a page listener, and sets the title. Activity results are passed on to the pager's
 * fragments.
 */
package com.pelvolix.mlds.business.survey.view;

import android.content.Intent;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * [文件功能]:我的问卷
 *
 */
public class SurveyMyActivity extends SimpleActivity implements TabsPagerCallBack{
	
	/**
	 * Built in initEvent and returned from setAdapter; onActivityResult checks it for null before
	 * use.
	 */
	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	protected void initEvent() {
		tabAdapter =new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
				new SimpleTabBean(getClass().getPackage().getName(),R.array.survey_my_fragment_tabs,
						R.array.survey_my_fragment_class,R.array.survey_my_fragment_tag));
		// The page listener receives the adapter's fragment array.
		new BaseTabsPager(baseView,this).setOnPageChangeListener(
				new CarchPagerListener(tabAdapter.getFragments())
		);
		((TitleView)findViewById(R.id.title_bar_layout))
		.setTitleAndBackEvent (ResourceUtils.getString(R.string.new_my_survey_lab));
       
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the first two fragments, and any exception from those calls is
		// printed and otherwise ignored.
		if (tabAdapter != null && tabAdapter.getFragments().length > 0) {
			try {
				tabAdapter.getFragments()[0].onActivityResult(requestCode, resultCode, data);
				tabAdapter.getFragments()[1].onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public int getLayout() {
		return R.layout.survey_activity_my;
	}
}
