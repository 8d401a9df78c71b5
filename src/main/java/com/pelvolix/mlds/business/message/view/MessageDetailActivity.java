/*
 * Shows one message's title and content and, when the message names a business type and id, a link
 * that opens the related item. The bean arrives in the launching intent. Tapping the link first
 * checks the network, then sends the controller request chosen by business_type, and the response
 * comes back to onSuccess through requestHandle. onSuccess picks the parser and the target screen
 * by the same business_type, so a type leads somewhere only if both places handle it.
 */
package com.pelvolix.mlds.business.message.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.controller.MessageDetailController;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class MessageDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack{
	private TitleView title;
	private TextView msg_title;
	private TextView msg_content;
	private TextView modelTxt;
	/**
	 * Read once from the intent in initEvent; both the click handler and onSuccess branch on its
	 * business_type.
	 */
	private MessageDetailBean detailBean;
	private MessageDetailController controller;
	/**
	 * Routes request results back to this activity's onSuccess.
	 */
	private BaseLoadRequestHandler requestHandle;
	@Override
	protected void initView() {
		//title
		title = (TitleView) findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.message_detail));
		//标题
		msg_title = (TextView) findViewById(R.id.msg_title);
		//内容
		msg_content=(TextView) findViewById(R.id.msg_content);
		//跳转按钮
		modelTxt = (TextView) findViewById(R.id.modelTxt);
	}
	
	@Override
	protected void initEvent() {
		//初始化控制器
		controller = new MessageDetailController(this);
		// The launching intent must carry a MessageDetailBean under the key "serializeEntity",
		// because the lines below read from it straight away.
		detailBean = (MessageDetailBean) getIntent().getSerializableExtra("serializeEntity");
		//初始化标题
		msg_title.setText(detailBean.getTitle());
		// Fake bold makes the paint draw the title thicker, with no bold typeface needed.
		msg_title.getPaint().setFakeBoldText(true);
		//初始化请求网络结果对象
		requestHandle = new BaseLoadRequestHandler(this, this);
		//初始化内容
		msg_content.setText(detailBean.getContent());
	
		// The link is hidden when the id or the type is empty or is the literal text "null"; for
		// example, type "course" with id "null" shows no link.
		if(StringUtils.isEmpty(detailBean.getBusiness_id())||StringUtils.isEmpty(detailBean.getBusiness_type())
				||detailBean.getBusiness_id().equals("null")||detailBean.getBusiness_type().equals("null")){
			modelTxt.setVisibility(View.GONE);
		}else{
			// These types have an id, yet their link is still hidden.
			if(detailBean.getBusiness_type().equals("discuss_is_reply")||detailBean.getBusiness_type().equals("discuss_praise")||
					detailBean.getBusiness_type().equals("discuss_manage")||detailBean.getBusiness_type().equals("bar_apply_expert_refuse")||
					detailBean.getBusiness_type().equals("competition")){
				modelTxt.setVisibility(View.GONE);
			}
			modelTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断是否联网
					if(PhoneUtils.isNetworkOk(mContext)){
						// course and share use the same request, and survey first asks whether the
						// survey can be taken. mall opens the mall list directly, with no request
						// and therefore no onSuccess call. A type not listed here does nothing on
						// tap.
						if(detailBean.getBusiness_type().equals("course")||detailBean.getBusiness_type().equals("share")){
							controller.requestCourse(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("studyPath")){
							controller.requestPath(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("exam")){
							controller.requestExam(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("train")){
							controller.requestTrain(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("ask")){
							controller.requestAsk(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("survey")){
							controller.requestIsCanSurvey(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("community")){
							controller.requestCommunity(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("bar_topic")){
							controller.requestTopicDetail(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("bar_question")){
							controller.requestQuestionDetail(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("bar_discuss")){
							controller.requestDiscussDetail(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("bar_expert")){
							controller.requestExpertDetail(requestHandle, detailBean.getBusiness_id());
						}else if(detailBean.getBusiness_type().equals("mall")){
							controller.intoMallList(MessageDetailActivity.this);
						}
					}else{
						ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
					}
				}
			});
		}
	}

	/**
	 * The branch comes from detailBean's business_type, the same field the click handler used, so
	 * the json is parsed as the kind of item that was requested.
	 */
	@Override
	public void onSuccess(Map<String, Object> dataBean, String json) {
		// 成功请求到数据,开始解析数据
		if(detailBean.getBusiness_type().equals("course")||detailBean.getBusiness_type().equals("share")){
			// 解析课程
			ScormCategoryBean bean = controller.parseCourse(json);
			// 跳转到课程详情
			if (bean!=null) {
				// Only a course whose client_type is "2" can open. Any other client_type gets the
				// can-view toast. A "2" course that canShowDetail rejects gets the overdue toast
				// and stops here.
				if(bean.getClient_type().equals("2")){
					if(!bean.canShowDetail()){
						ToastUtils.show(this, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
						return;
					}
					ActivityUtils.startCourseActivity(this,bean, 0);
				}else {
					ToastUtils.show(this, ResourceUtils.getString(R.string.can_view_course_detail));
				}
			} else {
				ToastUtils.show(this, R.string.common_request_exception);
			}
		}else if(detailBean.getBusiness_type().equals("studyPath")){
			//跳转路径详情
			PathDetailBean pathBean = controller.parsePathDir(json);
			if (pathBean != null) {
				ActivityUtils.startPathDetailActivity(this, pathBean);
			} else {
				ToastUtils.show(this, R.string.common_request_exception);
			}
		}else if(detailBean.getBusiness_type().equals("exam")){
			//跳转考试详情
			ExamDetailBean currBean = controller.parseExam(json);
			if(currBean == null){
				ToastUtils.show(this, R.string.common_request_exception);
			} else {
				ActivityUtils.startExamActivity(this, currBean,ExamDetailActivity.class);
			}
		}else if(detailBean.getBusiness_type().equals("train")){
			// Train data is parsed by TrainParseJsonHandler and passed, with this activity, to
			// CurrentUserRoleManage.intoDetail.
			CurrentUserRoleManage.intoDetail(MessageDetailActivity.this, TrainParseJsonHandler.parseJson(json));
		}else if(detailBean.getBusiness_type().equals("ask")){
			//跳转问答详情
			ActivityUtils.startActivity(this, AskQuestionDetailsActivity.class,
					JsonUtils.parseToObjectBean(json, AskBean.class));
		}else if(detailBean.getBusiness_type().equals("survey")){
			//跳转问卷详情界面
			SurveyDetailBean detailBean1 = (SurveyDetailBean) JSON
					.parseObject(json, SurveyDetailBean.class);
			// Survey JSON is parsed directly with fastjson's JSON.parseObject, not through
			// JsonUtils, and opened in SurveyDetailTwoActivity.
			ActivityUtils.startActivity(mActivity, SurveyDetailTwoActivity.class, detailBean1);
		}else if(detailBean.getBusiness_type().equals("community")){
			// 跳转至社区详情界面
			CommunityDetails.detialsController(MessageDetailActivity.this, dataBean, json);
		}else if(detailBean.getBusiness_type().equals("bar_topic")){
			// The bar_* screens take their bean through a static field, which is assigned before
			// the launch is requested.
			QTopicDetailActivity.detailBean = JsonUtils.parseToObjectBean(json,QTopicDetaiBean.class);
			ActivityUtils.startActivity(this, QTopicDetailActivity.class);
		}else if(detailBean.getBusiness_type().equals("bar_question")){
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(json,QQuestionDetailBean.class);
			ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
		}else if(detailBean.getBusiness_type().equals("bar_discuss")){
			QDiscussDetailActivity.detailBean = JsonUtils.parseToObjectBean(json,QDiscussDetailBean.class);
			ActivityUtils.startActivity(this, QDiscussDetailActivity.class);
		}else if(detailBean.getBusiness_type().equals("bar_expert")){
			QExpertDetailActivity.detailBean = JsonUtils.parseToObjectBean(json,QExpertDetailBean.class);
			ActivityUtils.startActivity(this, QExpertDetailActivity.class);
		}else if(detailBean.getBusiness_type().equals("mall")){
			
		}
	}

	//调查问卷
	/*** 开始问卷 */
	private void startSurveyActivity(String surveyId, String detailUrl, String title, String response_name) {
		// The extras give the survey page its URL, id, title and response name, and surveyType is
		// set to the waiting-survey tab tag.
		Intent intent = new Intent(this, SurveyDetailActivity.class);
		intent.putExtra("surveyType", preStr(R.string.survey_fragment_tag_wait));
		intent.putExtra("url", detailUrl);
		intent.putExtra("survey_id", surveyId);
		intent.putExtra("titleName", title);
		intent.putExtra("juanShouStr", response_name);
		// Started for a result under request code 50010.
		ActivityUtils.startActivityForResult(this, intent, 50010);
	}
	/*** 显示问卷不可答的窗口 */
	private void showCannotSurvey(String msg) {
		// A centered popup whose right button only closes it; msg fills the content text.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(this,
				true, true);
		// The popup is shown first, and its title, content and button text are filled in
		// afterwards.
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(msg);
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.user_message_detail_page;
	}

	@Override
	public SimpleControllerImpl getController() {
		// No controller goes to the base activity; requests use the MessageDetailController field
		// instead.
		return null;
	}

}
