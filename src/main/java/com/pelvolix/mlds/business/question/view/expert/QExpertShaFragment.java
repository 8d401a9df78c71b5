/*
 * Shows an expert's question list and opens a tapped question's detail screen. The controller
 * receives the list, adapter and root view, and fills the list. Tapping a row stores the question
 * and asks the controller for its detail, which comes back through onSuccess. onSuccess parses the
 * response into the static QQuestionDetailActivity.detailBean and starts that activity. For the
 * tab whose tag equals question_detail_expert_tag_share_my, questions with audit status "0" or "2"
 * are opened for a result, and a RESULT_OK reply removes that question from the list.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QExpertShaFragment extends SimpleFragment
		implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,QDetailPullViewInteface {

    /**
     * Used as the request code for startActivityForResult and matched against requestCode in
     * onActivityResult.
     */
    public static final int RESULT_CODE = 711;

	private QExpertDetailActivity activity;
	
	/**
	 * The same list object is given to the adapter and the controller, and onActivityResult
	 * removes items from it directly.
	 */
	private List<Object> list;
	private QQuestionDetailAdapter adapter;
	private QExpertDetailController controller;
	
	private ListView mListView;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	/**
	 * Set in onItemClick before the detail request is sent, then read by onSuccess and
	 * onActivityResult, so both act on the last tapped question.
	 */
	private QQuestionBean questionBean;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		// The shared layout contains an add-discussion view, which this fragment hides.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView
				.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The cast means the host must be QExpertDetailActivity, otherwise a ClassCastException is
		// thrown here.
		activity = (QExpertDetailActivity)getActivity();
		list = new ArrayList<Object>();
		// The adapter wraps the same list instance that is passed to the controller on the next
		// lines.
		adapter = new QQuestionDetailAdapter(getActivity(), list,getFragTag(),"0");

		controller = new QExpertDetailController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		// Responses to requests made with this handler come back to onSuccess of this fragment.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		if (getFragTag().equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))) {
			questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_ten));
		} else {
			questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_four));
		}
		// The controller is given the empty view along with the data access object for the first
		// list load.
		controller.requestListData(controller.getDao(), questionEmptyView);
		
		((PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	@Override
	public void onSuccess(Map<String, Object> headers, String respanse) {
		if (getFragTag().equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))) {
            // Audit status "0" or "2" opens the detail for a result with isCheckOrReject set to
            // true. Any other status opens it plainly. In both cases the static bean is set before
            // the activity starts.
            if (questionBean.getAudit_status().equals("0")
                    || questionBean.getAudit_status().equals("2")){
                QQuestionDetailBean detailBean = controller.parseQuestionDetail(respanse);
                Intent intent = new Intent(getActivity(),QQuestionDetailActivity.class);
                QQuestionDetailActivity.detailBean = detailBean;
                intent.putExtra("isCheckOrReject",true);
                ActivityUtils.startActivityForResult(getActivity(), intent, RESULT_CODE);
            } else {
                QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(respanse);
                ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
            }
		} else {
			QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(respanse);
			ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This only shows a toast and does not return, so the detail request below is still sent.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
		} 

		// The position is used directly as the list index, with no header offset.
		questionBean = (QQuestionBean) list.get(position);
		controller.requestQuestionDetail(requestHandle, questionBean.getQuestion_id());
	}
	

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null if the controller has not been created yet or if any exception is thrown
		// while getting the listener.
		try {
			if(controller != null){
				return controller.getDisListView().getRefreshListener2();
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The question is removed with List.remove(Object), so it is matched by equals, and the
        // adapter is then told to redraw.
        if (requestCode == RESULT_CODE && resultCode == Activity.RESULT_OK) {
            list.remove(questionBean);
            adapter.notifyDataSetChanged();
        }
    }
}
