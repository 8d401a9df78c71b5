/*
 * Lists the replies under one talk and decides what tapping a reply does: delete it, answer it, or
 * offer both through a bottom popup. TalkAdapter updates the talk's row index, talk_pos, on every
 * bind, so delete requests and reply parameters point at the talk this list now sits under.
 * Replying only prepares the fragment's input bar: it shows the layout, sets a hint, stores a
 * ReplyParams on the send button and toggles the keyboard. Deleting goes through a popup and then
 * sends a request through the fragment's request handler, tagged with the talk and reply
 * positions.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.ReplyParams;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

/**
 * 社区 或者 关注回复的Adapter
 */
public class TalkReplyAdapter extends ListAdapter {

    private CommunityTalkParamBean communityTalkParamBean;

    /**
     * Index of the parent talk in the outer list; it is only current after setTalk_pos has run for
     * the present bind.
     */
    private int talk_pos;

    public TalkReplyAdapter(Context context, CommunityTalkParamBean communityTalkParamBean, List<?> list, int position) {
        super(context, list);
        this.communityTalkParamBean = communityTalkParamBean;
        this.talk_pos = position;
    }

    public void setTalk_pos(int talk_pos) {
        this.talk_pos = talk_pos;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = super.getView(position, convertView, parent);
            holder.replyContent = (EmojiTextView) convertView.findViewById(R.id.reply_content);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        displayData(position, holder);

        // Tap rules: tab tag 3 does nothing. The user's own reply always opens the delete confirm.
        // For other users' replies, tab 0 shows the manage popup only when the identity is "2" and
        // a plain reply otherwise, while any other tab shows the manage popup.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityTalkParamBean.getTabTag() == 3)//广播通知 不跳转
                    return;

                if (communityTalkParamBean.getTabTag() == 0) {  //公开

                    // The identity must be non-null here, because equals is called on it.
                    if (communityTalkParamBean.getJudgeIdentityBean().getIdentity().equals("2")) { //管理权限
                        if (communityTalkParamBean.getUserBean().getMy_id().equals(getBean(position).getReply_user_id()))
                            deleteComment(position);
                        else
                            optMsgPw(communityTalkParamBean, position);
                    } else {  //普通用户
                        if (communityTalkParamBean.getUserBean().getMy_id().equals(getBean(position).getReply_user_id())) {
                            deleteComment(position);
                        } else {
                            replyComment(position);
                        }
                    }

                } else {
                    if (communityTalkParamBean.getUserBean().getMy_id().equals(getBean(position).getReply_user_id())) {
                        deleteComment(position);
                    } else {
                        optMsgPw(communityTalkParamBean, position);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 操作弹出框
     *
     * @param communityTalkParamBean
     * @param position
     */
    public void optMsgPw(CommunityTalkParamBean communityTalkParamBean, final int position) {//管理员权限
        final BottomPopupWindow pw = new BottomPopupWindow(
                communityTalkParamBean.getCommunityTalkFragment().getActivity(), R.layout.community_talk_mgr_del_pup);
        pw.showPopup(communityTalkParamBean.getCommunityTalkFragment().getBaseView().findViewById(R.id.xyq_layout));
        pw.getContentView().findViewById(R.id.btn_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyComment(position);
                pw.dismiss();
            }
        });

        pw.getContentView().findViewById(R.id.btn_del_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same comment or reply split as deleteComment, but sends the request at
                // once with no second confirm popup.
                if (StringUtils.isEmpty(getBean(position).getTo_user_name())) { //如果被回复的人没有名字的情况下， 删除回复评论
                    requestDelete(talk_pos, position, getBean(position), true);
                } else { //有名字的情况下， 删除回复
                    requestDelete(talk_pos, position, getBean(position), false);
                }
                pw.dismiss();
            }
        });
        pw.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

    }

    /**
     * Chooses the endpoint: a reply with an empty to_user_name is deleted as a comment, otherwise
     * as a reply; the user still confirms in a popup.
     */
    private void deleteComment(final int position) {//删除
        if (StringUtils.isEmpty(getBean(position).getTo_user_name())) { //如果被回复的人没有名字的情况下， 删除回复评论
            delCommentOrReply(talk_pos, position, getBean(position), true);
        } else { //有名字的情况下， 删除回复
            delCommentOrReply(talk_pos, position, getBean(position), false);
        }
    }


    private void replyComment(final int position) {//回复
        communityTalkParamBean.getCommunityTalkFragment().optLayout.setVisibility(View.VISIBLE);
        communityTalkParamBean.getCommunityTalkFragment().replyContent.setHint(ResourceUtils.getString(R.string.reply) + getBean(position).getReply_user_name());
        // The ReplyParams, holding talk_pos, the reply position and the bean, is stored as the
        // send button's tag for whatever handles the send.
        communityTalkParamBean.getCommunityTalkFragment().send_comments.setTag(new ReplyParams(talk_pos, position, getBean(position)));
        InputMethodManagerUtils.toggleSoftInput(context);
        communityTalkParamBean.getCommunityTalkFragment().replyContent.setFocusable(true);
        communityTalkParamBean.getCommunityTalkFragment().replyContent.requestFocus();
    }

    private void displayData(int position, Holder holder) {
        // An empty to_reply_id takes prefix1 with one argument, the author followed by a colon.
        // Otherwise prefix2 takes the author and the target name, with the colon after the target.
        // For example, author A answering B fills prefix2 with "A" and "B:", and the content
        // follows.
        if (StringUtils.isEmpty(getBean(position).getTo_reply_id())) {//不存在回复的情况  则显示姓名
            String str = String.format(ResourceUtils.getString(R.string.community_reply_prefix1), getBean(position).getReply_user_name() + ":");
            displayText(holder.replyContent, str + getBean(position).getContent());
        } else {
            String str = String.format(ResourceUtils.getString(R.string.community_reply_prefix2), "" + getBean(position).getReply_user_name(), getBean(position).getTo_user_name() + ":");
            displayText(holder.replyContent, str + getBean(position).getContent());
        }
    }

    private void displayText(EmojiTextView replyContent, String str) {
        replyContent.setEmojiText2(str.toString());
    }


    /**
     * Confirm popup whose button text names a comment or a reply according to isDelComment; only
     * the confirm button sends the request.
     */
    private void delCommentOrReply(final int talkPos, final int replyPos, final FriendReplyBean replyBean, final boolean isDelComment) {
        final BottomPopupWindow pw = new BottomPopupWindow(context, R.layout.community_talk_del_pup);
        pw.showPopup(communityTalkParamBean.getCommunityTalkFragment().getBaseView().findViewById(R.id.xyq_layout));
        ((Button) pw.getContentView().findViewById(R.id.btnDelete)).setText(isDelComment ? R.string.is_delete_comment_msg : R.string.is_delete_reply_msg);
        pw.getContentView().findViewById(R.id.btn_del_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDelete(talkPos, replyPos, replyBean, isDelComment);
                pw.dismiss();
            }
        });
        pw.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

    }

    /**
     * Checks the network first; when offline it shows a toast and sends nothing. The callback tag
     * carries talkPos and replyPos so the response can be matched to the right talk and reply.
     */
    private void requestDelete(int talkPos, int replyPos, final FriendReplyBean replyBean, boolean isDelComment) {
        if (PhoneUtils.isNetworkOk(communityTalkParamBean.getCommunityTalkFragment().getActivity())) {
            communityTalkParamBean.getCommunityTalkFragment().getRequestHandle().sendRequest(getUrl(isDelComment), getParams(replyBean, isDelComment), MapParamsUtils.callbackTag(2, talkPos, replyPos));
        } else {
            ToastUtils.show(communityTalkParamBean.getCommunityTalkFragment().getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * A relative path, resolved to a full url by RequestTask.getUrl.
     */
    private String getUrl(boolean isDelComment) {
        String url = isDelComment ? "community/trends/deleteComment" : "community/trends/deleteReply";
        return RequestTask.getUrl(url);
    }

    /**
     * Both variants send only the reply id; only the endpoint differs.
     */
    private Map<String, Object> getParams(FriendReplyBean replyBean, boolean isDelComment) {
        return isDelComment ? CommunityRequestParams.delTalkComment(replyBean.getReply_id()) : CommunityRequestParams.delTalkReply(replyBean.getReply_id());
    }


    /**
     * Unchecked cast: the list must hold only FriendReplyBean items.
     */
    private FriendReplyBean getBean(int position) {
        return (FriendReplyBean) list.get(position);
    }

    /**
     * 自定义View
     *
     * @return
     */
    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.community_talk_reply_listview_item);
    }

    static class Holder {
        private EmojiTextView replyContent;
    }

}
