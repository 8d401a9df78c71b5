/*
 * Custom layout for the discussion detail screen that inflates a two-tab bar showing reply and
 * praise counts. When the selected tab changes, it points the host activity's pull-to-refresh
 * scroll view at the selected page's refresh listener. The constructor inflates, then initView
 * looks up children, then initEvent fills labels and wires the group; initEvent depends on the
 * fields initView sets. Counts are read from the static detailBean on QDiscussDetailActivity, so
 * that bean must be set before inflation and again before refreshView is called.
 */
package com.pelvolix.mlds.business.question.view.discuss;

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

public class QDiscussReplayView extends RelativeLayout{	
	private QDiscussDetailActivity activity;
	private SimpleRadioButton attentionTabTxt;
	private SimpleRadioButton discussTabTxt;
	private SkinView tabLineView1;
	private SkinView tabLineView2;
	  
	private SimpleRadioGroup mRadioGroup;
		 
	public QDiscussReplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The cast means this view can only be inflated with a QDiscussDetailActivity as its
		// context; any other context throws ClassCastException.
		activity = (QDiscussDetailActivity) context;
		// Passing this with attachToRoot true puts the inflated children inside this layout, so
		// the findViewById calls in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.question_activity_detail_discuss_discuss_layout,this,true);
		initView();
		initEvent();
	}
 
	private void initView(){
		discussTabTxt = (SimpleRadioButton) findViewById(R.id.discussTabTxt);
		attentionTabTxt = (SimpleRadioButton) findViewById(R.id.attentionTabTxt);
		mRadioGroup = (SimpleRadioGroup)findViewById(R.id.flayTabView);
		tabLineView1 = (SkinView)findViewById(R.id.tabLineView1);
		tabLineView2 = (SkinView)findViewById(R.id.tabLineView2); 
		
	}
	
	private void initEvent(){
		// Entry 0 labels the reply tab and entry 1 the praise tab; each "%s" becomes the count, so
		// a template "A (%s)" with reply_num "5" gives "A (5)".
		String[] replayTabList = ResourceUtils.getStringArray(R.array.discuss_detail_replay_tab);
		discussTabTxt.setText(replayTabList[0].replace("%s",QDiscussDetailActivity.detailBean.getReply_num()));
		attentionTabTxt.setText(replayTabList[1].replace("%s",QDiscussDetailActivity.detailBean.getPraise_num()));
 
		
		mRadioGroup.setFragment();
		// Tab 0, the reply tab, starts selected.
		mRadioGroup.setCurrentItem(0);
		mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener(){
 
			public void onCheckedChanged(RadioGroup group, int tabId,
					int tabPosition) {
 
				setTabLineView(tabPosition);
				// 切换下拉刷新监听到当前选中的页面
				PullToRefreshBase.OnRefreshListener2 refreshListener2 = ((QDetailPullViewInteface)mRadioGroup.getFragments()[tabPosition]).getOnRefreshListener2();
				// The fragment at tabPosition must implement QDetailPullViewInteface or the cast
				// above throws; a null listener leaves the previously installed one in place.
				if(refreshListener2!=null){
					activity.getPullRefreshScrollView().setOnRefreshListener(refreshListener2);
				}
				
			} 
		});
	}
	
	/**
	 * Only positions 0 and 1 recolor: the selected tab's line gets the "tab_menu_pre_color" skin
	 * key and the other gets "new_my_bgroud"; any other position leaves both unchanged.
	 */
	private void setTabLineView(int positon){
		switch (positon) {
		case 0:
			tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			break;
		case 1:
			tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 刷新视图
	 */
	public void refreshView(){

		// This uses the same templating as initEvent, so calling it after detailBean changes
		// updates both counts in place.
		String[]sList  = ResourceUtils.getStringArray(R.array.discuss_detail_replay_tab);
		discussTabTxt.setText(sList[0].replace("%s",QDiscussDetailActivity.detailBean.getReply_num()));
		attentionTabTxt.setText(sList[1].replace("%s",QDiscussDetailActivity.detailBean.getPraise_num()));
 
	}

 
}
