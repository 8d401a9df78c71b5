/*
 * Hosts the question home screen: initView binds views, and initEvent sets up the bottom tab
 * group, a topic drawer locked closed and a back-to-top button. The first window-focus change
 * starts a single recommendation request through QRecomController. setRecomData takes the result
 * and either hides the question UI when topics or experts are missing or shows
 * RecomTopicPopupWindow with this activity as its dismiss hook. controllHandler then records the
 * first check for the current user or finishes the activity.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.view.firstpage.FirstPageDrawerListener;
import com.pelvolix.mlds.business.question.base.DeDrawerLayout;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.recom.QRecomController;
import com.pelvolix.mlds.business.question.view.expert.QTopicChooseView;
import com.pelvolix.mlds.business.question.view.home.QHomeFragment;
import com.pelvolix.mlds.business.question.view.recom.RecomTopicPopupWindow;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 第一页代码控制
 * 
 * 
 */
public class QuestionActivity extends SimpleActivity implements
		RecomTopicPopupWindow.DismissControll {

	private DeDrawerLayout drawerBaseLayout;

	private SimpleRadioGroup mRadioGroup;
	private View toTopView;
	private View flayQuestion;// 整个问答首页框架
	private QuestionTitleView titleView;// 标题
	private QTopicChooseView qTopicChooseView; // 左侧抽屉

	/**
	 * True until the first focus change consumes it, so one request is made per activity instance.
	 */
	private boolean firstLoadDatas;// 请求一次数据
	/**
	 * Null until a request is made; getController returns it as it is.
	 */
	private QRecomController recomController;// 推荐数据获取控制类
	private View noOpenQuestionLayout; // 问答未开通布局
	private View bottomLayout;

	@Override
	protected void initView() {
		titleView = (QuestionTitleView)findViewById(R.id.titleView);
		drawerBaseLayout = (DeDrawerLayout)findViewById(R.id.drawerBaseLayout);
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgQuestion);
		
		flayQuestion = (View)findViewById(R.id.flayQuestion);
		qTopicChooseView = (QTopicChooseView)baseView.findViewById(R.id.qTopicChooseView);
		noOpenQuestionLayout = (View)baseView.findViewById(R.id.noOpenQuestionLayout);
		bottomLayout = findViewById(R.id.bottomLayout);
		toTopView = (View)findViewById(R.id.toTopView);
	}

	@Override
	protected void initEvent() {
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(0);

		firstLoadDatas = true;
		drawerBaseLayout.setDrawerView(qTopicChooseView);

		// Locked closed, so a swipe does not open the drawer.
		drawerBaseLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		drawerBaseLayout.setDrawerListener(new FirstPageDrawerListener() {

			@Override
			public void onDrawerOpened(View drawerView) {
				qTopicChooseView.setClickable(true);
			}
		});
		toTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first tab is scrolled, and its fragment must be a QHomeFragment or the
				// cast throws.
				if (mRadioGroup != null && mRadioGroup.getFragments().length > 0)
					((QHomeFragment) mRadioGroup.getFragments()[0]).toTop();
			}
		});
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can change many times; the flag limits the request to the first. Without network
		// only a toast is shown, and as the flag is already cleared no retry happens here.
		if (firstLoadDatas) {
			firstLoadDatas = false;
			if (!PhoneUtils.isNetworkOk(QuestionActivity.this)) {
				ToastUtils.show(QuestionActivity.this, preStr(R.string.common_network_wrong));
			} else {
				recomController = new QRecomController(
						QuestionActivity.this);
				recomController.requestRecomData();
			}
		}
	}

	/**
	 * 获取服务器数据
	 * @param isSuccess 请求是否成功
	 * @param topicList  专题
	 * @param expertList  达人 
	 */
	public void setRecomData(boolean isSuccess, List<QTopicBean> topicList, List<QExpertBean> expertList) {
		// On a failed request the question frame is simply shown.
		if(isSuccess){
			// Either list empty: the not-opened layout replaces the tab group, the frame and the
			// title buttons, and the method returns early.
			if (ListUtils.isEmpty(topicList) || ListUtils.isEmpty(expertList) ) {
				noOpenQuestionLayout.setVisibility(View.VISIBLE);
				//主要是整体布局都消失了
				mRadioGroup.setVisibility(View.INVISIBLE);
				flayQuestion.setVisibility(View.GONE);
				
				titleView.getAskAddImg().setVisibility(View.INVISIBLE);
				titleView.getSearchImg().setVisibility(View.INVISIBLE);
				return;
			}else{
				// Otherwise the frame is left as it is until the popup closes and controllHandler
				// decides.
				RecomTopicPopupWindow popupWindow = new RecomTopicPopupWindow(QuestionActivity.this);
			    popupWindow.setRecomList(topicList, expertList);
			    popupWindow.setTopicView();
			    popupWindow.setDismissControll(this);
			    popupWindow.showPopup(popupWindow.getContentView());
			}
		}else{
			flayQuestion.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return recomController;
	}
	
	@Override
	public void controllHandler(boolean isSuccess){
		if(isSuccess){
			// Stores "1" under the current user's id plus "_checkFirst", e.g. id 42 gives key
			// "42_checkFirst"; a stored UserBean must exist here.
			UserBean user = DataSupport.findLast(UserBean.class);
			String userId = user.getMy_id();
			PreferencesUtils.putString(userId + "_checkFirst", "1");
			flayQuestion.setVisibility(View.VISIBLE);
		}else{
			// Declining the popup closes the whole activity.
			ActivityUtils.finishActivity(mContext);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public QTopicChooseView getqTopicChooseView() {
		return qTopicChooseView;
	}

	public DrawerLayout getDrawerBaseLayout() {
		return drawerBaseLayout;
	}

	public SimpleRadioGroup getmRadioGroup() {
		return mRadioGroup;
	}
	/**
	 * 0显示，1隐藏
	 * @param flag
	 */
	public void hideView(int flag){
		// 0 shows the bottom bar; any other value removes it with GONE.
		if (flag == 0) {
			bottomLayout.setVisibility(View.VISIBLE);	
		}else {
			bottomLayout.setVisibility(View.GONE);
		}	
	}
	
	public View getToTopView() {
		return toTopView;
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_layout;
	}

}
