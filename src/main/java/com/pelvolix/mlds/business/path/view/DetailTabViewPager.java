/*
 * Hosts a one-page tab pager on the path detail screen and drives its overflow menu for rating or
 * abandoning the path. A click on the more button opens a dropdown whose two entries share one
 * listener, and both entries first check through isAppleStudy that the user has joined the path.
 * Rating opens a NewScorePopupWindow, whose clickResult callback posts the score and, on success,
 * writes it back into the activity's detail bean. Abandoning asks for confirmation, posts the
 * request and, on success, either saves video progress or finishes the activity. The menu and
 * request paths read the detail bean of the hosting PathDetailActivity.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

public class DetailTabViewPager extends TabViewPager implements NewScorePopupWindow.ScoreClick {
	private PathDetailActivity activity;
	private ScorePopupWindow mPopupWindow;
	private Button path_sb_detail_more;
	/**
	 * Dropdown built by showPop; the score and abandon branches dismiss it, so it must exist
	 * before those buttons can be clicked.
	 */
	private PopupWindow popupWindow;
	private NewScorePopupWindow mNewPopupWindow;
	public DetailTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other host context, activity stays null, yet the click and handler code
		// dereferences it, so this view expects a PathDetailActivity host.
		if (!(context instanceof PathDetailActivity)) {
			return;
		}
		activity = (PathDetailActivity) context;
	}
	
	
	/**
	 * 返回Tab页面类数组
	 */
	@Override
	protected String[] getTabFlags() {
		// Lists one page class by its fully qualified name, which is why the rest of this class
		// addresses the page at index 0.
		String[] trainDetailTabFlags = {
		      "com.pelvolix.mlds.business.path.view.DetailDirView"
		};
		return trainDetailTabFlags;
	}

	/**
	 * Tab页面的切换监听
	 */
	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new  SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int selectedIndex) {
				// Walks tabChildViews in order with a manual counter, so the item at the selected
				// position gets the pressed skin colour and every other item the normal one; with
				// a single tab, selecting index 0 highlights that tab.
				int index = 0;
				for (Object menuItem : tabChildViews) {
					if (index == selectedIndex) {
						((TextView) menuItem).setTextColor(ZXYApplication.skinResources
								.getColorStateList(CPResourceUtil
										.getColorId("tab_menu_pre_color")));
					} else {
						((TextView) menuItem)
								.setTextColor(ZXYApplication.skinResources
										.getColorStateList(CPResourceUtil
												.getColorId("tab_menu_nor_color")));
					}
					index++;
				}
				updateTabView(selectedIndex);
			}
		};
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	/**
	 * The request argument is ignored; the call always refreshes the tab at index 0.
	 */
	public void updateTabView(String request) {
		int index = 0;
		updateTabView(index);
	}
	
	
	public DetailDirView getDetailDirView(){
		return (DetailDirView) getTabView(0);
	}
	
	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvent() {
		// The button is looked up in the pager layout from getLayout, so that layout must contain
		// path_sb_detail_more.
		path_sb_detail_more = (Button) findViewById(R.id.path_sb_detail_more);
		path_sb_detail_more.setOnClickListener(new L());
	}
	
	/**
	 * Shared click listener for the more button and both dropdown entries, told apart by view id.
	 */
	class L implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Before any branch, the input panel is closed and the soft keyboard hidden, so a
			// popup never opens over an active text field.
			activity.getInputContentView().closeView();
			InputMethodManagerUtils.hideSoftInput(activity,
					DetailTabViewPager.this);
			switch (v.getId()) {
			case R.id.path_sb_detail_more:
				showPop(v);
				break;
			case R.id.path_details_more_score:// 评分
				popupWindow.dismiss();
				if (isAppleStudy(ResourceUtils
						.getString(R.string.course_detail_head_study_nostart_hint2))) {
					String is_score = activity.getDetailBean().getIs_scored();
					// An unrated path shows "0" or an empty string and opens the popup in unrated
					// mode with 1 as its starting value.
					if (is_score.equals("0") || is_score.equals("")) {
						mNewPopupWindow = new NewScorePopupWindow(activity,
								DetailTabViewPager.this, false, 1, 0);
						mNewPopupWindow.showPopup(activity
								.findViewById(R.id.layoutPath));
					} else {
						// A rated value is parsed as a double and truncated, so "4.5" opens the
						// popup in rated mode showing 4.
						int score = (int) Double.parseDouble(activity
								.getDetailBean().getIs_scored());
						mNewPopupWindow = new NewScorePopupWindow(activity,
								DetailTabViewPager.this, true, score, 0);
						mNewPopupWindow.showPopup(activity
								.findViewById(R.id.layoutPath));
					}
				}
				break;
			case R.id.path_details_more_abandon:// 放弃
				popupWindow.dismiss();
				if (isAppleStudy(ResourceUtils
						.getString(R.string.path_detail_tab_abandon))) {
					// The network check runs before the abandon flag is read, so offline users get
					// the network message even when abandoning is not allowed.
					if (!PhoneUtils.isNetworkOk(mContext)) {
						ToastUtils.show(mContext,
								ResourceUtils
										.getString(R.string.common_network_wrong));
						return;
					}
					// Only the exact string "1" allows abandoning; anything else shows the
					// not-allowed hint.
					if (activity.getDetailBean().getCan_abandon()
							.equals("1")) {
						abandonStudyHintDialog();
					} else {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.path_detail_bottom_unregist_hint));
					}
				}
				break;

			default:
				break;
			}
		}

	}
	
	private void showPop(View v) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.path_popupwindow_detail_more, null);
		Button path_details_more_score = (Button) view
				.findViewById(R.id.path_details_more_score);
		Button path_details_more_abandon = (Button) view
				.findViewById(R.id.path_details_more_abandon);
		path_details_more_score.setOnClickListener(new L());
		path_details_more_abandon.setOnClickListener(new L());
		// The dropdown is as wide as the button it hangs from, measured after layout.
		popupWindow = new PopupWindow(view, v.getMeasuredWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Outside touch, focus and a background drawable together let a tap outside the window
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A freshly constructed window is not showing, so this check leads to showAsDropDown under
		// the button.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(v);
		}
	}
	
	/**
	 * 是否加入了学习
	 * 
	 * @return true：是；false：否
	 */
	private boolean isAppleStudy(String flag) {
		// Apply status "0", compared case-insensitively, means not joined; the hint text has its
		// "%s" replaced by the action name passed in as flag, and the caller then does nothing.
		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_head_study_nostart).replace("%s", flag));
			return false;
		}
		return true;
	}
	
	/**
	 * 放弃学习
	 */
	private void abandonStudyHintDialog() {
		// The popup is shown before its texts are filled in, using its own content view as the
		// anchor.
		final CenterPopupWindow cPopupWin = new CenterPopupWindow(activity,true);
		cPopupWin.showPopup(cPopupWin.getContentView());
		cPopupWin.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		cPopupWin.getContent().setText(ResourceUtils.getString(R.string.path_detail_bottom_unregist_content_hint));
		cPopupWin.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_cancle_hint));
		cPopupWin.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_sure_hint));
		
		//点击取消放弃
		cPopupWin.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				cPopupWin.dismiss();
			}
		});
		//点击确定放弃
		cPopupWin.getRightBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				cPopupWin.dismiss();
				// The confirm button sends the path id to path/abandonStudy, and abandonHandler
				// handles the reply on this handler's thread.
				RequestTask.task(RequestTask
						.getUrl("path/abandonStudy"), RequestParams
						.getPathAbandonStudy(activity.getDetailBean().getPath_id()),
						abandonHandler);
			}
		});
	}
	
	
	
	/**
	 * Message codes: 3 carries the reply body as a string, 4 means the request failed, and 7
	 * carries a BaseJson whose message is shown directly.
	 */
	private Handler abandonHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Only status 1 counts as success; a reply that cannot be parsed yields 0 and
				// shows the failure toast.
				if (parseStatusParams((String) msg.obj) == 1) {
					ToastUtils.show(
							activity,
							ResourceUtils
									.getString(R.string.course_detail_bottom_abandon_success));
					// While video is playing, progress is saved through the study controller with
					// the current media bean, playback position and entry time instead of closing
					// the screen.
					if (VitamioPlayerLayout.isPlayVedioNow) {
						activity.getPathDetailController()
								.getTabPagerController().getStudyController()
								.saveCurrentToNextScorm(true,false,
										activity.getVedioView().getMediaPlayBean(),
										activity.getVedioView()
												.getVideoViewCurrentPosition(),
										activity.getVedioView()
												.getInTime());
						} else {
						ActivityUtils.finishActivity(activity);
					}
				} else {
					ToastUtils.show(
							activity,
							ResourceUtils
									.getString(R.string.course_detail_bottom_abandon_fail));
				}
				break;
			case 4:
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(R.string.course_detail_bottom_abandon_fail));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			// Returning true marks the message as handled.
			return true;
		}


	});
	
	@Override
	public void clickResult(int result) {
		// Stores the chosen score before sending, because the reply handler has no other way to
		// learn which value succeeded.
		mScore = result;
		RequestTask.task(RequestTask.getUrl("path/score"), RequestParams
				.getPathScore(activity.getDetailBean().getPath_id(), result, ""),
				sendScoreHandler);
	}

	
	/**
	 * Last score sent; sendScoreHandler copies it into the detail bean on success.
	 */
	private int mScore;
	/**
	 * 评分结果处理
	 */
	private Handler sendScoreHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// On success, a score of 4 becomes "4" in is_scored, so the next menu click opens
				// the popup in rated mode with 4.
				String veluDivion = String.valueOf(mScore);
				activity.getDetailBean().setIs_scored(veluDivion);
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.course_detail_bottom_score_success));
				break;
			case 4:
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.course_detail_bottom_score_fail));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}

	});

	
	/**
	 * Reads the integer "status" field; any parse error or missing field is caught and yields 0,
	 * so {"status":1} gives 1 and malformed text gives 0.
	 */
	public int parseStatusParams(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			return status;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	
	/**
	 * 获取布局
	 */
	@Override
	protected int getLayout() {
		// Layout for the whole pager, which must hold the more button used in initEvent.
		return R.layout.path_pager_detailtab;
	}

	@Override
	protected int getTabChildLayout() {
		// Layout inflated for each tab header item, recoloured in onPageSelected.
		return R.layout.path_view_detail_tab;
	}

}
