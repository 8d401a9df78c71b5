/*
 * Binds expert rows for the question pages and lets each row follow or unfollow its expert through
 * a network request. initEvent fills a row from a QExpertBean and wires its follow button; a click
 * stores that row's bean, button and requested action in adapter fields, then passes
 * attentionHandler to RequestTask. The handler reads those fields to flip the bean's follow flag
 * and restyle the button. On the followed-experts page it also drops the row and asks the fragment
 * to refresh.
 */
package com.pelvolix.mlds.business.question.adapter.expert;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.view.more.QAttentionExpertFragment;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

/**提问 -- 专家列表 -  效果展示 */
public class QExpertAdapter extends SimpleBaseAdapter {

	public static final int HOME_TAG = 1; // 提问首页专家标识
	public static final int MORE_ATTENTION = 2; // 更多专家页面已关注标识
	
	private Activity context;
	/**
	 * attentTextView, attentType and currentBean describe only the most recent click, and the
	 * handler applies each reply to whatever row they hold when it arrives.
	 */
	private TextView attentTextView;
	private String attentType; // 关注类型
	private Drawable attentionDrawable;
	private QExpertBean currentBean; // 当前操作bean

	/**
	 * Expected to be HOME_TAG or MORE_ATTENTION; any other value gets neither the last-line
	 * handling, the forced followed state nor row removal.
	 */
	private int tag; // 跳转列表页面之间的标识
	private SimpleFragment fragment;
	
	public QExpertAdapter(Context context, List<?> list, int tag,
			SimpleFragment fragment) {
		super(context, list);
		// The Context must be an Activity, otherwise this cast throws ClassCastException at
		// construction.
		this.context = (Activity) context;
		this.tag = tag;
		this.fragment = fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_list_item_layout;
	}

	@Override
	public void initEvent(Object obj) {

		final QExpertBean bean = (QExpertBean) obj;

		// 图片加载
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_expert, bean.getCover(),
				R.dimen.space_size_2);
		// title
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		// 关注事件
		final TextView attentionTxt = TextView(R.id.attentionTxt);
		// Forcing the flag to "1" makes a click on this page send "Y", the unfollow action.
		if (tag == MORE_ATTENTION) { // 更多关注专家页面数据自动为已关注状态
			bean.setCheck_follow("1");
			attentionTxt.setText(R.string.question_tab_home_attent_cancle);
			attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
			attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
		} else {
			// Only the exact value "0" shows the add-follow style; any other non-null value is
			// shown as followed, and a null flag throws here.
			if (bean.getCheck_follow().equals("0")) {
				attentionTxt.setText(R.string.question_home_expert_item_attent_add);
				try {
					// Tries the drawable from the current skin resources first; any exception
					// there falls back to the built-in drawable.
					attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
				} catch (Exception e) {
					attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
				}
				attentionTxt.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
			} else {
				attentionTxt.setText(R.string.question_tab_home_attent_cancle);
				attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
				attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
			}
		}

		attentionTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Y when already followed and N otherwise, matching the handler's rule that N
				// follows and Y cancels; the flag is read at click time, so it reflects any
				// earlier reply.
				attentType = bean.getCheck_follow().equals("1") ? "Y" : "N";
				attentTextView = attentionTxt;
				currentBean = bean;
				RequestTask.task(RequestTask.getUrl("question/operateFollow"),
								QuestionRequestParams.getOperateFollow("1",
										bean.getMy_id(), attentType),attentionHandler);
			}
		});
		// 关注人数
		TextView(R.id.attentionNumTxt).setText(bean.getCare_num()+ context.getString(R.string.question_expert_item_info_fouce_lab));
		// 回答次数
		TextView(R.id.answerNumTxt).setText(bean.getAnswer_num()+ context.getString(R.string.question_expert_item_info_answer_lab));
		// 分享次数。
		TextView(R.id.shareNumTxt).setText(bean.getShare_num()+ context.getString(R.string.question_expert_item_info_share_lab));
		// 专家介绍
		TextView(R.id.contentTxt).setText(bean.getIntroduce());

		// Both branches set visibility because row views are reused and a shown line must be
		// hidden again; on other pages lastLineView keeps whatever the layout gives it.
		if (tag == HOME_TAG) {
			// 最后一条处理
			if(holder.getmPosition() == list.size() - 1){
				View(R.id.lastLineView).setVisibility(View.VISIBLE);
			}else {
				View(R.id.lastLineView).setVisibility(View.GONE);
			}
		}
	}

	// 更新关注本地按钮
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {// msg.obj为json字符串
			// Only what value 3 parses msg.obj as a JSON string; 7 expects a BaseJson and shows
			// its message, 8 and 4 show the generic error, and other values are ignored.
			switch (msg.what) {
			case 7:
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 4:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:
				try {
					String msg2 = (String) msg.obj;
					String code = JsonUtils.getKeyResult(msg2, "code"); // 得到出错代码
					// Only a code of exactly "success" changes the bean and button; a missing or
					// different code goes to the error branch.
					if ("success".equals(code)) {
						// N是关注,Y是取消关注
						if (attentType.equals("N")) {
							currentBean.setCheck_follow("1");
							attentTextView.setText(R.string.question_home_expert_item_attent_cancle);
							attentTextView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
							attentTextView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
							if(tag == MORE_ATTENTION){
								// On the followed-experts page the row leaves the list after
								// either a follow or an unfollow reply; remove uses equals, so the
								// first matching bean goes.
								list.remove(currentBean);
								notifyDataSetChanged();

								if(fragment instanceof QAttentionExpertFragment){
									((QAttentionExpertFragment)fragment).refreshUI();
								}
							}
						} else {
							currentBean.setCheck_follow("0");
							attentTextView.setText(R.string.question_home_expert_item_attent_add);
							try {
								attentTextView.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
							} catch (Exception e) {
								attentTextView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
							}
							attentTextView.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
							if(tag == MORE_ATTENTION){
								list.remove(currentBean);
								notifyDataSetChanged();

								if(fragment instanceof QAttentionExpertFragment){
									((QAttentionExpertFragment)fragment).refreshUI();
								}
							}
						}
					} else {
						String has = JsonUtils.getKeyResult(msg2, "msg"); // 得到出错信息
						if (StringUtils.isEmpty(has)) {

							ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(context, has);
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or updating, including a non-String obj, ends as
					// the generic error toast.
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			}

			return true;
		}
	});
}
