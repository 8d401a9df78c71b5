/*
 * Fills each message row with the MessageListBean's title, content, formatted send time and a
 * delete control. A status of "1" draws the title bold in the skin's tab_menu_pre_color; any other
 * status draws it grey and not bold. Tapping delete passes the bean to the fragment's controller.
 * notifyDataSetChanged(bean, isUpdate) then removes that row, broadcasts the message action when
 * isUpdate is set and the bean's status is "1", and shows the empty prompt once no rows remain.
 */
package com.pelvolix.mlds.business.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.bean.MessageListBean;
import com.pelvolix.mlds.business.message.view.MessageBFragment;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 消息列表适配器
 *
 */
public class MessageAdapter extends SimpleBaseAdapter{
    private MessageBFragment fragment;
    public MessageAdapter(Context context, List<?> list,MessageBFragment fragment) {
        super(context, list);
        this.fragment = fragment;
    }

    /**
     * Both status branches set the colour and the bold flag, so nothing carries over from an item
     * previously bound to the same row view.
     */
    @Override
    public void initEvent(Object item) {
        MessageListBean messageListBean = (MessageListBean) item;
        TextView(R.id.msg_title).setText(messageListBean.getTitle());
        TextView(R.id.msg_content).setText(messageListBean.getContent());
        TextView(R.id.msg_time).setText(TimeUtils.mallCommentTime(messageListBean.getSend_time()));
        View(R.id.delTxt).setOnClickListener(new DeleteClickListener(messageListBean));
        if(messageListBean.getStatus().equals("1")){
            TextView(R.id.msg_title).setTextColor(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId("tab_menu_pre_color")));
            TextView(R.id.msg_title).getPaint().setFakeBoldText(true);
        }else{
            TextView(R.id.msg_title).setTextColor(Color.parseColor("#888888"));
            TextView(R.id.msg_title).getPaint().setFakeBoldText(false);
        }
    }

    /**
     * With isUpdate false the row is only removed, and no broadcast is sent whatever its status.
     */
    public void notifyDataSetChanged(MessageListBean messageListBean,boolean isUpdate){
        if(isUpdate&&messageListBean.getStatus().equals("1")){
            context.sendBroadcast(new Intent("com.pelvolix.mlds.business.action.message"));
        }
        list.remove(messageListBean);
        notifyDataSetChanged();
        // The empty prompt is reached through the fragment's controller and list view, so it is
        // shown only after the last row is removed.
        if(list.size()==0){
            fragment.getController().getBaseListView().getPromptView().displayEmpty();
        }
    }
    @Override
    public int getLayout() {
        return R.layout.user_message_list_item;
    }

    /**
     * Keeps the row's own bean. An empty my_id shows failed_to_get_data instead of sending, and a
     * null controller makes the tap do nothing.
     */
    private class DeleteClickListener implements View.OnClickListener {
        public MessageListBean messageListBean;
        public DeleteClickListener(MessageListBean messageListBean){
            this.messageListBean = messageListBean;
        }

        @Override
        public void onClick(View v) {
            if(StringUtils.isEmpty(messageListBean.getMy_id())){
                ToastUtils.show(context, ResourceUtils.getString(R.string.failed_to_get_data));
            }else{
                if(fragment.getController()!=null){
                    fragment.getController().sendDeleteRequest(messageListBean);
                }
            }
        }
    }
}
