/*
 * The fragment form of the question home: it builds a tab pager from three resource arrays, locks
 * the topic drawer closed and wires a back-to-top button that expects four tab fragments. The
 * recommendation request runs on the first onResume and again each time the fragment is shown
 * after being hidden, guarded by firstLoadDatas. setRecomData and controllHandler follow the same
 * flow as QuestionActivity, but show the pager instead of a frame, and a declined popup calls
 * setClickHome on the host MainActivity instead of finishing.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.FirstPageDrawerListener;
import com.pelvolix.mlds.business.question.base.DeDrawerLayout;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.recom.QRecomController;
import com.pelvolix.mlds.business.question.view.expert.QExpertFragment;
import com.pelvolix.mlds.business.question.view.expert.QTopicChooseView;
import com.pelvolix.mlds.business.question.view.home.QHomeAllQuestionFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.recom.RecomTopicPopupWindow;
import com.pelvolix.mlds.business.question.view.topic.QTopicFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.viewpager.PagerSlidingTabStrip;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 第一页代码控制
 * 
 */
public class QuestionFragment extends SimpleFragment implements RecomTopicPopupWindow.DismissControll,TabsPagerCallBack {

	private DeDrawerLayout drawerBaseLayout;
	private View viewPager; // 主要控制viewPager是否显示
	private QuestionTitleView titleView;
	private View toTopView;
	private QTopicChooseView qTopicChooseView;

	private boolean firstLoadDatas;
	private QRecomController recomController;
	private View noOpenQuestionLayout;
  

	private SimpleFragmentPagerAdapter tabAdapter;
	private PagerSlidingTabStrip tabStrip;
	private boolean firstRunFragment; // 首次onResume时请求数据

	/**
	 * Static, so all instances share it; reset to 0 in initEvent and updated on each page change.
	 */
	public static int currentViewPagerPostion = 0;// 当前选中的tab位置

	@Override
	protected void initView() {
		titleView = (QuestionTitleView)baseView.findViewById(R.id.titleView);
		drawerBaseLayout = (DeDrawerLayout)baseView.findViewById(R.id.drawerBaseLayout);
		viewPager = baseView.findViewById(R.id.pager);
		qTopicChooseView = (QTopicChooseView)baseView.findViewById(R.id.qTopicChooseView);
		noOpenQuestionLayout = (View)baseView.findViewById(R.id.noOpenQuestionLayout);
		toTopView = baseView.findViewById(R.id.toTopView);
		tabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.tabs);
	}

	@Override
	protected void initEvent() {
	    currentViewPagerPostion = 0;
		// Tab titles, fragment classes and tags come from the three question_model arrays.
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(R.array.question_model_tab, R.array.question_model_class, R.array.question_model_tag)
		);
		BaseTabsPager baseTabsPager = new BaseTabsPager(baseView, this);
		// The listener receives the adapter's fragments; on each page change it records the index
		// and hides the back-to-top button.
		baseTabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter
				.getFragments()) {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				currentViewPagerPostion = position;
				getToTopView().setVisibility(View.GONE);//切换tab时向上的箭头消失
			}
		});
		baseTabsPager.setCurrentItem(0);
		
		// Both start true: firstRunFragment lets only the first onResume request, and
		// firstLoadDatas lets setRequetRecomdData request once until onHiddenChanged resets it.
		firstLoadDatas = true;
		firstRunFragment = true;
		drawerBaseLayout.setDrawerView(qTopicChooseView);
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
				// Scrolls every tab to the top; the array must hold at least four fragments of
				// these types in this order, or an index or cast exception is thrown.
				if (tabAdapter != null && tabAdapter.getFragments().length > 0){
					((QHomeAttentionFragment) tabAdapter.getFragments()[0]).toTop();
					((QHomeAllQuestionFragment) tabAdapter.getFragments()[1]).toTop();
					((QExpertFragment) tabAdapter.getFragments()[2]).toTop();
					((QTopicFragment) tabAdapter.getFragments()[3]).toTop();
				}
			}
		});
	}

	/**
	 * 只有第一次隐藏再显示，question没有对应判断，隐藏的时候有到其他的fragment显示的
	 * 
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding resets the flag, so the next show requests again. For example, hide then show
		// makes one new request, while two shows with no hide between them make none.
		if (!hidden) {
			setRequetRecomdData();
		} else { // 隐藏时重置，再次显示时重新请求
			firstLoadDatas = true;
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume requests; later requests come through onHiddenChanged.
		if(firstRunFragment){
			firstRunFragment = false;
			setRequetRecomdData();
		}
	}

	/**
	 * 
	 * 第一次请求数据的时候分别去服务器请求数据
	 * 
	 */
	public void setRequetRecomdData() {
		if (firstLoadDatas) {
			firstLoadDatas = false;
			// The flag is cleared before the network check, so a request skipped for lack of
			// network is not retried until the fragment is hidden and shown again.
			if (!PhoneUtils.isNetworkOk(getActivity())) {
				ToastUtils.show(getActivity(),
						preStr(R.string.common_network_wrong));
			} else {
				// The host activity must be MainActivity for this cast.
				recomController = new QRecomController(
						((MainActivity) getActivity()), this);
				recomController.requestRecomData();
			}
		}
	}

	/**
	 * 获取服务器数据
	 * 
	 * @param isSuccess
	 *            请求是否成功
	 * @param topicList
	 *            专题
	 * @param expertList
	 *            达人
	 */
	public void setRecomData(boolean isSuccess, List<QTopicBean> topicList,
			List<QExpertBean> expertList) {
		if (isSuccess) {
			// Either list empty: show the not-opened layout, hide the tabs, the pager and the
			// title buttons, and stop.
			if (ListUtils.isEmpty(topicList) || ListUtils.isEmpty(expertList)) {
				// 问答没有开通
				noOpenQuestionLayout.setVisibility(View.VISIBLE);
				// 主要是整体布局都消失了
				tabStrip.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.GONE);

				titleView.getAskAddImg().setVisibility(View.INVISIBLE);
				titleView.getSearchImg().setVisibility(View.INVISIBLE);
				return;
			} else {
				// Otherwise the pager is made visible by controllHandler once the popup reports
				// success.
				RecomTopicPopupWindow popupWindow = new RecomTopicPopupWindow(
						getActivity());
				popupWindow.setRecomList(topicList, expertList);
				popupWindow.setTopicView();
				popupWindow.setDismissControll(this);
				popupWindow.showPopup(popupWindow.getContentView());
			}
		} else {
			// On a failed request the pager is simply shown.
			viewPager.setVisibility(View.VISIBLE);
		}
	}

	public SimpleActivity.SimpleControllerImpl getController() {
		return recomController;
	}

	@Override
	public void controllHandler(boolean isSuccess) {
		if (isSuccess) {
			// Stores "1" under the user's id plus "_checkFirst"; a stored UserBean must exist
			// here.
			UserBean user = DataSupport.findLast(UserBean.class);
			String userId = user.getMy_id();
			PreferencesUtils.putString(userId + "_checkFirst", "1");
			viewPager.setVisibility(View.VISIBLE);
		} else {
			((MainActivity) getActivity()).setClickHome();
		}
	}

	public QTopicChooseView getqTopicChooseView() {
		return qTopicChooseView;
	}

	public DrawerLayout getDrawerBaseLayout() {
		return drawerBaseLayout;
	}

	public void hideView(int flag) {

	}

	public View getToTopView() {
		return toTopView;
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_layout;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

}
