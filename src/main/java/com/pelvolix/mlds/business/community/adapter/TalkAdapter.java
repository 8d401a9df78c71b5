/*
 * Binds each community talk row of a list view. getView reuses or creates a TalkHolder for the row
 * view, then hands the row's CommunityTalkBean to the TalkBasicDataDao, TalkImgsDao, TalkAuthorDao
 * and TalkPopuDao helpers. Those helpers fill in text, images and author info and wire the click
 * actions. The shared CommunityTalkParamBean gives these helpers the fragment, user and community
 * data they need, and the request handler goes on to the collect and top actions. Each row also
 * feeds a copy of its attachment list into a nested ResourceAdapter and tells the holder's reply
 * adapter which talk position it now shows.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.AttachList;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.controller.TalkAuthorDao;
import com.pelvolix.mlds.business.community.controller.TalkBasicDataDao;
import com.pelvolix.mlds.business.community.controller.TalkHolder;
import com.pelvolix.mlds.business.community.controller.TalkImgsDao;
import com.pelvolix.mlds.business.community.controller.TalkPopuDao;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区交流列表Adapter类
 */
public class TalkAdapter extends ListAdapter {

    /**
     * Shared by every row and passed to each helper.
     */
    private CommunityTalkParamBean communityTalkParamBean;
    /**
     * Used only by the setCollect and setArrowTop actions in setOnClikcListener.
     */
    private BaseLoadRequestHandler requestHandle;

    public TalkAdapter(List<?> list, BaseLoadRequestHandler requestHandle, CommunityTalkParamBean communityTalkParamBean) {
        // The context comes from the fragment's activity, so the fragment must be attached when
        // the adapter is built.
        super(communityTalkParamBean.getCommunityTalkFragment().getActivity(), list);
        this.communityTalkParamBean = communityTalkParamBean;
        this.requestHandle = requestHandle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TalkHolder holder;
        // A fresh copy of this row's attachments, taken before the holder is chosen; it stays
        // empty when the bean has no attachment list.
        ArrayList<AttachList> alist = getAttachLists(position);
        // A new holder and a nested ResourceAdapter are built only for fresh views; recycled views
        // get both back from their tag.
        if (convertView == null) {
            holder = new TalkHolder(context, communityTalkParamBean.getUserBean());
            convertView = super.getView(position, convertView, parent);
            holder.initWidget(convertView, communityTalkParamBean, position);
            convertView.setTag(holder);
            holder.resourceList.setAdapter(new ResourceAdapter(context));
        } else
            holder = (TalkHolder) convertView.getTag();

        //回复的列表
        holder.replyAdapter.setTalk_pos(position);//适配内部list 的pos position

        // Every step from here runs on each call, whether the view is new or recycled, so a reused
        // row never keeps the previous row's data.
        TalkBasicDataDao.displayData(getBean(position), communityTalkParamBean, holder);

        TalkBasicDataDao.praiseAndCommentOpt(getBean(position), holder);

        TalkImgsDao.setAdapter(getBean(position).getImglist(), holder);

        TalkAuthorDao.displayUserInfo(communityTalkParamBean.getCommunityBean(), getBean(position), holder);

        // Listeners are set again on every bind because the bean and position they capture belong
        // to the row now shown.
        setOnClikcListener(getBean(position), position, holder);

        //适应逻辑是否展示
        TalkBasicDataDao.isDisplayView(getBean(position), communityTalkParamBean, holder);
        //资源列表
        ((ResourceAdapter) holder.resourceList.getAdapter()).updateData().addAll(alist);
        ((ResourceAdapter) holder.resourceList.getAdapter()).notifyDataSetChanged();
        // Clears only the local copy, after its items were added to the resource adapter's list.
        alist.clear();
        return convertView;
    }

    @NonNull
    private ArrayList<AttachList> getAttachLists(int position) {//处理链接数据
        ArrayList<AttachList> alist = new ArrayList<>();
        CommunityTalkBean cb = getBean(position);
        if (cb.getAttachlist() != null)
            alist.addAll(cb.getAttachlist());
        return alist;
    }

    /**
     * Wires every action of one talk row; each helper gets this bean, and where needed its
     * position, so its handler acts on this row.
     */
    private void setOnClikcListener(CommunityTalkBean bean, int position, TalkHolder holder) {

        { //弹出选择forward 弹出框
            TalkPopuDao.popuClickListener(context, bean, communityTalkParamBean, holder);
        }
        {
            //用户头像点击事件
            TalkAuthorDao.userLogoClickListener(communityTalkParamBean.getCommunityTalkFragment(), bean, holder);
        }
        {
            TalkPopuDao.popuCommentClickListener(communityTalkParamBean.getCommunityTalkFragment(), position, holder);
        }
        //赞
        {
            TalkPopuDao.popuPraiseClickListener(context, bean, communityTalkParamBean, holder);
        }
        //转发 listener
        {
            TalkPopuDao.popuForwardClickListener(context, bean, communityTalkParamBean, holder);
        }
//        删除事件
        {
            TalkBasicDataDao.setDeleteMsgClickListener(communityTalkParamBean, bean, position, holder);
        }
        //收藏点击事件
        {
            TalkBasicDataDao.setCollect(context, communityTalkParamBean, bean, position, holder, requestHandle);
        }
        //置顶点击事件
        {
            TalkBasicDataDao.setArrowTop(context, bean, position, holder, requestHandle);
        }

    }

    /**
     * Unchecked cast: the list must hold only CommunityTalkBean items, or this throws
     * ClassCastException.
     */
    private CommunityTalkBean getBean(int position) {
        return (CommunityTalkBean) list.get(position);
    }

    /**
     * 自定义View
     *
     * @return
     */
    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.community_talk_listview_item);
    }
}
