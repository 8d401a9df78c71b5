/*
 * Drives a question detail screen: it sets up the list request for the discussion or attention
 * tab, sends the follow request and several detail requests, parses JSON replies into beans, and
 * opens attached EPUB or PDF files. List loading goes through a SimpleFragmentDao handed to a
 * pull-to-refresh scroll view. Each detail request goes through a caller-supplied
 * BaseLoadRequestHandler and pairs with a parse method that returns null on failure. A missing
 * attachment is sized on a worker thread, downloaded with FrontDownload and then opened, with this
 * object receiving each callback. The mediaPlayBean, path and fileSize fields carry state between
 * those callbacks.
 */
package com.pelvolix.mlds.business.question.controller.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

/**
 * Implements the download, EPUB and PDF callback interfaces so the sizing thread, the downloader
 * and the two viewer activities all report back to this one controller.
 */
public class QQuestionDetailController implements FrontDownload.FrontDownloadImpl, LoadDocLengthRun.DocDownloadImpl, EPUBImpl, PDFImpl {
	/**
	 * Left null by the single-argument constructor, so setUIDao, getDao and the tab setup only
	 * work on instances built with a fragment tag.
	 */
	private SimpleFragmentDao dao;
	private BasePullToRefreshScrollView disListView;
	private QQuestionDetailActivity activity;
	private String fragTag;
	/**
	 * Attachment currently being opened, kept so startDownloadDoc and downloadSuccess can read its
	 * URL and type after the asynchronous steps.
	 */
	private MediaPlayBean mediaPlayBean;
	/**
	 * Size reported by getDocSize and passed to the downloader; it stays 0 if getDocSize was never
	 * called.
	 */
	private int fileSize;
	/**
	 * Local cache path of the current attachment, set by showPDForEPUB and read by openEPUB and
	 * openPDF.
	 */
	private String path;

	public QQuestionDetailController(QQuestionDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * fragTag must be non-null, because equals is called on it. The question id comes from the
	 * static QQuestionDetailActivity.detailBean, which must already be loaded. A tag that matches
	 * neither resource string leaves the request URL unset.
	 */
	public QQuestionDetailController(QQuestionDetailActivity activity, String fragTag) {// 先初始化界面的数据，然后请求
		this.dao = new SimpleFragmentDao();
		this.activity = activity;
		if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_discuss_tag_discuss))) {
			// 请求讨论列表
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/questionTalks"));
			dao.setParams(QuestionRequestParams.getQuestionTalksParams(1,QQuestionDetailActivity.detailBean.getMy_id()));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_discuss_tag_attention))){
			//关注列表
			dao.setJsonBean(QAttentionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/toolsPersons"));
			dao.setParams(QuestionRequestParams.getZanListParams(1, 3, QQuestionDetailActivity.detailBean.getMy_id()));
		}
	}

	public QQuestionDetailController(Fragment fragment, String fragTag) {// 先初始化界面的数据，然后请求
		// The fragment must be attached to a QQuestionDetailActivity, otherwise the cast throws
		// ClassCastException.
		this((QQuestionDetailActivity) fragment.getActivity(), fragTag);
	}
	/**
	 * Binds the list, adapter and error view to the field dao, which callers then pass back
	 * through getDao() into requestListData.
	 */
	public void setUIDao(List<Object> list, ListAdapter adapter, View errorView) {
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(errorView);
	}
	/**
	 * Uses the dao argument, not the field. When the URL is empty it builds nothing, and
	 * getDisListView then keeps returning its previous value, null at first.
	 */
	public void requestListData(SimpleFragmentDao dao, View fragmentView) {
		if (!StringUtils.isEmpty(dao.getRequestUrl())) {
			disListView = new BasePullToRefreshScrollView(activity,new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH, fragmentView);
			disListView.otherLoadRequest();
		} 
	}
	public SimpleFragmentDao getDao() {
		return dao;
	}
	public BasePullToRefreshScrollView getDisListView() {
		return disListView;
	}
	/**
	 * 关注或取消关注
	 */
	private String attentType;
	/**
	 * The chosen state is stored before sending so that the shared handler can pass it to the
	 * content view once the server confirms.
	 */
	public void requestionAttentQuestion(String attent){
		attentType =  attent;
		RequestTask.task(RequestTask.getUrl("question/operateFollow"), QuestionRequestParams.getOperateFollow("3", QQuestionDetailActivity.detailBean.getMy_id(), attent), attentionHandler);
	}
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs the controller, which needs one.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 请求成功
				try {
					String resultStr = (String) msg.obj;
					// Success is decided only by the reply's code field being exactly "success".
					// Any other code shows the server's msg, or a generic error when msg is empty.
					if("success".equals(JsonUtils.getKeyResult(resultStr, "code"))){
						activity.getContentView().controllAttention(attentType);
					} else {
						String errorMsg = JsonUtils.getKeyResult(resultStr,"msg");
						if (StringUtils.isEmpty(errorMsg)) {
							errorMsg = ResourceUtils.getString(R.string.request_unknown_error);
						}
						ToastUtils.show(activity, errorMsg);
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 7:// 服务端返回错误信息
				BaseJson baseJson = (BaseJson) msg.obj;
				ToastUtils.show(activity, baseJson.getMsg());
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			}
			return true;
		}
	});
	/**
	 * 获取讨论详情
	 */
	public void requestDiscussDetail(BaseLoadRequestHandler handler, String id) {
		// The reply arrives through the handler, and the caller is expected to feed its JSON to
		// parseDiscussDetail.
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"),QuestionRequestParams.getDiscussDetail(id));
	}
	/**
	 * Returns null on any parse failure, so callers must check for null. The other parse methods
	 * below follow the same pattern.
	 */
	public QDiscussDetailBean parseDiscussDetail(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr,QDiscussDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取问题详情
	 */
	public void requestQuestionDetail(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("question/questionDetail"),QuestionRequestParams.getQuestionDetail(id));
	}
	public QQuestionDetailBean parseQuestionDetail(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr,QQuestionDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取课程目录
	 */
	public void requestCourse(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),RequestParams.getCourseScormCategory(id));
	}
	public ScormCategoryBean parseCourse(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr, ScormCategoryBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取学习路径
	 */
	public void requestPath(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("path/pathDetail"),RequestParams.getPathScormCategory(id));
	}
	
	public PathDetailBean parsePathDir(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr, PathDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 获取文档详情
	 */
	public void requestDocDetail(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("doc/docDetail"), RequestParams.get_Doc_Detail(id));
	}
	public DocDetailBean parseDocDetail(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr, DocDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取培训详情
	 */
	public void requestTrain(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(id));
	}
	/**
	 * 获取考试详情
	 */
	public void requestExam(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(id));
	}
	public ExamDetailBean parseExam(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr, ExamDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取问卷详情
	 */
	public void RequestSurvery(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("survey/surveyBrief"), SurveyRequestParams.surveyDetail(id));
	}
	/**
	 * 获取话题详情
	 */
	public void requestTopic(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("subject/findSubjectInfo"), RequestParams.getTopicDetail(id));
	}
	/**
	 * 获取直播详情
	 */
	public void requestLive(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(id));
	}

	/**
	 * 点击相关附件,打开附件
	 */
	public void showPDForEPUB(MediaPlayBean mediaPlayBean) {
		this.mediaPlayBean = mediaPlayBean;
		// The file name is the text after the last slash, for example "a/b/c.pdf" gives "c.pdf". A
		// URL with no slash yields lastIndexOf -1 plus 1, so the whole URL is used.
		String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		path = GlobalConstants.saveQuestionFileDir() + "carch/" + fileName;
		// A cached file opens at once; an unknown URL type opens nothing.
		if (isFileThere(fileName)) {
			if ("epub".equals(mediaPlayBean.getUrlType())) {
				openEPUB();
			} else if ("p".equals(mediaPlayBean.getUrlType())) {
				openPDF();
			}
		} else {
			// Only measures the remote file, on a background thread, and hands its result to
			// getDocSize and startDownloadDoc.
			new Thread(new LoadDocLengthRun(activity, this, mediaPlayBean.getMideaUrl())).start();
		}
	}

	@Override
	public void getDocSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public void startDownloadDoc() {
		String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);

		// The cache directory is created before downloading so that the downloader can write the
		// target file.
		File arfile = new File(GlobalConstants.saveQuestionFileDir() + "carch");
		if (!arfile.exists()) {
			arfile.mkdirs();
		}

		// An empty URL only shows the hint. The substring above is harmless here because "" gives
		// lastIndexOf -1 and substring(0).
		if (StringUtils.isEmpty(mediaPlayBean.getMideaUrl())) {// 链接错误提示
			ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
		} else {
			((QQuestionDetailActivity) activity).loadDialog.loadDialogDismiss();
			FrontDownload download = new FrontDownload(activity, this);
			try {
				download.startDownload(mediaPlayBean.getMideaUrl(), GlobalConstants.saveQuestionFileDir() + "carch/" + fileName, fileSize);
			} catch (Exception e) {
				// Download start failures are only printed, and the user sees no message.
				e.printStackTrace();
			}
		}
	}

	// 判断文件是否存在
	private boolean isFileThere(String fileName) {
		if (new File(GlobalConstants.saveQuestionFileDir() + "carch/" + fileName).exists())
			return true;
		else
			return false;
	}

	@Override
	public void downloadSuccess() {
		// Reuses the same type dispatch as showPDForEPUB, now that the file is at path.
		if ("epub".equals(mediaPlayBean.getUrlType())) {
			openEPUB();
		} else if ("p".equals(mediaPlayBean.getUrlType())) {
			openPDF();
		}
	}

	@Override
	public void downloadFail() {
		ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
	}

	// 打开epub文件
	private void openEPUB() {
		// The type is checked again on the local path, so a file whose name does not match the
		// expected type shows the hint instead of opening.
		if (MediaTypeJudge.getUrlType(path).equals("epub")) {
			MP4PlayLayout.isPlayVedioNow = false;
			// The activity's static callback field points at this controller, so it stays
			// reachable until the activity overwrites that field.
			EpubMainActivity.epubImpl = this;
			Intent intent = new Intent(activity, EpubMainActivity.class);
			intent.putExtra("path", path);
			activity.startActivity(intent);
		} else {
			ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
		}
	}

	// 打开pdf文件
	private void openPDF() {
		if (MediaTypeJudge.getUrlType(path).equals("p")) {
			VitamioPlayerLayout.isPlayVedioNow = false;
			PDFActivity.pdfImpl = this;
			Intent intent = new Intent(activity, PDFActivity.class);
			Bundle bundle = new Bundle();
			// Replaces the bean's remote URL with the local path before serializing it. Because
			// path ends in the same file name, a later showPDForEPUB on this bean still finds the
			// cached file.
			mediaPlayBean.setMideaUrl(path);
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
			// Setting ACTION_VIEW on an explicit intent still opens PDFActivity directly.
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
		} else {
			ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
		}
	}

	/********************************************** 返回 ***********************************************************************/
	@Override
	public void playBack(EpubMainActivity epubMainActivity) {

	}

	@Override
	public void playBack(PDFActivity pDFActivity) {

	}
	/**
	 * 获取话题详情
	 */
	public void requestTopicDetail(BaseLoadRequestHandler handler, String id) {
		// Differs from requestTopic: this one uses the question-module endpoint and parameters,
		// and its reply is parsed by parseTopicDetail.
		handler.sendRequest(RequestTask.getUrl("question/topicDetail"), QuestionRequestParams.getTopicDetail(id));
	}
	/**
	 * Returns null on any parse failure, so callers must check for null before reading the topic.
	 */
	public QTopicDetaiBean parseTopicDetail(String jsonStr) {
		try {
			return JsonUtils.parseToObjectBean(jsonStr, QTopicDetaiBean.class);
		} catch (Exception e) {
			return null;
		}
	}

}
