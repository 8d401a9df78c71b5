/*
 * Pull-to-refresh question list for one home tab. The controller fills allList through allAdapter.
 * Tapping a row requests its detail, which onSuccess parses into the static
 * QQuestionDetailActivity.detailBean before starting that screen. Scroll events drive the host's
 * QuestionFragment: the scroll state is passed to hideView, and its to-top view is toggled while
 * the pager is on position 1. The static inTimeRefreshTAG lets other code ask for a refresh on the
 * next onResume. Cached list data is saved in onDestroy.
 */
package com.pelvolix.mlds.business.question.view.home;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.home.QHomeController;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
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

public class QAllQuestionBaseFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

    /**
     * Static, so it is shared by every instance. The first instance that resumes with a working
     * network clears it.
     */
    public static boolean inTimeRefreshTAG ;
	
	private PullToRefreshListView allRefreshListView;
	private ListView mAllListView;
	
	private MainActivity activity;
	
	private QHomeController controller;
	
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private BaseLoadRequestHandler requestHandle;
	
	private List<Object> allList;
	
	private QQuestionAdapter adapter;
	private QQuestionAdapter allAdapter;

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_question_layout;
	}

	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();
		
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity = (MainActivity) getActivity();
		
		controller = new QHomeController(this, getFragTag());
		allList = new ArrayList<Object>();
		// The adapter's third argument and the empty image both depend on whether this tab's tag
		// equals question_model_home_allquestion_question_tag.
		if (getFragTag().equals(ResourceUtils.getString(R.string.question_model_home_allquestion_question_tag))) {
			allAdapter = new QQuestionAdapter(getActivity(), allList,8, null);
		} else {
			allAdapter = new QQuestionAdapter(getActivity(), allList, 9, null);
		}
		
		controller.setUIDao(allList, allAdapter, baseView);
		mAllListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		if (getFragTag().equals(ResourceUtils.getString(R.string.question_model_home_allquestion_question_tag))) {
			questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_three));
		} else {
			questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_four));
		}
		controller.requestListData(controller.getDao(), questionEmptyView);

		mAllListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Relies on the host being MainActivity, as cast in initEvent.
				activity.getQuestionFragment().hideView(scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only acts while QuestionFragment's pager is on position 1. For example, a last
				// visible position of 7 shows the to-top view and 6 hides it, counting the header
				// row.
				if (QuestionFragment.currentViewPagerPostion == 1) {
					if (mAllListView.getLastVisiblePosition() >= 7) {
						activity.getQuestionFragment().getToTopView()
								.setVisibility(View.VISIBLE);
					} else {
						activity.getQuestionFragment().getToTopView()
								.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	@Override
	public void onSuccess(Map<String, Object> headers, String respanse) {
		QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(respanse);
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Position 0 of the refreshable view is taken by the pull-to-refresh header, so position 1
		// maps to allList index 0.
		QQuestionBean bean = (QQuestionBean) allList.get(position-1);
		controller.requestQuestionDetail(requestHandle, bean.getQuestion_id());
	}

	public List<Object> getList() {
		return allList;
	}

	public BaseAdapter getAdapter() {
		return allAdapter;
	}

	@Override
	public void refreshCarchData() {
		// refreshCarchData is an inherited flag. Setting it makes the cached data refresh run at
		// most once, and only when the list view reports that it has cached data.
		if (!refreshCarchData && controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}

	@Override
	public void onDestroy() {
		// Saves the controller's cache before the superclass teardown runs.
		controller.saveCacheData();
		super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
        inTimeRefresh();
    }

    public void inTimeRefresh() {
        if (inTimeRefreshTAG && PhoneUtils.isNetworkOk(getActivity())) {
            try {
                if (allRefreshListView != null) {
                    // Pull-from-start mode is set before setRefreshing(false), which starts a
                    // refresh without the scroll animation.
                    allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    allRefreshListView.setRefreshing(false);
                }
                // The flag is cleared even when allRefreshListView is null. It stays set if either
                // call above throws.
                inTimeRefreshTAG = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void toTop() {
		if (mAllListView!=null) {
			// Selecting position 0 jumps the list back to its header row.
			mAllListView.setSelection(0);
		}
	}
}
