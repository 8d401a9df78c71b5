/*
 * Keeps a talk's praise (like) state in step across the bean, the row views and the server.
 * initPraise and appendPraisesName show the praisers' names as a comma-separated line. praise
 * toggles the current user's praise: it edits the bean's praiselist and is_praise, refreshes the
 * name line and popup counter, sends the new state to community/trends/praise, and closes the
 * popup a second later. The bean is treated as the source of truth. Its praiselist must be
 * non-null, and its entries need non-null user ids.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 赞相关的操作
 */
public class TalkPraiseDao {

    public static void initPraise(List<PraiseBean> praiselist, TalkHolder holder) {
        // A null or empty list hides the praise block and leaves the old text in place.
        holder.praiseViewlayout.setVisibility(ListUtils.isEmpty(praiselist) ? View.GONE : View.VISIBLE);
        if (!ListUtils.isEmpty(praiselist)) {
            TalkPraiseDao.appendPraisesName(praiselist, holder.praiseView);
        }
    }

    public static boolean isEmptyPraise(CommunityTalkBean trandsBean) {
        if (trandsBean == null) {
            return true;
        }

        return ListUtils.isEmpty(trandsBean.getPraiselist());
    }

    /** 拼接点赞名字 */
    public static void appendPraisesName(List<PraiseBean> list, TextView praiseTV) {
        StringBuilder praiseString = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            if (i == list.size() - 1) {
                praiseString.append(name);
            }  else {
                praiseString.append(name + ", ");
            }
        }
        praiseTV.setText(praiseString.toString());
    }

    /**  点赞 */
    public static void praise(final Context context, final CommunityTalkBean communityTalkBean, final UserBean currentUser, final TalkHolder holder) {
        boolean isMyPraise = false;
        int posil = -1;
        PraiseBean pb;
        if (!StringUtils.isEmpty(communityTalkBean.getIs_praise()) && communityTalkBean.getIs_praise().equals("1")) {// 说明已点赞,是否已点赞
            for (int i = 0; i < communityTalkBean.getPraiselist().size(); i++) {
                pb = getPraiseBean(communityTalkBean, i);
                if (pb.getUser_id().equals(currentUser.getMy_id())) {
                    posil = i;
                    isMyPraise = true;
                    break;
                }
            }

            if (!isMyPraise) {
                return;
            }
            // isPraise runs before the list changes. It sets is_praise, which getPraiseType reads
            // later to pick the request value.
            isPraise(context, communityTalkBean, holder, true);
            communityTalkBean.getPraiselist().remove(posil);

        } else {
            // 说明未点赞
            for (int i = 0; i < communityTalkBean.getPraiselist().size(); i++) {
                pb = getPraiseBean(communityTalkBean, i);
                if (pb.getUser_id().equals(currentUser.getMy_id())) {
                    isMyPraise = true;
                    break;
                }
            }

            if (isMyPraise) {
                return;
            }
            isPraise(context, communityTalkBean, holder, false);
            PraiseBean myPb = new PraiseBean();
            myPb.setUser_id(currentUser.getMy_id());
            myPb.setName(currentUser.getName());
            communityTalkBean.getPraiselist().add(myPb);

        }
        // The early returns above skip everything from here on, so no request is sent when the
        // bean's flag and list disagree.
        appendPraisesName(communityTalkBean.getPraiselist(), holder.praiseView);
        TalkBasicDataDao.praiseAndCommentOpt(communityTalkBean, holder);
        // Sent after the local update, so the type reflects the new state. new Handler() binds to
        // the calling thread's Looper, so this must run on a thread that has one, such as the UI
        // thread.
        RequestTask.task(RequestTask.getUrl("community/trends/praise"), CommunityRequestParams.praise(communityTalkBean.getMy_id(), getPraiseType(communityTalkBean)), new Handler());

        // The one-second delay lets the zan animation play before the counter is hidden and the
        // popup dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.titlePopup.getZan_one().setVisibility(View.GONE);
                holder.titlePopup.dismiss();
            }
        }, 1000);
    }

    private static String getPraiseType(CommunityTalkBean communityTalkBean) {
        // After a toggle, "0" sends "0" (praise withdrawn). Any other value, including null or
        // empty, sends "1".
        if (!StringUtils.isEmpty(communityTalkBean.getIs_praise()) && communityTalkBean.getIs_praise().equals("0")) {
            return "0";
        } else {
            return "1";
        }
    }

    private static PraiseBean getPraiseBean(CommunityTalkBean communityTalkBean, int i) {
        // Index i must lie within praiselist, since the callers loop over its size.
        return communityTalkBean.getPraiselist().get(i);
    }

    private static void isPraise(final Context context, final CommunityTalkBean communityTalkBean, final TalkHolder holder, boolean falg) {
        // When falg is true, an existing praise is removed. When it is false, a new praise is
        // added.
        if (falg) {
            communityTalkBean.setIs_praise("0");
            holder.titlePopup.getZan_one().setText("-1");
        } else {
            // 未赞
            communityTalkBean.setIs_praise("1");
            holder.titlePopup.getZan_one().setText("+1");
        }
        holder.titlePopup.getZan_one().setVisibility(View.VISIBLE);
        holder.titlePopup.getZan_one().startAnimation(AnimationUtils.loadAnimation(context, R.anim.zan_anim));

        // The label offers the action now available: praise after a removal, complete_praise after
        // an addition.
        holder.titlePopup.getPraiseTxt().setText(falg ? ResourceUtils.getString(R.string.praise) : ResourceUtils.getString(R.string.complete_praise));
    }

}
