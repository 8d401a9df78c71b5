/*
 * Loads the activity list page by page through BasePullToRefreshListView, which calls back here
 * for the URL, the parameters, the bean class, the adapter and the list it fills. The tab tag
 * decides which status is asked for. A tap stores the entry's type in openType and sends the
 * matching detail request through BaseLoadRequestHandler. onSuccess reads openType again to parse
 * the answer and open the right screen, so the two if chains must keep the same cases.
 */
package com.pelvolix.mlds.business.active.view;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.active.adapter.ActiveAdapter;
import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.ActiveRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of the activities page: a paged list of the activities in progress or of past ones,
 * chosen by the fragment tag (the tab title). A tap opens the activity by its type, as the home
 * page's recommended activities do.
 */
public class ActiveFragment extends SimpleFragment implements ListCallBack, AdapterView.OnItemClickListener,
		LoadRequesHandlerCallBack {

	/**
	 * Filled by the list view and shown by the adapter; an entry's index is its list position
	 * minus one.
	 */
	private List<ActiveListBean> list;
	private ActiveAdapter adapter;
	private BasePullToRefreshListView listView;
	private BaseLoadRequestHandler requestHandle;
	/** type of the tapped activity, read when its details come back */
	private String openType = "";

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initEvent() {
		// The list and adapter are made before the list view, which gets this fragment as its
		// callback. The first load is started only after the click listener is set.
		list = new ArrayList<ActiveListBean>();
		adapter = new ActiveAdapter(getActivity(), list, getFragTag());
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		listView.fristLoadRequest();
	}

	/** Loads the list again from its first page. */
	public void reload() {
		// Paging is reset to its start first, so the load that follows asks for the first page
		// again rather than the next one.
		listView.setStartParams();
		listView.otherLoadRequest();
	}

	public void refreshComplete() {
		listView.refreshComplete();
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("activity/findActivityList");
	}

	/** "1": activities in progress, "2": past ones. */
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// Any tag other than the in-progress title gives "2", the past-tab title included. The
		// page number must be an Integer in the map the list view passes.
		String type = getFragTag().equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str)) ? "1" : "2";
		return ActiveRequestParams.getActiveList(type, (Integer) map.get("pageNumber"));
	}

	@Override
	public Class<?> parseClass() {
		return ActiveListBean.class;
	}

	@Override
	public ActiveAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	/**
	 * Left empty: nothing extra is done before or after the list JSON is parsed.
	 */
	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}

	@Override
	public List<?> loadLocalCache() {
		// Null: this list keeps no local cache.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list's refresh header
		ActiveListBean bean = list.get(position - 1);
		// Only the latest tap's type is kept. If a second entry is tapped before the first answer
		// comes back, both answers are parsed by the second type. Types outside "1" to "5" send
		// nothing.
		openType = bean.getType();
		if ("1".equals(openType)) {
			requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(bean.getMy_id()));
		} else if ("2".equals(openType)) {
			requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"), RequestParams.get_IsCan_SURVEY(bean.getMy_id()));
		} else if ("3".equals(openType)) {
			requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(bean.getMy_id()));
		} else if ("4".equals(openType)) {
			requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(bean.getMy_id()));
		} else if ("5".equals(openType)) {
			requestHandle.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"), RequestParams.get_Exam_Detail(bean.getMy_id()));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> resultParams, String result) {
		// Example: a tapped exam sets openType to "3", so the result is parsed as ExamDetailBean
		// and ExamDetailActivity opens. A live ("4") goes through IntoLiveDetail with the "live"
		// mode.
		if ("1".equals(openType)) {
			CurrentUserRoleManage.intoDetail(getActivity(), TrainParseJsonHandler.parseJson(result));
		} else if ("2".equals(openType)) {
			ActivityUtils.startActivity(getActivity(), SurveyDetailTwoActivity.class, JSON.parseObject(result, SurveyDetailBean.class));
		} else if ("3".equals(openType)) {
			ActivityUtils.startExamActivity(getActivity(), JsonUtils.parseToObjectBean(result, ExamDetailBean.class), ExamDetailActivity.class);
		} else if ("4".equals(openType)) {
			IntoLiveDetail.intoDetail(getActivity(), JsonUtils.parseToObjectBean(result, LiveBean.class), "live");
		} else if ("5".equals(openType)) {
			ActivityUtils.startExamActivity(getActivity(), JsonUtils.parseToObjectBean(result, SimuExamDetailBean.class),
					SimuExamDetailActivity.class);
		}
	}
}
