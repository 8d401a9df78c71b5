/*
 * Renders the two-tab header of the question detail, showing the discussion and care counts and
 * switching the fragments of a SimpleRadioGroup. On each tab change it recolors the two underline
 * views and moves the activity's pull-to-refresh listener to the selected fragment, so a pull
 * refreshes the tab in view. Counts come from the activity's static question bean, and refreshView
 * reads them again after that bean changes.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinView;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioButton;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class QQuestionDiscussView extends RelativeLayout {
	
	private QQuestionDetailActivity activity;
	
	private SkinView tabLineView1;
	private SkinView tabLineView2;
	
	private SimpleRadioButton discussTabTxt;
	private SimpleRadioButton attentionTabTxt;
	
	private SimpleRadioGroup mRadioGroup;

	/**
	 * The context must be a QQuestionDetailActivity, and initView must run before initEvent
	 * because initEvent uses the views it finds.
	 */
	public QQuestionDiscussView(Context context, AttributeSet set) {
		super(context, set);
		activity  = (QQuestionDetailActivity) context;
		LayoutInflater.from(context).inflate(R.layout.question_activity_detail_question_discuss_layout, this, true);
		initView();
		initEvent();
	}
	

	private void initView() {
		discussTabTxt = (SimpleRadioButton) findViewById(R.id.discussTabTxt);
		attentionTabTxt = (SimpleRadioButton) findViewById(R.id.attentionTabTxt);
		
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
		
		tabLineView1 = (SkinView) findViewById(R.id.tabLineView1);
		tabLineView2 = (SkinView) findViewById(R.id.tabLineView2);
	}
	
	
	private void initEvent(){
		String[] question_detail_discuss_tab = ResourceUtils.getStringArray(R.array.question_detail_discuss_tab);
		// String.replace substitutes every %s in the array entry, so a discuss_num of 12 puts 12
		// in each placeholder.
		discussTabTxt.setText(question_detail_discuss_tab[0].replace("%s", activity.detailBean.getDiscuss_num()));
		attentionTabTxt.setText(question_detail_discuss_tab[1].replace("%s", activity.detailBean.getCare_num()));
		
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(0);
		mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
            	setTabLineView(position);
            	// Every fragment in the group must implement QDetailPullViewInteface; a null
            	// listener leaves the previous one installed.
            	PullToRefreshBase.OnRefreshListener2 onRefreshListener = ((QDetailPullViewInteface)mRadioGroup.getFragments()[position]).getOnRefreshListener2();
            	if(onRefreshListener!=null){
            		activity.getPullRefreshScrollView().setOnRefreshListener(onRefreshListener);
            	}
            }

        });
	}
	
	private void setTabLineView(int position) {
		// Positions other than 0 and 1 change neither line.
		switch (position) {
		case 0:
			tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			break;
		case 1:
			tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			break;
		}
	}
	

	public SimpleRadioGroup getmRadioGroup() {
		return mRadioGroup;
	}
	
	/**
	 * Only the tab texts are updated; the selected tab and the fragments stay as they are.
	 */
	public void refreshView(){
		String[] question_detail_discuss_tab = ResourceUtils.getStringArray(R.array.question_detail_discuss_tab);
		discussTabTxt.setText(question_detail_discuss_tab[0].replace("%s", activity.detailBean.getDiscuss_num()));
		attentionTabTxt.setText(question_detail_discuss_tab[1].replace("%s", activity.detailBean.getCare_num()));
	}
}
