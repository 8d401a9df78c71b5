/*
 * Binds each discussion reply (a DisBean from the base adapter's list) to a row showing author,
 * avatar, time, content, pinned and featured badges, a praise toggle and a more button. A tap on
 * the praise text or the more button stores the tapped row in currentTv, currentImg, currentPos
 * and currentBean, then hands a request to a SysDisController that was built with this adapter as
 * its IadapteData. adapteData later reads those same fields, so its result updates whichever row
 * was tapped last. A result that arrives before any tap would find those fields null.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情-评论详情adapter.
 */
public class DisDetailAdapter extends DisBaseAdapter implements IadapteData {
    private TextView currentTv;
    private ImageView currentImg;
    /**
     * Bean of the last tapped row, shared by both click handlers and adapteData. Its praise status
     * and count are changed in place, so a later rebind shows the new values.
     */
    private DisBean  currentBean;
    private int currentPos;
    /**
     * One operation bean supplied by the caller and reused for every more-button tap. Each tap
     * overwrites its delete check, object type and object id before the popup opens.
     */
    private CommentOprateBean commentOprateBean;
    private SysDisController sysDisController;
    public DisDetailAdapter(Context context,  List<?> list,CommentOprateBean commentOprateBean) {
        super(context,  list);
        // Passing this adapter lets the controller deliver results through adapteData.
        sysDisController=new SysDisController(context,this);
        this.commentOprateBean=commentOprateBean;
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        final DisBean bean = (DisBean) list.get(position);
        ViewHolder holder;
        // A new row has its views looked up once and cached in a ViewHolder, which is stored as
        // the view's tag. A recycled row reuses its holder and only refreshes the position tag on
        // the divider.
        if (convertView == null) {
            holder = new ViewHolder();
            // The base adapter builds the row from the null convertView; inflate below returns the
            // course_comment_details_item layout.
            convertView = super.getView(position,convertView, parent);
            holder.comments_head = (ImageView) convertView.findViewById(R.id.course_comment_details_head);
            holder.comment_auother = (TextView) convertView.findViewById(R.id.course_comment_details_name);
            holder.comment_time = (TextView) convertView.findViewById(R.id.course_comment_details_time);
            holder.comment_content = (TextView) convertView.findViewById(R.id.course_comment_details_count);
            holder.course_comment_details_ding_img = (ImageView) convertView.findViewById(R.id.course_comment_ding_img);
            holder.course_comment_details_jing_img = (ImageView) convertView.findViewById(R.id.course_comment_jing_img);

            holder.course_comment_divider_view = convertView.findViewById(R.id.course_comment_divider_view);
            holder.course_comment_divider_view.setTag(position);
            holder.course_comment_details_heart_tv = (TextView) convertView.findViewById(R.id.course_comment_details_heart_tv);
            holder.course_comment_details_more_img= (ImageView) convertView.findViewById(R.id.course_comment_details_more_img);
            convertView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.course_comment_divider_view.setTag(position);
        }
        // The divider carries the row position as its tag so the last row can hide it. With three
        // items, position 2 equals size minus one and hides the divider, while positions 0 and 1
        // show it.
        if(((Integer)holder.course_comment_divider_view.getTag())==list.size()-1){
            holder.course_comment_divider_view.setVisibility(View.GONE);
        }else{
            holder.course_comment_divider_view.setVisibility(View.VISIBLE);
        }
        // Status "1" means the reply is already praised, so the label uses the cancel wording; any
        // other value uses the add wording. The %s is replaced literally with the count string,
        // for example "12".
        if("1".equals(bean.getPraise_status())){
            holder.course_comment_details_heart_tv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s",bean.getPraise_count()));
        }else{
            holder.course_comment_details_heart_tv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s",bean.getPraise_count()));
        }

        // The listener reads the position back from this tag at tap time.
        holder.course_comment_details_heart_tv.setTag(position);
        holder.course_comment_details_heart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTv= (TextView) v;
                currentPos= (int) currentTv.getTag();
                currentBean= (DisBean) list.get(currentPos);
                String status=currentBean.getPraise_status();
                // Status "1" is sent as type "Y" and "0" as "N"; any other status is sent
                // unchanged. requestType 1 matches case 1 in adapteData, and objectType "2"
                // together with the reply's my_id names the target.
                if("1".equals(status)){
                    status="Y";
                }else if("0".equals(status)){
                    status="N";
                }
                Map<String, Object> maps=new HashMap<>();
                maps.put("requestType", 1);
                maps.put("type", status);
                maps.put("objectId", currentBean.getMy_id());
                maps.put("objectType","2");
                sysDisController.startRequest(maps);

            }
        });
        holder.course_comment_details_more_img.setTag(position);
        holder.course_comment_details_more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImg= (ImageView) v;
                currentPos= (int) currentImg.getTag();
                currentBean=(DisBean)list.get(currentPos);
                // objectType "5" and the reply id tell the popup which object to act on. The popup
                // gets the same sysDisController, whose callback is this adapter.
                commentOprateBean.setDeleteCheckCreate(currentBean.getCheck_create());
                commentOprateBean.setObjectType("5");
                commentOprateBean.setObjectId(currentBean.getMy_id());
                SysCommentOpretaPopup popup=new SysCommentOpretaPopup(context, commentOprateBean, sysDisController);
                popup.showPopup(popup.getContentView());
            }
        });
        String stickie=bean.getStickie();
        // Pinned badge: an empty value or "0" hides it and "1" shows it. Any other value leaves
        // the visibility the recycled row already had.
        if(TextUtils.isEmpty(stickie)){
            holder.course_comment_details_ding_img.setVisibility(View.GONE);
        }else{
            if("0".equals(stickie)){
                holder.course_comment_details_ding_img.setVisibility(View.GONE);
            }
            if("1".equals(stickie)){
                holder.course_comment_details_ding_img.setVisibility(View.VISIBLE);
            }
        }
        // The featured badge follows the same empty, "0" and "1" rule as the pinned badge.
        String essence=bean.getEssence();
        if(TextUtils.isEmpty(essence)){
            holder.course_comment_details_jing_img.setVisibility(View.GONE);
        }else{
            if("0".equals(essence)){
                holder.course_comment_details_jing_img.setVisibility(View.GONE);
            }
            if("1".equals(essence)){
                holder.course_comment_details_jing_img.setVisibility(View.VISIBLE);
            }
        }
        holder.comment_auother.setText(bean.getUser_name());
        holder.comment_time.setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
        holder.comment_content.setText(bean.getContent());

        String head_photoResUrl = bean.getHead_photo();
        // The avatar loads from the head_photo URL. default_user is passed for all three drawable
        // arguments of the display config, with space_size_20 as the size argument.
        ZXYApplication.imageLoader.displayImage(head_photoResUrl, holder.comments_head,
                ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user,
                        R.drawable.default_user, (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
        return convertView;
    }

    private class ViewHolder {
        public TextView comment_auother;
        public TextView comment_time;
        public TextView comment_content;
        public ImageView comments_head,course_comment_details_ding_img,course_comment_details_jing_img;
        public TextView course_comment_details_heart_tv;
        public ImageView course_comment_details_more_img;
        public View course_comment_divider_view;
    }
    @Override
    @SuppressLint("InflateParams")
    public View inflate() {
        // The row is inflated without a parent, hence the InflateParams suppression.
        return  LayoutInflater.from(context).inflate(R.layout.course_comment_details_item, null);
    }

    @Override
    public void adapteData(Object... obj) {
        // obj must hold, in order, an Integer request type, a status string and a message string.
        // "success", "error" and, for deletes, "already" select the outcome; any other status does
        // nothing.
        int requestType =(int)obj[0];
        String status=(String) obj[1];
        String msg=(String) obj[2];
        switch (requestType) {
            // On success a status of "0" becomes "1" and the count goes up by one, e.g. "4"
            // becomes "5". A status of "1" becomes "0" and the count goes down by one but never
            // below zero, so "0" stays "0". The count must parse as an integer, or parseInt
            // throws.
            case 1:
                if ("success".equals(status)) {
                    String status2=currentBean.getPraise_status();
                    if("0".equals(status2)){
                        currentBean.setPraise_status("1");
                        currentBean.setPraise_count(""+(Integer.parseInt(currentBean.getPraise_count())+1));
                        currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_count()));
                    }else if("1".equals(status2)){
                        currentBean.setPraise_status("0");
                        int count=Integer.parseInt(currentBean.getPraise_count())-1;
                        if(count<=0){
                            count=0;
                        }
                        currentBean.setPraise_count(""+count);
                        currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_count()));
                    }
                } else if ("error".equals(status)) {
                    ToastUtils.show(context, msg);
                }
                break;
            // Type 2 only removes a praise: the status goes to "0", the count drops by one but not
            // below zero, and currentTv shows the add wording.
            case 2:
                if ("success".equals(status)) {
                    currentBean.setPraise_status("0");
                    int count=Integer.parseInt(currentBean.getPraise_count())-1;
                    if(count<=0){
                        count=0;
                    }
                    currentBean.setPraise_count(""+count);
                    currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_count()));
                } else if ("error".equals(status)) {
                    ToastUtils.show(context, msg);
                }
                break;
            // Types 3 and 4 are handled the same way. On success they show a toast and ask the
            // hosting DisDetailActivity's controller to reload, so context must be that activity.
            // "already" reports that the item was deleted earlier.
            case 3://删除讨论帖子
                if ("success".equals(status)) {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.delete_suc));
                    ((DisDetailActivity)context).getController().refreshDis();

                } else if ("error".equals(status)) {
                    ToastUtils.show(context, msg);
                }else if ("already".equals(status)) {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.already_delete));
                }
                break;
            case 4:
                if ("success".equals(status)) {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.delete_suc));
                    ((DisDetailActivity)context).getController().refreshDis();
                } else if ("error".equals(status)) {
                    ToastUtils.show(context, msg);
                }else if ("already".equals(status)) {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.already_delete));
                }
                break;
        }

    }
}
