/*
 * Static helpers for a talk's comments: they refill a holder's reply list, open the fragment's
 * comment input aimed at one post, and test whether a talk has replies. The holder must already
 * have been through TalkHolder.initWidget, so that replyList, replyAdapter and xyqCommentsLayout
 * exist.
 */
package com.pelvolix.mlds.business.community.controller;

import android.view.View;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.ReplyParams;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.List;

/**
 * 评论模块
 */
public class TalkCommentDao {

    /**
     * On null or empty input the comments block is hidden and the old list is left untouched.
     * Otherwise the replies are copied into the same list object that initWidget handed to
     * replyAdapter, and the adapter is then notified.
     */
    public static void setAdapter(List<FriendReplyBean> commentBeans, TalkHolder holder) {
        if (ListUtils.isEmpty(commentBeans)) {
            holder.xyqCommentsLayout.setVisibility(View.GONE);
        } else {
            holder.xyqCommentsLayout.setVisibility(View.VISIBLE);
            holder.replyList.clear();
            holder.replyList.addAll(commentBeans);
            holder.replyAdapter.notifyDataSetChanged();
        }
    }

    /** 显示评论EditView */
    public static void commentClickListener(BaseCommunityTalkFragment talkFragment, int currentPosition, TalkHolder holder) {
        talkFragment.optLayout.setVisibility(View.VISIBLE);
        // The send button's tag records which post the reply belongs to. The other two ReplyParams
        // arguments are passed as -1 and null.
        talkFragment.send_comments.setTag(new ReplyParams(currentPosition, -1, null));
        InputMethodManagerUtils.toggleSoftInput(talkFragment.getActivity());
        // Focus is requested after the keyboard toggle so that typed text lands in replyContent.
        talkFragment.replyContent.setFocusable(true);
        talkFragment.replyContent.requestFocus();
    }

    public static boolean isEmptyReply(CommunityTalkBean trandsBean) {
        // A null talk counts as having no replies.
        if (trandsBean == null) {
            return true;
        }

        return ListUtils.isEmpty(trandsBean.getReplylist());
    }



}
