/*
 * Shows a course's notes as a pull-to-refresh list tab inside CourseDetailActivity, where the
 * apply status in the host's detail bean gates every action. initEvent wires the views once and
 * hands the list, adapter and root view to the TabViewPagerController, which loads the notes;
 * updateView later resets paging and pulls to refresh. Tapping a note opens DetailNoteActivity in
 * edit mode, a long press confirms and requests deletion with the reply on deleteNoteHandler, and
 * the add row opens the host's input view. Status 0 gives a no-permission hint, 4 allows the
 * action, and any other value shows a hint toast instead.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.DetailNoteAdapter;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情笔记视图
 */
public class DetailNoteView extends BaseTabView implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TabViewPagerController tabPagerController;
    private PullToRefreshListView rListView;
    private ListView mListView;
    private List<Object> list;
    private DetailNoteAdapter adapter;
    /**
     * Host activity cast from mContext, so this view needs CourseDetailActivity as its context; it
     * supplies the controller, the detail bean and the input view.
     */
    private CourseDetailActivity activity;
    private View layoutAddNote;

    @Override
    public void initEvent() {
        // isLoadData makes this setup run once; later calls to updateView take the refresh branch
        // instead.
        if (!isLoadData) {
            isLoadData = true;
            layoutAddNote = baseView.findViewById(R.id.layoutAddNote);
            rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
            mListView = rListView.getRefreshableView();

            mListView.setOnItemClickListener(this);
            layoutAddNote.setOnClickListener(this);

            activity = (CourseDetailActivity) mContext;
            tabPagerController = activity.getController().getTabPagerController();
            list = new ArrayList<>();
            adapter = new DetailNoteAdapter(activity, list);
            adapter.setBaseTabView(this);

            //注册网络请求监听
            tabPagerController.requestNoteList(tabPagerController.setUIDao(list, adapter, baseView));
        }
    }

    @Override
    public void updateView() {
        if (!isLoadData) {
            initEvent();
        } else {
            //重置参数，刷新列表
            tabPagerController.getNoteDisView().setStartParams();
            rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            rListView.setRefreshing();
            mListView.setSelection(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //侧滑打开的，不响应点击事件
        if (!LeftDeleteView.deleteOpen) {
            if (activity.getDetailBean().getApply_status() == 0) {
                ToastUtils.show(activity, activity.preStr(R.string.course_detail_notepad_noauthor_hint));
            } else if (activity.getDetailBean().getApply_status() == 4) {
                // DetailNoteActivity reads this static controller in edit mode and casts it to
                // TabViewPagerController, so it must be set before that activity starts.
                SimpleActivity.controllerImpl = activity.getController().getDisControllerImpl();
                Intent intent = new Intent(activity, DetailNoteActivity.class);
                intent.putExtra(DetailNoteActivity.COURSE_ID, activity.getDetailBean().getCourse_id());
                intent.putExtra("type", 1);
                // List view positions are one ahead of list indices here, so tapping position 1
                // reads list.get(0).
                intent.putExtra("content", ((DetailNoteBean) list.get(position - 1)).getContent());
                intent.putExtra("note_id", ((DetailNoteBean) list.get(position - 1)).getMy_id());
                // The result, carrying DetailNoteActivity.HASNEWNOTE, returns to the host activity
                // under request code 60002.
                activity.startActivityForResult(intent, 60002);
            } else {
                ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The popup's left button only closes it; the right button repeats the status check before
        // deleting.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_note_delete_hint));
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (activity.getDetailBean().getApply_status() == 0) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_notedelete_noauthor_hint));
                } else if (activity.getDetailBean().getApply_status() == 4) {
                    if (PhoneUtils.isNetworkOk(mContext)) {
                        popupWindow.dismiss();
                        DetailNoteBean bean = (DetailNoteBean) list.get(position - 1);
                        // The target bean is stored on the adapter before the delete request is
                        // sent; the reply handler itself does not change the list.
                        adapter.deleteBean = bean;
                        tabPagerController.requestDeleteNote(bean.getMy_id(), deleteNoteHandler);
                    } else {
                        ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                    }
                } else {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
                }
            }
        });
        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }

    /**
     * 删除回传
     */
    private Handler deleteNoteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 3 only redraws the adapter, 4 shows a fixed failure toast and 7 shows the
            // server message from the BaseJson; other codes are ignored.
            switch (msg.what) {
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_note_delete_fail));
                    break;
                case 7:
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(mContext, baseJson.getMsg());
                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayout() {
        return R.layout.course_view_detail_note;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAddNote:
                if (activity.getDetailBean().getApply_status() == 0) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_notepad_noauthor_hint));
                } else if (activity.getDetailBean().getApply_status() == 4) {
                    // New notes are entered through the host activity's shared input view here,
                    // not through DetailNoteActivity.
                    activity.getInputContentView().showView(2);
                } else {
                    // The message string holds a %s placeholder that is filled with a second
                    // string resource.
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart)
                            .replace("%s", ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint3)));
                }
                break;
        }
    }
}
