/*
 * Hosts a two-tab message pager built from the message tab arrays and always opens on the first
 * tab. On each resume, when the network is up, it asks both tab fragments to refresh their lists.
 * The adapter's fragment array is indexed directly: slot 0 is expected to be a
 * QMessageAtMeFragment and slot 1 a QMessageMeAtFragment. Each slot is checked with instanceof
 * before the cast.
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
import com.pelvolix.mlds.common.utils.PhoneUtils;

public class QMoreMessageActivity extends SimpleActivity implements TabsPagerCallBack{
	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	public int getLayout() {
		// Shares the attention screen's layout, so BaseTabsPager finds the same pager views there.
		return R.layout.question_activity_qmore_attention_layout;
	}
	@Override
	protected void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_message_title));
		// Built before BaseTabsPager, which gets it back through setAdapter via this activity as
		// callback.
		tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), new SimpleTabBean(preStr(R.string.question_model_more_package_path),
				R.array.question_model_more_message_tab, R.array.question_model_more_message_class, R.array.question_model_more_message_tag));
		BaseTabsPager tabsPager = new BaseTabsPager(baseView, this);
		tabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		tabsPager.setCurrentItem(0);
		
	}
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		inTimeRefresh();
	}
	
	/**
	 * 判断当前页面是否已打开：打开则刷新对应页面数据
	 * 说明：在onResume中，分别刷新两个消息Fragment的列表数据
	 */
	public void inTimeRefresh(){
		// Does nothing offline, so both fragments keep their current lists until a resume with a
		// working network.
		if(PhoneUtils.isNetworkOk(mContext)){
			// The catch stops an exception from either refresh, or an array shorter than two, from
			// ending onResume; it is only printed.
			try {
				//获取当前界面fragment,启动对应类的inTimeRefresh()
				if(tabAdapter.getFragments()[0] instanceof QMessageAtMeFragment){//有人@我
					((QMessageAtMeFragment) tabAdapter.getFragments()[0]).inTimeRefresh();
				}
				if(tabAdapter.getFragments()[1] instanceof QMessageMeAtFragment){//我提到的人
					((QMessageMeAtFragment) tabAdapter.getFragments()[1]).inTimeRefresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
