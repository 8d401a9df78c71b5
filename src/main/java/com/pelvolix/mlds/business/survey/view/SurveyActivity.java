/*
 * Hosts the survey tabs. It builds a fragment pager adapter from three parallel array resources
 * (tab, class and tag), resolving the fragment classes against this package. It hands the adapter
 * to BaseTabsPager through setAdapter and sets the title bar text. It also passes activity results
 * on to the first tab's fragment, because that fragment does not receive them itself.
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
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 问卷调查 主页面
 * 
 */
public class SurveyActivity extends SimpleActivity implements TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;

	public SimpleControllerImpl getController()
	{
		return null;
	}
	
	@Override
	protected void initEvent() {
		//init tab
		tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),  
				new SimpleTabBean(
						getClass().getPackage().getName(), 
						R.array.survey_all_fragment_tabs, 
						R.array.survey_all_fragment_class, 
						R.array.survey_all_fragment_tag
						));
		// tabAdapter is assigned above, so setAdapter returns the adapter and not null when the
		// pager asks for it.
		BaseTabsPager pager = new BaseTabsPager(baseView,this);
		pager.setOnPageChangeListener(
				new CarchPagerListener(
						tabAdapter.getFragments()));
				
		// A non-empty titleShowName wins; otherwise the survey menu string is used as the title.
		if (!StringUtils.isEmpty(titleShowName)) {
			((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
		} else {
			((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_survey));
		}
		
	}
	
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理fragment无法响应 onActivityResult 处理办法
		if(tabAdapter!=null&&tabAdapter.getFragments().length>0){
			// Exceptions thrown by the fragment's handler are printed and swallowed, so a failure
			// there does not take down the activity.
			try {
				tabAdapter.getFragments()[0].onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	@Override
	public int getLayout() {
		return R.layout.survey_activity_main;
	}

}
