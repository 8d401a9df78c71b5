/*
 * Builds and starts the reply list for one comment. The constructor first fills a
 * SimpleFragmentDao with the list, adapter and top view. It then adds DisBean as the parse type,
 * the reply-list URL and the request parameters for the comment id. Finally it creates a
 * pull-to-refresh list that works in both directions and fires its first load. This order matters:
 * SimpleFragmentController reads the URL, params and parse class from the dao, so the dao must be
 * complete before requestData runs. As the LocalDateInterface it has no local cache, so nothing is
 * looked up or saved.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;

/**评论详情页控制器
 */

public class MsgToDisDetailControl implements SimpleActivity.SimpleControllerImpl,LocalDateInterface {

    private SimpleFragmentDao dao;
    public MsgToDisDetailControl(Context context, String commentId, List<Object> list,ListAdapter adapter
            ,View topView) {
        this.dao = new SimpleFragmentDao();
        setUIDao(list, adapter,topView);
        setDataDao(commentId);
        requestData(context);
    }

    public void setUIDao(List<Object> list, ListAdapter adapter,View topView) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(topView);
    }

    private void setDataDao(String id){
        dao.setJsonBean(DisBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/comment/replyList"));
        // SimpleFragmentController overwrites the sid and pageNumber entries of this map on every
        // request, so only the other entries set here last beyond the first page.
        dao.setParams(RequestParams.getCourseCommentList("", id, 1));
    }

    public void requestData(Context context) {
        BasePullToRefreshListView cycle =new BasePullToRefreshListView(context,
                new SimpleFragmentController(dao, this), PullToRefreshBase.Mode.BOTH,this);
        cycle.fristLoadRequest();
    }

    @Override
    public void findLocalData() {
    }

    @Override
    public boolean isNeedSave() {
        // Returning false means the list is never persisted, which matches the empty save and
        // findLocalData.
        return false;
    }

    @Override
    public void save(List<Object> list) {
    }
}
