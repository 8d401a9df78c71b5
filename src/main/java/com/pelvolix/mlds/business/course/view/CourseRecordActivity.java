/*
 * Shows a titled list of study records taken from the launching intent. The records come from the
 * parcelable list extra "record_data" and the title from "record_data_title". initView must run
 * before initEvent, because initEvent sets the adapter on the list found there.
 */
package com.pelvolix.mlds.business.course.view;

import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.CourseRecordAdapter;
import com.pelvolix.mlds.business.course.bean.CourseStudyRecordBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;

import java.util.ArrayList;

public class CourseRecordActivity extends SimpleActivity{
    private String title;
    private ListView listView;
    private ArrayList<CourseStudyRecordBean> data;
    private CourseRecordAdapter recordAdapter;

    @Override
    protected void initEvent() {
        // Both extras must be put in by the caller. getParcelableArrayListExtra returns null when
        // "record_data" is missing.
        data = getIntent().getParcelableArrayListExtra("record_data");
        title = getIntent().getStringExtra("record_data_title");
        TitleView titleView = (TitleView)findViewById(R.id.title_bar_layout);
        titleView.setTitleAndBackEvent(title);
        recordAdapter = new CourseRecordAdapter(this, data);
        listView.setAdapter(recordAdapter);
        // Tells the list to redraw with the records just handed to the adapter.
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.record_data);
    }

    @Override
    public SimpleControllerImpl getController() {
        // No controller is used here.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.course_record_layout;
    }
}
