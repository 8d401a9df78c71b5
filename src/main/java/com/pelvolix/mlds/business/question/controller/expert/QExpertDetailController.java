/*
 * Drives an expert-detail screen. A tab tag picks the list endpoint, the bean type and the
 * first-page params, and these are stored in a SimpleFragmentDao. requestListData then hands that
 * dao to a pull-to-refresh scroll view, and this controller is registered as the view's refresh
 * callback. The follow and operatePro actions each send a request and react to the reply in a
 * Handler of their own. Matching request and parse methods cover the discussion, question, topic
 * and expert detail endpoints. The intended order is a tag constructor, then setUIDao, then
 * requestListData; the static QExpertDetailActivity.detailBean must already be set.
 */
package com.pelvolix.mlds.business.question.controller.expert;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

/**
 * Implementing OtherRefreshInface lets the scroll view built in requestListData call otherRefresh
 * when the user pulls to refresh.
 */
public class QExpertDetailController implements BasePullToRefreshScrollView.OtherRefreshInface {

	/**
	 * Stays null until requestListData runs with a non-empty URL, so getDisListView returns null
	 * before that.
	 */
	private BasePullToRefreshScrollView disListView;

	private QExpertDetailActivity activity;
	// 初始数据中的controller,用于请求数据赋值和自动加载
	private SimpleFragmentDao dao;

	@SuppressWarnings("unused")
	private String fragTag;

	/**
	 * Holds the type of the latest follow request so attentionHandler can pass it to
	 * controllAttention when the reply arrives; a second call made before the first reply
	 * overwrites it.
	 */
	private String attentType;

	/**
	 * 初始化SimpleFragmentDao
	 */
	public QExpertDetailController(QExpertDetailActivity activity, String tag) {
		dao = new SimpleFragmentDao();
		this.activity = activity;
		// 讨论
		if (tag.equals(ResourceUtils
				.getString(R.string.question_detail_expert_tag_discuss))) {
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask
					.getUrl("question/expertAnswers"));
			// The first argument is the starting page, 1, and the expert is keyed by detailBean's
			// user_id.
			dao.setParams(QuestionRequestParams.getExpertAnswers(1,
					QExpertDetailActivity.detailBean.getUser_id()));
		}
		// 分享

		else if (tag.equals(ResourceUtils
				.getString(R.string.question_detail_expert_tag_share))) {
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask
					.getUrl("question/expertShares"));
			dao.setParams(QuestionRequestParams.getExpertAnswers(1,
					QExpertDetailActivity.detailBean.getUser_id()));
		}
		// 关注
		else if (tag.equals(ResourceUtils
				.getString(R.string.question_detail_expert_tag_attention))) {
			dao.setJsonBean(QAttentionBean.class);
			dao.setRequestUrl(RequestTask
					.getUrl("question/toolsPersons"));
			// Unlike the other branches, this one uses getZanListParams with two leading 1
			// arguments and keys on detailBean's my_id rather than user_id.
			dao.setParams(QuestionRequestParams.getZanListParams(1, 1,
					QExpertDetailActivity.detailBean.getMy_id()));
		}

		else if (tag.equals(ResourceUtils
				.getString(R.string.question_detail_expert_tag_discuss_my_wait))) {
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask
					.getUrl("question/expertHoldquestions"));
			dao.setParams(QuestionRequestParams.getExpertAnswers(1,
					QExpertDetailActivity.detailBean.getUser_id()));
		} else if (tag.equals(ResourceUtils
				.getString(R.string.question_detail_expert_tag_discuss_my_finish))) {
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask
					.getUrl("question/expertAnswereds"));
			dao.setParams(QuestionRequestParams.getExpertAnswers(1,
					QExpertDetailActivity.detailBean.getUser_id()));
		}

		else if (tag.equals(ResourceUtils
				.getString(R.string.question_detail_expert_tag_share_my))) {
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask
					.getUrl("question/expertAdminShares"));
			dao.setParams(QuestionRequestParams.getExpertAnswers(1,
					QExpertDetailActivity.detailBean.getUser_id()));
		}
	}

	/**
	 * dao stays null with this constructor, so setUIDao and any use of getDao need one of the tag
	 * constructors.
	 */
	public QExpertDetailController(QExpertDetailActivity activity) {
		this.activity = activity;
	}

	public QExpertDetailController(Fragment tab, String tag) {
		// The fragment's host must be a QExpertDetailActivity, or the cast throws
		// ClassCastException.
		this((QExpertDetailActivity) tab.getActivity(), tag);
	}

	/**
	 * Puts the list, adapter and view into the dao, where the shared loading code writes and shows
	 * fetched rows.
	 */
	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	/**
	 * 初始化加载，全局类中调用simpleFragDao加载数据,刷新等
	 */
	public void requestListData(SimpleFragmentDao dao, View baseView) {
		// Checks the dao passed in, which need not be this.dao; an empty URL means no tag branch
		// matched.
		if (StringUtils.isEmpty(dao.getRequestUrl()))
			return;
		// Mode.BOTH allows pulling from either end, and passing this registers otherRefresh as the
		// refresh callback.
		disListView = new BasePullToRefreshScrollView(activity,
				new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH, baseView, this);
		disListView.otherLoadRequest();
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	public void requestionAttentQuestion(String type) {
		// Must be stored before the request goes out, because the handler reads it when the reply
		// comes back.
		this.attentType = type;
		RequestTask.task(RequestTask.getUrl("question/operateFollow"),
				QuestionRequestParams.getOperateFollow("1",
						QExpertDetailActivity.detailBean.getMy_id(), type),
				attentionHandler);
	}

	/**
	 * 处理关注请求数据handler
	 * 
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Case 3 carries a JSON string and case 7 a BaseJson. Cases 4 and 8 show the generic
			// error, other codes are ignored, and returning true marks the message as handled.
			switch (msg.what) {
			case 3:
				try {
					String content = (String) msg.obj;
					// For example, {"code":"success"} calls controllAttention(attentType),
					// {"code":"fail","msg":"x"} shows x, and a reply with no msg shows the generic
					// error.
					if ("success".equals(JsonUtils
							.getKeyResult((String) msg.obj,
									"code"))) {
						activity.getContentView().controllAttention(attentType);
					} else {
						String msgInfor = JsonUtils.getKeyResult(content,
								"msg");
						if (StringUtils.isEmpty(msgInfor)) {
							ToastUtils.show(activity, ResourceUtils
									.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, msgInfor);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils
						.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity,
						((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils
						.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}

			return true;
		}
	});

	/**
	 * The caller's handler sends the request and receives the reply, which it can pass to
	 * parseDiscussDetail.
	 */
	public void requestDiscussDetail(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask
				.getUrl("question/talkDetail"), QuestionRequestParams
				.getDiscussDetail(id));
	}

	/**
	 * Any exception during parsing gives null, so callers must check for null; the other parse
	 * methods below do the same.
	 */
	public QDiscussDetailBean parseDiscussDetail(String jsonValue) {
		try {
			return JsonUtils.parseToObjectBean(jsonValue,
					QDiscussDetailBean.class);
		} catch (Exception exx) {
			return null;
		}
	}

	public void requestQuestionDetail(BaseLoadRequestHandler handler,
			String id) {
		handler.sendRequest(RequestTask
				.getUrl("question/questionDetail"),
				QuestionRequestParams.getQuestionDetail(id));
	}

	public QQuestionDetailBean parseQuestionDetail(String jsonValue) {
		try {
			return JsonUtils.parseToObjectBean(jsonValue,
					QQuestionDetailBean.class);
		} catch (Exception exx) {
			return null;
		}
	}

	public void requestTopicDetail(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask
				.getUrl("question/topicDetail"), QuestionRequestParams
				.getTopicDetail(id));
	}

	public QTopicDetaiBean parseTopicDetail(String jsonValue) {
		try {
			return JsonUtils.parseToObjectBean(jsonValue,
					QTopicDetaiBean.class);
		} catch (Exception exx) {
			return null;
		}
	}

	public void requestExpertDetail(BaseLoadRequestHandler handler, String id) {
		// The flag is set on the caller's handler before sending, and nothing here resets it
		// afterward.
		handler.setNoNeedLoading(true);
		handler.sendRequest(RequestTask
				.getUrl("question/expertDetail"), QuestionRequestParams
				.getExpertDetail(id));
	}

	public QExpertDetailBean parseExpertDetail(String jsonValue) {
		try {
			return JsonUtils.parseToObjectBean(jsonValue,
					QExpertDetailBean.class);
		} catch (Exception exx) {
			return null;
		}
	}

	public BasePullToRefreshScrollView getDisListView() {
		return disListView;
	}

	// 网络下拉刷新
	@Override
	public void otherRefresh() {
		requestExpertDetail(activity.getRequestHandle(),
				QExpertDetailActivity.detailBean.getMy_id());
	}

	public void requestOperatePro(String id) {
		// The first argument is the fixed string "1"; the reply goes to operateProHandler.
		RequestTask.task(RequestTask.getUrl("question/operatePro"),
				QuestionRequestParams.getOperatePro("1", id),
				operateProHandler);
	}

	/**
	 * 话题点击handler
	 * 
	 */
	private Handler operateProHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Case 1 shows the loading dialog, and cases 3, 4, 7 and 8 each dismiss it, so it
			// closes on every outcome it reaches. A "result" of "1" opens QAskActivity with
			// isExpertShare set to true; anything else shows the generic error.
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				activity.loadDialog.loadDialogDismiss();
				try {
					String result = JsonUtils.getKeyResult((String) msg.obj,
							"result");
					if ("1".equals(result)) {
						Intent intent = new Intent(activity,
								QAskActivity.class);
						intent.putExtra("isExpertShare", true);
						ActivityUtils.startActivity(activity,
								intent);
					} else {
						ToastUtils.show(activity, ResourceUtils
								.getString(R.string.request_unknown_error));
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils
						.getString(R.string.request_unknown_error));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,
						((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils
						.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}

			return true;
		}
	});

	/**
	 * Parses into the same QTopicDetaiBean type as parseTopicDetail and returns null on any parse
	 * failure.
	 */
	public QTopicDetaiBean parseOperatePro(String jsonValue) {
		try {
			return JsonUtils.parseToObjectBean(jsonValue,
					QTopicDetaiBean.class);
		} catch (Exception exx) {
			return null;
		}
	}

}
