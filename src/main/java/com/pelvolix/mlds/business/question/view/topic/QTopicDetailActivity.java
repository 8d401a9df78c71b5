/*
 * Shows one topic as a header view and a discussion view, both inflated from this activity's
 * layout inside a pull-to-refresh scroll view. The topic data lives in the static detailBean,
 * which must be set before the activity starts. The content view reads it while it is built, and
 * the discussion view reads it on tab changes. On resume, if inTimeRefreshTAG was raised, the
 * activity requests the topic again; onSuccess then replaces detailBean and asks both child views
 * to refresh.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.Map;

public class QTopicDetailActivity extends SimpleActivity  implements LoadRequesHandlerCallBack {
    private PullToRefreshScrollView pullRefreshScrollView;

    private BaseLoadRequestHandler requestHandle;

    private QTopicDetailController controller;

    /**
     * Shared with the child views and read during the content view's construction, so it must be
     * non-null before this activity's layout is inflated.
     */
    public static QTopicDetaiBean detailBean;

    private QTopicContentView contentView;
    private QTopicDiscussView controllerView;

    @Override
    protected void initView() {
        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
        contentView = (QTopicContentView) findViewById(R.id.contentView);
        controllerView = (QTopicDiscussView) findViewById(R.id.controllerView);
    }

    @Override
    protected void initEvent() {
        // Cleared on each start; the content view raises it when the follow state changes.
        isFreshData = false;
        requestHandle = new BaseLoadRequestHandler(this, this);
        controller = new QTopicDetailController(this);

        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(mContext);
            }
        });
        findViewById(R.id.detailMoreView).setVisibility(View.INVISIBLE);
        TextView titleTxt = (TextView) findViewById(R.id.common_activity_title_textview);
        // The title also comes from detailBean, so a null bean fails here as well.
        titleTxt.setText(detailBean.getName());
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_topic_detail;
    }

    public QTopicDiscussView getControllerView() {
        return controllerView;
    }

    public QTopicContentView getContentView() {
        return contentView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inTimeRefresh();
    }

    /**
     * Static flags shared across screens: cheouk_follow holds "1" or "0" as set by the content
     * view, and inTimeRefreshTAG asks the next onResume for one reload.
     */
    public static boolean isFreshData = false;
    public static String cheouk_follow;
    public static boolean inTimeRefreshTAG = false;

    /**
     * Runs only when the flag is set and the network is up. The flag is cleared after the request
     * is issued, so one raise gives one reload. An exception leaves the flag set, so the next
     * resume tries again.
     */
    public void inTimeRefresh() {
        if (inTimeRefreshTAG && PhoneUtils.isNetworkOk(mContext)) {
            try {
                controller.requestTopicDetail(requestHandle, detailBean.getMy_id());
                if (pullRefreshScrollView != null) {
                    // The scroll view is limited to pulling from the top and is put into its
                    // refreshing state.
                    pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullRefreshScrollView.setRefreshing(false);
                }
                inTimeRefreshTAG = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }


    public PullToRefreshScrollView getPullRefreshScrollView() {
        return pullRefreshScrollView;
    }


    @Override
    public void onSuccess(Map<String, Object> returnMap, String content) {
        try {
            // Replaces the shared bean, so later reads by either child view see the new topic; a
            // parse or refresh failure is only printed.
            detailBean = controller.parseTopicDetail(content);
            if (controllerView != null) {
                controllerView.refreshView();
            }
            if (contentView != null) {
                contentView.refreshView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
