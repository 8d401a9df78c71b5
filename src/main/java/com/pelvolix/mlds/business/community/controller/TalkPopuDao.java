/*
 * Wires the click handling for a talk row's action popup. Tapping the row's popu view opens the
 * popup. The forward, comment and praise entries hand off to TalkBasicDataDao, TalkCommentDao and
 * TalkPraiseDao. Every method needs a holder already set up by initWidget. The listeners capture
 * the bean and holder given at bind time, so a row bound to a different talk must call these
 * methods again.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 弹出窗口
 */
public class TalkPopuDao {

    /** 弹出分享,收藏视图 */
    public static void popuClickListener(final Context context, final CommunityTalkBean communityTalkBean, final CommunityTalkParamBean communityTalkParamBean, final TalkHolder holder) {
        // The praise label is set after show so that it reflects the bean's is_praise at click
        // time: "1" shows complete_praise, anything else shows praise.
        holder.popu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                holder.titlePopup.show(v);
                // If is_praise is null, equals throws. The catch only prints the stack trace, and
                // the popup stays open with its previous label.
                try {
                    holder.titlePopup.getPraiseTxt().setText(communityTalkBean.getIs_praise().equals("1")? ResourceUtils.getString(R.string.complete_praise):ResourceUtils.getString(R.string.praise));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same opening as the popu click, but the praise label is not refreshed.
     */
    public static void popuAnimation(View v, TalkHolder holder) {
        holder.titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
        holder.titlePopup.show(v);
    }

    /** 转发 */
    public static void popuForwardClickListener(final Context context, final CommunityTalkBean communityTalkBean, final CommunityTalkParamBean communityTalkParamBean, final TalkHolder holder) {
        holder.titlePopup.getForwarding().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The forward handler runs first, then the popup is closed.
                TalkBasicDataDao.setForwardClickListener(context, communityTalkBean, communityTalkParamBean, holder);
                holder.titlePopup.dismiss();
            }
        });
    }

    /** 弹出评论框 */
    public static void popuCommentClickListener(final BaseCommunityTalkFragment talkFragment, final int currentPosition, final TalkHolder holder) {
        holder.titlePopup.getComment().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment input for this row's position, then closes the popup.
                TalkCommentDao.commentClickListener(talkFragment, currentPosition, holder);
                holder.titlePopup.dismiss();
            }
        });
    }

    /** 点赞 */
    public static void popuPraiseClickListener(final Context context, final CommunityTalkBean communityTalkBean, final CommunityTalkParamBean communityTalkParamBean, final TalkHolder holder) {
        holder.titlePopup.getPriase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap is dropped so that one praise toggle is not applied twice.
                // The popup is not dismissed here because TalkPraiseDao.praise closes it after a
                // delay.
                if (ReClickUtils.isFastClick()) {
                    return;
                }
                TalkPraiseDao.praise(context, communityTalkBean, communityTalkParamBean.getUserBean(), holder);
            }
        });
    }

}
