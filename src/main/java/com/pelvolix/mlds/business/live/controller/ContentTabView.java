/*
 * Runs the interactive chat tab as a ListView bound to a ChatAdapter over a raw list of chat
 * beans. toBean builds a ChatBean stamped with the current time. getChatWithPublic appends it,
 * passes the player's current self info to the adapter again, refreshes the view and scrolls to
 * the newest row. The activity's player must exist before construction, because initUI reads its
 * self info.
 */
package com.pelvolix.mlds.business.live.controller;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.ChatAdapter;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动页面
 *
 */
@SuppressLint({"InflateParams", "NewApi"})
public class ContentTabView {
    public List list;				 //互动评论列表集合
    View baseView;
    private LiveDetailActivity context;    //我的上下文
    public ListView lv;			//互动评论区列表
    private ChatAdapter adapter;	//互动评论列表数据适配器

    public ContentTabView(LiveDetailActivity liveDetailActivity, View view) {
        context = liveDetailActivity;
        baseView = view;

        initUI();

    }

    /**
     * 初始化互动页面
     */
    private void initUI() {
        list = new ArrayList();

        lv = (ListView) baseView.findViewById(R.id.list);
        // getmPlayer() must be non-null here; the self info is set again on every message in
        // getChatWithPublic.
        adapter = new ChatAdapter(context, list, context.getmPlayer().getSelfInfo());
        lv.setAdapter(adapter);
    }

    public void getChatWithPublic(ChatBean bean) {
        list.add(bean);
        adapter.setmUserInfo(context.getmPlayer().getSelfInfo());
        adapter.notifyDataSetChanged();
        // lv.getCount() - 1 is the last row, so after the first message this scrolls to row 0.
        lv.smoothScrollToPosition(lv.getCount() - 1);

    }

    public ChatBean toBean(long senderId, String senderName, String text, String rich) {
        ChatBean bean = new ChatBean();
        bean.setRich(rich);
        bean.setTime(format());
        bean.setSenderName(senderName);
        bean.setSenderId(senderId);
        bean.setText(text);
        return bean;
    }

    private String format() {
        // Only the time of day is kept, using pattern "hh:mm:ss"; no date part goes into the bean.
        return DateUtils.dateStrToStr(DateUtils.getCurrentDate(), "hh:mm:ss");
    }

}
