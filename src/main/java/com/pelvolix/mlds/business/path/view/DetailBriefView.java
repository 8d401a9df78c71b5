/*
 * Brief-information tab for a path detail screen. On the first initEvent it adds a full-size
 * prompt overlay, makes scrolling show or hide the activity's exam view, and requests the path
 * brief through the shared tab controller. The result comes back to briefHandler. The handler
 * switches the prompt between loading, service-error and empty states, or parses the response and
 * calls showView. showView fills the labels and colors the part of each label that follows its
 * template prefix. Tapping the prompt repeats the request when the network is available.
 */
package com.pelvolix.mlds.business.path.view;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.rtmpresourcelib.R;
import com.pelvolix.mlds.business.path.bean.PathDetailBriefBean;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * <简介页面>
 * */
public class DetailBriefView extends BaseTabView {
	private PathDetailActivity activity;
	private TextView txtStudyNum;
	private UpAndDownScrollView scrollView;
	private BasePromptView promptView;


	private PathDetailBriefBean briefBean;
	private TabViewPagerController tabPagerController;




	@Override
	public int getLayout() {
		return com.hqft.mlds.business.main.R.layout.path_view_detail_brief;
	}

	@Override
	public void initEvent() {
		// The isLoadData flag limits setup to one run; later calls do nothing.
		if (!isLoadData) {
			isLoadData = true;

			// Adds the prompt view to baseView at full size, so baseView must be a RelativeLayout
			// for this cast to succeed.
			promptView = new BasePromptView(mContext,this);
			( (RelativeLayout)baseView).addView(promptView.getPromptView(),
					 ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
			
			scrollView = (UpAndDownScrollView)  baseView.findViewById(android.support.design.R.id.scrollView);
			txtStudyNum =  getTextView(com.hqft.mlds.business.main.R.id.txtStudyNum);

			scrollView.setHorizontalFadingEdgeEnabled(false);// 去掉水平渐隐边缘
			scrollView.setScrollListener(new UpAndDownScrollView.ScrollListener() {
				@Override
				public void scrollOritention(int l) {
				}

				@Override
				public void scrollOnceOritention(int l) {
					// Any direction value other than 1 or 16 leaves the exam view's visibility
					// unchanged.
					if (l == 1) {// 向上滑动
						activity.getExamView().setVisibility(View.VISIBLE);
					} else if (l == 16) {// 向下滑动
						activity.getExamView().setVisibility(View.GONE);
					}
				}
			});



			// The activity is assigned here, before the retry listener and the request below, both
			// of which read it; the scroll callback also reads it, but only once scrolling
			// happens.
			activity = (PathDetailActivity) mContext;
			tabPagerController = activity.getPathDetailController().getTabPagerController();


			promptView.getLayoutPrompt().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry first checks the network; when offline it only shows a toast and
					// sends no request.
					if (!PhoneUtils.isNetworkOk(mContext)) {
						ToastUtils.show(mContext,
								ResourceUtils.getString(com.hqft.mlds.business.main.R.string.common_network_wrong));
						return;
					}
					tabPagerController.requestPathBrief(activity.getDetailBean().getPath_id(),briefHandler);
				}
			});

			// When offline at first load, only the network-error prompt appears, and no request is
			// sent until the prompt is tapped.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				promptView.displayNetworkError();
				return;
			}


			tabPagerController.requestPathBrief(activity.getDetailBean().getPath_id(), briefHandler);
		}
	}
	


	/**
	 * Expects briefBean to be non-null; briefHandler ensures this before calling. Hides the prompt
	 * and reveals the scroll content.
	 */
	private void showView() {
		promptView.getPromptView().setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		
		String showTargetDay;
		// An empty target day uses the second time template, fills it with the "no target days"
		// string, and colors it with the explanation color. In both branches the start offset
		// comes from the length of that second template.
		if (StringUtils.isEmpty(briefBean.getTarget_day())){
			showTargetDay = activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_head_time2).replace("%s", ResourceUtils.getString(com.hqft.mlds.business.main.R.string.path_list_target_days_null));
			setTextViewNull(getTextView(com.hqft.mlds.business.main.R.id.txtStudyTime), showTargetDay,
					activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_head_time2).length()-2);

		} else {
			showTargetDay = activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_head_time).replace("%s", briefBean.getTarget_day());
			setTextView(getTextView(com.hqft.mlds.business.main.R.id.txtStudyTime), showTargetDay,
					activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_head_time2).length() - 2);
		}
		// Each value's span starts at its template length minus 2. For example, "Learners: %s" has
		// length 12, so the span starts at 10; after replacement, "Learners: 35" has only "35"
		// colored. This assumes "%s" is the template's last two characters.
		setTextView(getTextView(com.hqft.mlds.business.main.R.id.txtStudyNum),
				activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_study_num).replace(
						"%s", briefBean.getStudy_person_num()),
				activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_study_num).length() - 2);
		setTextView(getTextView(com.hqft.mlds.business.main.R.id.txtDispalyDate),
				activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_dispaly_date).replace(
						"%s", briefBean.getRelease_time()),
				activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_dispaly_date).length() - 2);
		setTextView(getTextView(com.hqft.mlds.business.main.R.id.txtDisplayMan),
				activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_display_man).replace("%s",
						briefBean.getName()),
				activity.preStr(com.hqft.mlds.business.main.R.string.path_detail_display_man).length() - 2);

		// The description is set as plain text, with no colored span.
		getTextView(com.hqft.mlds.business.main.R.id.txtBrief).setText(briefBean.getDescription());

	}



	/**
	 * Maps "1" to the automatic finish-rule text and "2" to the exam finish-rule text; any other
	 * value is returned unchanged.
	 */
	private String finishRule(String finishRule) {
		if (finishRule.equals("1"))
			return activity.preStr(com.hqft.mlds.business.main.R.string.course_detail_tab_brief_finishRule_auto);
		if (finishRule.equals("2"))
			return activity.preStr(com.hqft.mlds.business.main.R.string.course_detail_tab_brief_finishRule_exam);
		return finishRule;
	}
	
	/**
	 * Colors the text from start to its end with the course-info color, so start must lie between
	 * 0 and text.length().
	 */
	protected void setTextView(TextView textView, String text, int start) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				ResourceUtils.getColor(com.hqft.mlds.business.main.R.color.course_info_color));
		builder.setSpan(redSpan, start, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Works the same way as setTextView but uses the explanation color, for placeholder values.
	 */
	protected void setTextViewNull(TextView textView, String text, int start) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				ResourceUtils.getColor(com.hqft.mlds.business.main.R.color.explanation_color));
		builder.setSpan(redSpan, start, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that builds
	 * this view. It returns true for every message, so each one counts as handled.
	 */
	private Handler briefHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message codes 4 and 7 both show the service-error prompt.
			case 4:
				promptView.displayServiceError();
				break;
			case 7:
				promptView.displayServiceError();
				break;
			// Code 3 carries the response string in obj. An empty string shows the empty state. A
			// failed parse is replaced with an empty bean, so showView never receives null.
			case 3:
				String result = (String) msg.obj;
				if (StringUtils.isEmpty(result)) { // 服务器数据错误
					promptView.displayEmpty();
					break;
				}
				briefBean = tabPagerController.parseBriefBean(result);
				if (briefBean == null) {
					briefBean = new PathDetailBriefBean();
				}
				showView();
				break;
			// Before showing the loading state, this sets the prompt's background to white.
			case 1:// 刚加载
				promptView.getLayoutPrompt().setBackgroundColor(
						ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;
			// Any other message code is ignored.
			default:
				break;
			}

			return true;
		}
	});

	/**
	 * Does nothing; the content changes only through briefHandler.
	 */
	@Override
	public void updateView() {
		
	}


}
