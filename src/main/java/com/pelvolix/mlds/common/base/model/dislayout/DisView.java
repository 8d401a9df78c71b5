/*
 * Discussion-list tab for SimpleActivity detail screens. On first display it wires up the
 * pull-to-refresh list, the add and close buttons and scroll forwarding, then has the activity's
 * discussion controller load data into a list and a DisAdapter owned by this view. Later displays
 * reset paging and start a pull-from-start refresh. Tapping an item stores its id statically,
 * builds a CommentOprateBean from the type of the hosting screen and opens DisDetailActivity for a
 * result, handing over the controller through a static field.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.upanddown.UpAndDownOnScrollListener;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 讨论列表.
 */
public class DisView extends BaseTabView implements AdapterView.OnItemClickListener, View.OnClickListener{

	private SimpleActivity activity;
	private DisControllerImpl controller;
    private ListView mListView;
    private View layoutAddDis,close;
    private PullToRefreshListView rListView;

    private List<Object> list;
    private DisAdapter adapter;
    public static final int REQUEST_DETAIL_CODE = 0x999;
	/**
	 * Static id of the last tapped discussion, set on each item click and readable without an
	 * instance.
	 */
	public static String comment_id;

	@Override
	public void initEvent() {
		// This guard makes setup run once per view; updateView checks the same flag to choose
		// between setup and refresh.
		if (isLoadData) {
			return;
		}
		isLoadData = true;
		layoutAddDis = baseView.findViewById(R.id.layoutAddDis);
		close= baseView.findViewById(R.id.close);
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		layoutAddDis.setOnClickListener(this);
		close.setOnClickListener(this);
		// Scroll events are forwarded to upScroll and downScroll. Like addDiscuss and colse, these
		// are protected hooks that do nothing unless overridden.
		rListView.setOnScrollListener(new UpAndDownOnScrollListener(new UpAndDownOnScrollListener.UPandDownScrollListener() {
            @Override
            public void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
              DisView.this.upScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
            }

            @Override
            public void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				DisView.this.downScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
            }
        }));
        // mContext must be a SimpleActivity whose controller is a SubDisControllerImpl, or these
        // casts throw.
        activity=(SimpleActivity) mContext;
        controller=((SimpleActivity.SubDisControllerImpl)activity.getController()).getDisControllerImpl();
        list = new ArrayList<>();
        adapter=new DisAdapter(activity,list);
        // The list and adapter are registered with the controller through setUIDao before the
        // first request. onItemClick reads items from this same list.
        controller.requestDisList(controller.setUIDao(list, adapter, baseView));
	}

	@Override
	public void updateView() {
		if (!isLoadData) {
			initEvent();
		} else {
            // On refresh, paging restarts and the mode is limited to pull-from-start. Any pending
            // refresh is completed before setRefreshing starts a new one, and the list scrolls to
            // the top.
            controller.getDisListView().setStartParams();
            rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            rListView.onRefreshComplete();
            rListView.setRefreshing();
			mListView.setSelection(0);
		}
	}
    protected void upScroll(AbsListView view,int fist,int con, int toalCount){}

    protected void downScroll(AbsListView view,int fist,int con, int toalCount){}

    protected void addDiscuss(){}

	protected void colse(){}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view's positions run one ahead of the data list, so tapped position 1 reads
		// list index 0.
		comment_id = ((DisBean)list.get(position-1)).getMy_id();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("serializeEntity", (Serializable)list.get(position-1));
		CommentOprateBean bean=new CommentOprateBean();
		// The business type and id come from the hosting screen: a course, a library document or a
		// study path. Any other host leaves both unset in the bean.
		if(mContext instanceof CourseDetailActivity){
			bean.setBusinessType("course_info");
			bean.setBussionId(((CourseDetailActivity)mContext).getCourseId());
		}else if(mContext instanceof DocDetailActivity){
			bean.setBusinessType("library_doc");
			bean.setBussionId(((DocDetailActivity)mContext).getDocId());
		}else if(mContext instanceof PathDetailActivity){
			bean.setBusinessType("study_path");
			bean.setBussionId(((PathDetailActivity)mContext).getPathId());
		}
		mBundle.putSerializable("CommentOprateBean",bean);
		// The controller reaches the detail screen through this static field, which is set before
		// the activity starts.
		DisDetailActivity.SimpleDetailControllerUtils.controller = controller;
		Intent intent = new Intent(activity, DisDetailActivity.class);
		intent.putExtras(mBundle);
        ActivityUtils.startActivityForResult(activity,intent, REQUEST_DETAIL_CODE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAddDis://添加讨论
			addDiscuss();
			break;
		case R.id.close:
			colse();
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.common_view_detail_dis;
	}
}
