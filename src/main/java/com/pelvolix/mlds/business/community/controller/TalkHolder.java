/*
 * Holds the views and adapters for one talk row so that the controller helpers can reach them as
 * plain fields. The constructor only stores the context and user. Every view, the action popup and
 * both adapters stay null until initWidget runs with the inflated row view. initWidget pairs
 * imgList with photoAdapter on the grid and replyList with replyAdapter on the comment list. Code
 * that changes photos or replies should therefore change those same list objects and then notify
 * the adapter, as TalkCommentDao.setAdapter does.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.TalkPhotoAdapter;
import com.pelvolix.mlds.business.community.adapter.TalkReplyAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.community.bean.PopupWindowItem;
import com.pelvolix.mlds.business.community.bean.PopupWindowTitle;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.myview.scrollview.NoScrollGridView;
import com.pelvolix.mlds.common.myview.textview.CollapsibleTextView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkHolder {
    /**
     * Backing list given to replyAdapter in initWidget. It is refilled in place rather than
     * reassigned.
     */
    public List<FriendReplyBean> replyList;
    public Context context;
    public ImageView logo;
    public TextView praiseLine;
    public ImageView delImg;
    public ImageView top;
    public ImageView top2;
    public ImageView userType;
    public RelativeLayout popu;
    public TalkReplyAdapter replyAdapter;
    public TextView praiseView;
    /**
     * Backing list given to photoAdapter in initWidget.
     */
    public List<ImageBean> imgList;
    public TalkPhotoAdapter photoAdapter;
    public NoScrollListView commentsLv;
    public NoScrollListView resourceList;
    public CollapsibleTextView content;
    public NoScrollGridView gv;
    public TextView name;
    /**
     * Action popup for this row. TalkPopuDao attaches its click listeners, and TalkPraiseDao
     * updates its praise label and counter.
     */
    public PopupWindowTitle titlePopup;
    public TextView time;
    public RelativeLayout xyqCommentsLayout;

    public UserBean userBean;
    public LinearLayout praiseViewlayout;
    public LinearLayout praiseCommentsLayout;

    public TalkHolder(Context context, UserBean userBean) {
        this.context = context;
        this.userBean = userBean;
    }

    /**
     * The view must be the row layout that holds all of these ids, since each lookup is cast
     * straight to the expected widget type. currentPosition is passed to the reply adapter so that
     * replies are tied to this row's index.
     */
    public void initWidget(View view, CommunityTalkParamBean communityTalkParamBean, int currentPosition) {
        logo = (ImageView) view.findViewById(R.id.headImage);
        delImg = (ImageView) view.findViewById(R.id.del_msg);
        top = (ImageView) view.findViewById(R.id.iv_top);
        top2 = (ImageView) view.findViewById(R.id.iv_top2);
        praiseLine = (TextView) view.findViewById(R.id.tv_praise_line);
        userType = (ImageView) view.findViewById(R.id.user_type_tag);
        popu = (RelativeLayout) view.findViewById(R.id.popu);
        name = (TextView) view.findViewById(R.id.more_live_tv_name);
        time = (TextView) view.findViewById(R.id.xyq_item_time);
        content = (CollapsibleTextView) view.findViewById(R.id.ctv_content);
        // 图片
        gv = (NoScrollGridView) view.findViewById(R.id.sg_gridview);
        // 赞
        praiseView = (TextView) view.findViewById(R.id.xyq_praise_view);
        // 评论
        commentsLv = (NoScrollListView) view.findViewById(R.id.xyq_comments_listView);
        resourceList = (NoScrollListView) view.findViewById(R.id.resource_list);

        // Popup size is 300 by 30 dp, converted to pixels so that it scales with screen density.
        titlePopup = new PopupWindowTitle(context, DisplayUtils.dip2px(context, 300), DisplayUtils.dip2px(context, 30));
        // Four actions are added in order: forward, comment, praise, collect.
        titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.forwarding), R.drawable.common_icon_forward));//转发
        titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.comment), R.drawable.common_icon_comment));//评论
        titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.praise), R.drawable.common_icon_praise));//赞
        titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.collect), R.drawable.common_icon_collection));//收藏

        praiseViewlayout = (LinearLayout) view.findViewById(R.id.layout_xyq_praise_view);
        praiseCommentsLayout = (LinearLayout) view.findViewById(R.id.praise_comments_layout);
        xyqCommentsLayout = (RelativeLayout) view.findViewById(R.id.xyq_comments_layout);

        // Each call creates fresh lists and adapters, so calling initWidget again replaces the
        // earlier list and adapter pairs.
        imgList = new ArrayList<ImageBean>();
        photoAdapter = new TalkPhotoAdapter(context, imgList, 0);
        gv.setAdapter(photoAdapter);

        replyList = new ArrayList<FriendReplyBean>();
        // replyAdapter also receives the param bean and row position.
        replyAdapter = new TalkReplyAdapter(context, communityTalkParamBean, replyList, currentPosition);
        commentsLv.setAdapter(replyAdapter);

    }

}
