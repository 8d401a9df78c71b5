/*
 * Shows topic items as one home-page block. ModelBaseLayout.setView picks the page size and
 * layout, then calls setModelOther here to choose a topic adapter and turn each HomeTopicBean into
 * a TopicBean. A tap on an item opens TopicDetailsActivity with the TopicBean at the same
 * position, so topicBeanList must stay in the same order as dataLists.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.adapter.TopicHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.TopicListAdapter;
import com.pelvolix.mlds.business.home.adapter.TopicTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTopicLayout extends ModelBaseLayout {
    private ArrayList<TopicBean> topicBeanList = new ArrayList<>();

    public HomeTopicLayout(Context context, HomeCarchController carchController,
                           String titleShowName) {
        super(context);
        // The title is stored on the shared model bean here and only appears once setView hands
        // the bean to the view pager.
        modelBean.setTitleName(titleShowName);
    }

    @Override
    protected void setModelOther(int showType) {
        switch (showType) {
            default:
                modelBean.setAdapterClass(TopicHoriAdapter.class);
                break;
            // Only this case swaps in the topic-specific horizontal layout, replacing the course
            // layout that showLayout set just before; the default case keeps that course layout.
            case MODEL_TYPE_HORI:
                modelBean.setLayout(R.layout.home_model_horizontal_listview_topic_layout);
                modelBean.setAdapterClass(TopicHoriAdapter.class);
                break;
            case MODEL_TYPE_LIST:
                modelBean.setAdapterClass(TopicListAdapter.class);
                break;
            case MODEL_TYPE_TWO:
                modelBean.setAdapterClass(TopicTwoAdapter.class);
                break;
            case MODEL_TYPE_FOUR:
                modelBean.setAdapterClass(TopicTwoAdapter.class);
                break;
        }
        modelBean.setNeedIndicator(false);
        // The list is rebuilt on every setView call, so clearing it first keeps earlier topics
        // from piling up ahead of the new ones.
        topicBeanList.clear();
        // The unchecked cast needs dataLists to hold HomeTopicBean items; any other element type
        // throws ClassCastException inside this loop.
        for (HomeTopicBean bean : (List<HomeTopicBean>) dataLists) {
            TopicBean topicBean = new TopicBean();
            topicBean.setMy_id(bean.getMy_id());
            topicBean.setCover(bean.getCover());
            topicBean.setDescription(bean.getDescription());
            topicBean.setTitle(bean.getTitle());
            topicBean.setCourse_count(bean.getCourse_count());
            topicBean.setDoc_count(bean.getDoc_count());
            topicBean.setBrowse_count(bean.getBrowse_count());
            topicBeanList.add(topicBean);
        }
    }

    @Override
    public void setItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // position indexes topicBeanList, whose i-th entry was copied from the i-th data item in
        // setModelOther.
        ActivityUtils.startActivity(mContext, TopicDetailsActivity.class, topicBeanList.get(position));
    }
}
