/*
 * Shows a pull-to-refresh list of required learning items and opens the detail screen for the one
 * the user taps. Setup shares one list between this fragment, the adapter and the controller, and
 * asks the controller to load it. A tap has the controller send a detail request, and the fragment
 * records the item's type (and, for paths, its cover). When the response arrives, onSuccess parses
 * the JSON into the bean for the recorded type and starts the matching activity. The tap must
 * therefore always come before the response.
 */
package com.pelvolix.mlds.business.main.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.adapter.MoreContentAdapter;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.business.main.controller.ObligatoryController;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObligatoryBFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private PullToRefreshListView rListView;
	private ListView mListView;
	private ObligatoryController controller;
	private List<Object> homeMoreObliBeans;
	private MoreContentAdapter adapter;
	private MoreObligatoryActivity activity;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Set on each tap and read later in onSuccess; a second tap before the first response arrives
	 * overwrites both values.
	 */
	private String currentType,path_cover;
	@Override
	public int getLayout() {
		return R.layout.activity_msg_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		activity = (MoreObligatoryActivity) getActivity();
		// The same list instance goes to the adapter and to the controller, so rows the controller
		// adds show up through the adapter without copying.
		homeMoreObliBeans = new ArrayList<>();
		adapter = new MoreContentAdapter(activity, homeMoreObliBeans);
		controller = new ObligatoryController(this,getFragTag());
		// setUIDao must run before requestData, since the loaded data is written into the list and
		// adapter passed here.
		controller.setUIDao(homeMoreObliBeans, adapter, baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(activity, this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted down by one before indexing the bean list, so a tap at position 3
		// reads the bean at index 2.
		controller.toDetails(position-1, homeMoreObliBeans, requestHandle);
		currentType = ((HomeMoreObliBean) homeMoreObliBeans.get(position-1)).getType();
		if(StringUtils.isEquals(currentType, "path")){
			path_cover = ((HomeMoreObliBean) homeMoreObliBeans.get(position-1)).getCover();
		}
	}
	@Override
	public void onSuccess(Map<String, Object> map,String json) {
		
	 // Chooses the parser and target screen from the type stored by the last onItemClick; any
	 // other type is ignored.
	 switch (currentType) {
	case "course":
		ScormCategoryBean bean=JsonUtils.parseToObjectBean(json,ScormCategoryBean. class);
        if(bean!=null){
        	// Only a client type of "2" opens the course; any other value shows a toast instead.
        	if (bean.getClient_type().equals("2")) {
        	  ActivityUtils.startCourseActivity(getActivity(),bean,0);
			}else {
				ToastUtils.show(getContext(), ResourceUtils.getString(R.string.can_view_course_detail));
			}
        }else{
		   ToastUtils.show(getContext(),R.string.common_request_exception);
        }
		break;
	case "exam":
		ExamDetailBean examDetailBean=JsonUtils.parseToObjectBean(json,ExamDetailBean. class);
		ActivityUtils.startExamActivity(activity, examDetailBean, ExamDetailActivity.class);
		break;
	case "train":
		CurrentUserRoleManage.intoDetail(activity, TrainParseJsonHandler
				.parseJson(json));
		break;
	case "gensee":
		IntoLiveDetail.intoDetail(activity, JsonUtils.parseToObjectBean(json,
                LiveBean.class), "live");
		break;
	case "survey":
		// Unlike the other cases, this one parses with fastjson directly rather than through
		// JsonUtils.
		SurveyDetailBean surveyBean = JSON.parseObject(json, SurveyDetailBean.class);
        ActivityUtils.startActivity(activity, SurveyDetailTwoActivity.class, surveyBean);
		break;
	case "path":
		PathDetailBean pathBean=JsonUtils.parseToObjectBean(json,PathDetailBean.class);
		if(pathBean!=null){
			// The detail response is given the cover taken from the list item at tap time before
			// the path screen opens.
			pathBean.setCover_url(path_cover);
           ActivityUtils.startPathDetailActivity(activity, pathBean);
		}else{
			ToastUtils.show(activity,R.string.common_request_exception);
		}

		break;
	default:
		break;
	}
	
	}

}
