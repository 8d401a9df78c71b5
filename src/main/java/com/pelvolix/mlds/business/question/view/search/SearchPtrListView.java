/*
 * Pull-to-refresh list used by the search screens. Every constructor only forwards its arguments
 * to BasePullToRefreshListView. The single override, initProperty, resets the paging state, sets
 * the refresh mode and adapter, attaches an empty-state prompt view and registers the last-item
 * listener.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

public class SearchPtrListView extends BasePullToRefreshListView {

    /**
     * Variant that also sets the page size and a custom requester string; both are only handed to
     * the base class.
     */
    public SearchPtrListView(Context context, ListCallBack callBack,PullToRefreshBase.Mode refreshMode, int pageSize,String customRequester){
        super(context,callBack,refreshMode,pageSize,customRequester);
    }
    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode) {
        super(context, callBack, refreshMode);
    }

    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode, View currentView) {
        super(context, callBack, refreshMode, currentView);
    }

    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode, LocalDateInterface localDateInterface) {
        super(context, callBack, refreshMode, localDateInterface);
    }

    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode, LocalDateInterface localDateInterface, View currentView) {
        super(context, callBack, refreshMode, localDateInterface, currentView);
    }

    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode, LocalDateInterface localDateInterface, AfterRefreshInter inter) {
        super(context, callBack, refreshMode, localDateInterface, inter);
    }

    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode, LocalDateInterface localDateInterface, BasePullToRefreshListView.AfterRefreshInter inter, View currentView) {
        super(context, callBack, refreshMode, localDateInterface, inter, currentView);
    }

    public SearchPtrListView(Context context, ListCallBack callBack) {
        super(context, callBack);
    }

    public SearchPtrListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode refreshMode, boolean isShowPrompt) {
        super(context, callBack, refreshMode, isShowPrompt);
    }

    /**
     * 初始化属性*/
    @Override
    protected void initProperty(PullToRefreshBase.Mode refreshMode){
        //设置为非最后一页
        this.isLastPage = false;
        // Mode is applied before paging defaults and the adapter, so the list is configured before
        // any data is bound.
        mPullRefreshListView.setMode(refreshMode);
        //设置为刚启动刷新状态
        this.isStartRefresh = true;
        //设置页码和开始索引
        setPageDefaultParams();
        // The adapter is taken from the callback, which therefore must return it by the time
        // initProperty runs.
        mPullRefreshListView.setAdapter(callBack.getAdapter());
        // The list's tag caches the prompt view, so running initProperty again on the same list
        // reuses the existing empty view instead of creating a new one. Any non-null tag must be a
        // BasePromptView, or the cast below throws ClassCastException.
        if(mPullRefreshListView.getTag() == null){
            promptView = new BasePromptView(context,this);
            mPullRefreshListView.setEmptyView(promptView.getPromptView());
            mPullRefreshListView.setTag(promptView);
        }else{
            promptView = (BasePromptView) mPullRefreshListView.getTag();
        }
        //如果定义了的布局颜色，则改变其布局颜色
        if(this.customLayoutColor != 0){
            promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
        }

        //监听最后一项可见监听器
        refreshListener2();

    }
}
