/*
 * Builds the live chapter tab: it finds the chapter ListView in the given root view and binds a
 * LiveChaptersAdapter over a new, empty list. The list and adapter are public fields, left for
 * other code to fill and refresh.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.LiveChaptersAdapter;
import com.pelvolix.mlds.business.live.bean.ChapterInfo;
import com.pelvolix.mlds.business.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播章节页面
 */
public class ChaptersTabView {
    protected Context context;
    protected View baseView;
    protected LiveBean bean;
    public List<ChapterInfo> chaptersList;//章节
    public LiveChaptersAdapter chaptersAdapter;//章节数据适配器
    public ListView lv;			//章节列表
    public ChaptersTabView(Context context, View view, LiveBean bean){
        baseView = view;
        this.context = context;
        this.bean = bean;
        // initUI runs inside the constructor, so baseView must already contain R.id.chapters_list,
        // or findViewById returns null and setAdapter throws.
        initUI();
    }

    public void initUI(){
        lv = (ListView) baseView.findViewById(R.id.chapters_list);
        //初始化章节集合
        chaptersList = new ArrayList<ChapterInfo>();
        chaptersAdapter = new LiveChaptersAdapter(chaptersList, lv);
        lv.setAdapter(chaptersAdapter);//设置listview适配器
    }

}
