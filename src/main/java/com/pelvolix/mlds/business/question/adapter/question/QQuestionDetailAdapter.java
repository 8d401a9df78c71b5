/*
 * Fills one list row per question bean: a creator header, an essence badge, the time, the title,
 * an optional thumbnail and body, the audit state, follow and discuss actions, a "more" popup and
 * source tags. fragTag and close_status are fixed at construction; fragTag picks the header and
 * popup variant for every row. A follow click stores its bean, text view and direction in fields,
 * sends a request, and attentionHandler reads those fields when the reply arrives. Popup callbacks
 * change or remove the bean in the shared list and call notifyDataSetChanged to redraw.
 */
package com.pelvolix.mlds.business.question.adapter.question;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreAskActivity;
import com.pelvolix.mlds.business.question.view.operate.QQuestionAskPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionDelPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionExpertMyPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

public class QQuestionDetailAdapter extends SimpleBaseAdapter {
	/**
	 * Follow icon shared by all rows. Its bounds are set once in the constructor because
	 * setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	private Drawable attentionDrawable;
	private Activity activity;
	/**
	 * attentTextView, currentBean and attentType hold the row of the latest follow click until
	 * attentionHandler handles its reply. Each new click overwrites them.
	 */
	private TextView attentTextView;
	private QQuestionBean currentBean;
	private String attentType;
	/**
	 * Compared with string resources to choose the header text and the popup that the "more"
	 * button opens.
	 */
	private String fragTag;
	/**
	 * "1" treats every listed question as closed for new discussion. It is checked together with
	 * the bean's own close status.
	 */
	private String close_status;
	
	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public QQuestionDetailAdapter(Context context, List<?> list, String fragTag, String close_status) {
		super(context, list);
		this.fragTag = fragTag;
		this.close_status = close_status;
		this.activity =(Activity)context;
		
		attentionDrawable = ResourceUtils.getDrawable(R.drawable.new_icon_list_follow);
		attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
	}

	@Override
	public int getLayout() {
		return R.layout.question_question_detail_item;
	}
	
	@Override
	public void initEvent(Object object) {
		// Each object in the list must be a QQuestionBean.
		final QQuestionBean bean = (QQuestionBean)object;
		
		// The header has four cases. The "my share" and "more ask" tags hide the avatar and put
		// the "my lab" string in place of "%s". The expert share tag reads the avatar and name
		// from QExpertDetailActivity.detailBean. Any other tag uses the bean's own photo and
		// creator name.
		if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))) {
			
			ImageView(R.id.creatorImg).setVisibility(View.GONE);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name11).
					replace("%s", activity.getString(R.string.question_my_lab)));
		}else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share))) {
			// Reads the static QExpertDetailActivity.detailBean, so that field must be filled
			// before a list with this tag is bound.
			ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, 
					QExpertDetailActivity.detailBean.getHead_photo(), R.dimen.space_size_20);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name12)
					.replace("%s", QExpertDetailActivity.detailBean.getName()));
		}else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_ask_tag))) {
			
			ImageView(R.id.creatorImg).setVisibility(View.GONE);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).
					replace("%s", activity.getString(R.string.question_my_lab)));
		}else {
			ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, 
					bean.getHead_photo(), R.dimen.space_size_20);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).
					replace("%s", bean.getCreate_name()));
		}
		
		ImageView creatorIDTxt = ImageView(R.id.creatorIDTxt);
		// Only "1" shows the badge. The status must not be null, since equals is called on it.
		if (bean.getEssence_status().equals("1")) {
			creatorIDTxt.setVisibility(View.VISIBLE);
		}else {
			creatorIDTxt.setVisibility(View.GONE);
		}
		
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(
				bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		TextView(R.id.more_survey_titleTxt).setText(bean.getTitle());
		
		// Both branches set visibility, so the thumbnail's state depends only on the current bean.
		// An empty URL hides it.
		if (!StringUtils.isEmpty(bean.getThumbnail_url())) {
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
		}else {
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}
		
		if (StringUtils.isEmpty(bean.getContent())) 
			TextView(R.id.contentTxt).setVisibility(View.GONE);
		else {
			TextView(R.id.contentTxt).setVisibility(View.VISIBLE);
			TextView(R.id.contentTxt).setText(bean.getContent());
		}
		
		final TextView attentionTxt = TextView(R.id.attentionTxt);
		final TextView discussView = TextView(R.id.discussTxt);
		TextView statusResultView = TextView(R.id.statusResultTxt);
		
		// Audit status "0" or "2" replaces the follow and discuss actions with a coloured hint,
		// and no click listeners are attached to them. Any other value shows both actions.
		if (bean.getAudit_status().equals("0")) {
			attentionTxt.setVisibility(View.GONE);
			discussView.setVisibility(View.GONE);
			statusResultView.setVisibility(View.VISIBLE);
			statusResultView.setText(R.string.question_expert_my_question_check_hint);
			statusResultView.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
		}else if (bean.getAudit_status().equals("2")) {
			attentionTxt.setVisibility(View.GONE);
			discussView.setVisibility(View.GONE);
			statusResultView.setVisibility(View.VISIBLE);
			statusResultView.setText(R.string.question_expert_my_question_reject_hint);
			statusResultView.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
		}else {
			statusResultView.setVisibility(View.GONE);
			attentionTxt.setVisibility(View.VISIBLE);
			discussView.setVisibility(View.VISIBLE);
			
			// "1" means the user already follows: no icon and the cancel text. Any other value
			// shows the icon and the add text.
			if (bean.getCheck_follow().equals("1")) {
				attentionTxt.setCompoundDrawables(null, null, null, null);
				attentionTxt.setText(R.string.question_tab_home_attent_cancle);
			}else {
				attentionTxt.setCompoundDrawables(attentionDrawable, null, null, null);
				attentionTxt.setText(R.string.question_tab_home_attent_add);
			}
			
			attentionTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Direction is read from the bean at click time. For example, check_follow "0"
					// gives "N", and a successful reply then sets it to "1".
					attentType = bean.getCheck_follow().equals("1") ? "Y" : "N";
					attentTextView = attentionTxt;
					currentBean = bean;
					
					// The reply comes back through attentionHandler, which relies on the three
					// fields assigned just above.
					RequestTask.task(RequestTask.getUrl("question/operateFollow"),
							QuestionRequestParams.getOperateFollow( "3", bean.getQuestion_id(), attentType), attentionHandler);
				}
			});
			
			// discuss_num must be numeric or parseInt throws. "5" puts 5 into the count text,
			// while "0" shows the plain discuss label.
			if (Integer.parseInt(bean.getDiscuss_num()) > 0) 
				discussView.setText(ResourceUtils.getString(R.string.question_tab_home_discuss_num).
						replace("%s", bean.getDiscuss_num()));
			else 
				discussView.setText(R.string.question_tab_home_discuss);
			
			discussView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/**
					 * 判断是否有关闭的标示，如果关闭提示用户"已关闭"
					 */
					if (Integer.parseInt(bean.getDiscuss_num()) == 0) {
						if (close_status.equals("1") || bean.getClose_status().equals("1")) {
							ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
						}else {
							Intent intent = new Intent(activity, QDiscussQuestionActivity.class);
							intent.putExtra("qusId", bean.getQuestion_id());
							ActivityUtils.startActivityForResult(activity, intent, 701);
						}
					}else {
						// The detail request is sent only when the network check passes; otherwise
						// a toast is shown.
						if (!PhoneUtils.isNetworkOk(activity)) {
							ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
						}else {
							BaseAdapterController.requestQuestionDetail(
									new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
										@Override
										public void onSuccess(Map<String, Object> map, String json) {
											// The loaded detail is passed to
											// BaseAdapterController, which handles the response.
											BaseAdapterController.onSuccessQuestion(activity, map, json);
										}
									}), bean.getQuestion_id());
						}
					}
				}
			});
		}
		
		// For the "more ask" tag, the choice depends on audit status "1" and uses my_id. Otherwise
		// audit "0" or "2" opens a delete popup keyed by question_id, and approved questions open
		// a share popup. The share popup is the expert variant only for the "my share" tag.
		View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 问
				 */
				if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_ask_tag))) {
					if (bean.getAudit_status().equals("1")) {
						QPopupBean popupBean = new QPopupBean();
						popupBean.setBussionId(bean.getMy_id());
						popupBean.setBussionType_del("1");
						popupBean.setShareTitle(bean.getTitle());
						popupBean.setCheck_closed(bean.getClose_status());
						popupBean.setShareContent(bean.getContent());
						popupBean.setShowAdd(false);
						popupBean.setShareImage(bean.getThumbnail_url());
						// Deletion is blocked once a question has any discussion. For example,
						// discuss_num "3" gives true.
						popupBean.setCannotDel(Integer.parseInt(bean.getDiscuss_num()) > 0 ? true : false);
						
						popupBean.setCollectInteface(new QQuestionAskPopup.CollectInteface() {
							@Override
							public void successDel() {
								// Removes the bean from the shared list and redraws. It also
								// refreshes the host screen when that screen is a
								// QMoreAskActivity.
								list.remove(bean);
								notifyDataSetChanged();
								if (activity instanceof QMoreAskActivity) {
									((QMoreAskActivity)activity).refreshUI();
								}
							}
							
							@Override
							public void successClose() {
								// Marks the bean closed locally so that its discuss click shows
								// the closed toast. It also sets the static
								// QMoreAskActivity.inTimeRefreshTAG before asking the host to
								// refresh.
								bean.setClose_status("1");
								notifyDataSetChanged();
								QMoreAskActivity.inTimeRefreshTAG = true;
								if (activity instanceof QMoreAskActivity) {
									((QMoreAskActivity)activity).inTimeRefresh();
								}
							}
						});
						QQuestionAskPopup popup = new QQuestionAskPopup(activity, popupBean);
						popup.showPopup(popup.getContentView());
					}else {
						// For unapproved "more ask" items, the delete popup receives my_id with
						// type "2". Elsewhere it receives question_id with type "1".
						QQuestionDelPopup popup = new QQuestionDelPopup(activity,
								bean.getMy_id(), "2", new QQuestionDelPopup.CollectInteface() {
									@Override
									public void successDel() {
										list.remove(bean);
										notifyDataSetChanged();
									}
								});
						popup.showPopup(popup.getContentView());
					}
				}else if (bean.getAudit_status().equals("0") || bean.getAudit_status().equals("2")) {
					QQuestionDelPopup popup = new QQuestionDelPopup(activity,
							bean.getQuestion_id(), "1", new QQuestionDelPopup.CollectInteface() {
								@Override
								public void successDel() {
									list.remove(bean);
									notifyDataSetChanged();
								}
					});
					popup.showPopup(popup.getContentView());
				}else {
					if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))) {
						QPopupBean popupBean = new QPopupBean();
						popupBean.setBussionId(bean.getQuestion_id());
						popupBean.setBussionType_del("1");
						popupBean.setCheck_closed(bean.getClose_status());
						popupBean.setShareTitle(bean.getTitle());
						popupBean.setShowAdd(false);
						
						popupBean.setShareContent(bean.getContent());
						popupBean.setShareImage(bean.getThumbnail_url());
						
						popupBean.setCollectInteface(new QQuestionExpertMyPopup.CollectInteface() {
							@Override
							public void successDel() {
								list.remove(bean);
								notifyDataSetChanged();
							}
							@Override
							public void successClose() {
								// Updates only the local bean, unlike the "more ask" branch, which
								// also refreshes its host.
								bean.setClose_status("1");
								notifyDataSetChanged();
							}
						});
						QQuestionExpertMyPopup popup = new QQuestionExpertMyPopup(activity, popupBean);
						popup.showPopup(popup.getContentView());
					}else {
						// The generic popup gets the id, title, content and thumbnail, and no
						// callback, so this adapter's list is left unchanged.
						QQuestionPopup  popup = new  QQuestionPopup(activity, bean.getQuestion_id(), 
								bean.getTitle(), bean.getContent(), bean.getThumbnail_url());
						popup.showPopup(popup.getContentView());
					}
				}
			}
		});
		
		// An empty source list hides the source row.
		if (ListUtils.isEmpty(bean.getFrom_list())) {
			View(R.id.soureLayout).setVisibility(View.GONE);
		}else {
			View(R.id.soureLayout).setVisibility(View.VISIBLE);
			LinearLayout layout = LinearLayout(R.id.soureItemLayout);
			// Clearing first stops repeated binding of the same layout from appending duplicate
			// tags.
			layout.removeAllViews();
			for (QHomeAllSourceBean sourceBean : bean.getFrom_list()) {
				TextView textView = new TextView(activity);
				textView.setText(sourceBean.getName());
				// Each source becomes a 12sp text view. setPadding takes pixels, so the 40 right
				// gap is not scaled by density.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
				textView.setPadding(0, 0, 40, 0);
				layout.addView(textView);
			}
		}
	}
	
	/**
	 * Shows a toast for message codes 4 and 8. Code 3 carries the JSON string of the follow reply,
	 * and code 7 carries a BaseJson whose message is shown. handleMessage returns true for every
	 * message.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:
				try {
					String result = (String) msg.obj;
					// A reply counts as success only when "code" is "success". The row then flips
					// according to attentType. Otherwise the reply's "msg" is shown, or the
					// generic error when "msg" is empty.
					if ("success".equals(JsonUtils.getKeyResult(result, "code"))) {
						if (attentType.equals("N")) {
							currentBean.setCheck_follow("1");
							attentTextView.setCompoundDrawables(null, null, null, null);
							attentTextView.setText(R.string.question_tab_home_attent_cancle);
						}else {
							currentBean.setCheck_follow("0");
							attentTextView.setCompoundDrawables(attentionDrawable, null, null, null);
							attentTextView.setText(R.string.question_tab_home_attent_add);
						}
					}else {
						String hint = JsonUtils.getKeyResult(result, "msg");
						if (StringUtils.isEmpty(hint))
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						else
							ToastUtils.show(activity, hint);
					}
				} catch (Exception e) {
					// Any exception while reading the reply or updating the row, such as a reply
					// that is not a String, is reported as the generic error.
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				// msg.obj must be a BaseJson here or the cast throws.
				BaseJson baseJson=(BaseJson)msg.obj;
				ToastUtils.show(activity, baseJson.getMsg());
				break;
				
			default:
				break;
			}
			return true;
		}
		
	});
}
