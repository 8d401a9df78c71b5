/*
 * Shows one product comment row in a list: the author, the text, the time, the reply count, the
 * pin and featured badges, the like count and the avatar. It also sends like and unlike requests
 * through a SysDisController, which reports results back to this adapter's adapteData. Each click
 * handler records the clicked row's position, bean and view in shared fields (currentPos,
 * currentBean, currentTv, currentImg), so a result always updates the row clicked last. The "more"
 * button opens a SysCommentOpretaPopup for that comment. Result types 3 and 4 reload the product
 * details on success.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.dislayout.SysCommentOpretaPopup;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentGridAdapter extends SkinBaseAdapter implements IadapteData{
	

	/**
	 * Recreated on every initEvent; the listeners read this field when clicked, not when created,
	 * so they use the latest controller.
	 */
	private SysDisController sysDisController;
	private DisBean bean;
	/**
	 * Set by the last click and read by adapteData, which has no position of its own.
	 */
	private DisBean currentBean;
	private TextView currentTv;
	private ImageView currentImg;
	private int currentPos;

	public CommentGridAdapter(Context context, List<DisBean> list) {
		super(context, list);
	}

	/**
	 * displayData runs before the controller exists; this is fine because the listeners look up
	 * sysDisController only at click time.
	 */
	@Override
	public void initEvent(Object entity) {
		bean = (DisBean) entity;
		displayData();
		sysDisController = new SysDisController(context, this);
	}
	


	private void displayData() {
		
		TextView(R.id.maket_goods_details_comment_name).setText(bean.getUser_name());
		TextView(R.id.maket_goods_details_comment_content).setText(bean.getContent());
		String time = TimeUtils.mallCommentTime(bean.getCreate_time());
		TextView(R.id.maket_goods_details_comment_time).setText(time);
		// A count of "0" shows the bare reply label; any other value is appended in brackets, so
		// "5" gives the label followed by "(5)".
		if("0".equals(bean.getReply_count())){
			TextView(R.id.maket_goods_details_comment_replay_tv).setText(ResourceUtils.getString(R.string.replay));
		}else{
			TextView(R.id.maket_goods_details_comment_replay_tv).setText(ResourceUtils.
					getString(R.string.replay)+"("+bean.getReply_count()+")");
		}
		// An empty value or "0" hides the pin badge and "1" shows it; any other value leaves its
		// visibility unchanged.
		String stickie = bean.getStickie();
		if(TextUtils.isEmpty(stickie)){
			ImageView(R.id.maket_goods_details_ding_img).setVisibility(View.GONE);
		}else{
			if("0".equals(stickie)){
				ImageView(R.id.maket_goods_details_ding_img).setVisibility(View.GONE);
			}
			if("1".equals(stickie)){
				ImageView(R.id.maket_goods_details_ding_img).setVisibility(View.VISIBLE);
			}
		}
		
		String essence = bean.getEssence();
		if(TextUtils.isEmpty(essence)){
			ImageView(R.id.maket_goods_details_jing_img).setVisibility(View.GONE);
		}else{
			if("0".equals(essence)){
				ImageView(R.id.maket_goods_details_jing_img).setVisibility(View.GONE);
			}
			if("1".equals(essence)){
				ImageView(R.id.maket_goods_details_jing_img).setVisibility(View.VISIBLE);
			}
		}
		// "1" means already liked, so the cancel-like text is used; the like count replaces the
		// "%s" placeholder in either string.
		if("1".equals(bean.getPraise_status())){
			TextView(R.id.maket_goods_details_comment_good_tv).setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).
					replace("%s", bean.getPraise_count()));
		}else{
			TextView(R.id.maket_goods_details_comment_good_tv).setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).
					replace("%s", bean.getPraise_count()));
		}
		
		// The row position is kept as a tag so the listener can fetch the current bean from list
		// when clicked rather than capturing this bean.
		TextView(R.id.maket_goods_details_comment_good_tv).setTag(holder.getmPosition());
		TextView(R.id.maket_goods_details_comment_good_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentTv = (TextView) v;
				currentPos = (Integer) currentTv.getTag();
				currentBean =(DisBean)list.get(currentPos);
				
				// Any status other than "1" or "0" is sent unchanged as the type.
				String type = currentBean.getPraise_status();
				if("1".equals(type)){
					type = "Y";//已赞  需要取消
				}else if("0".equals(type)){
					type = "N"; //未赞   需要添加赞
				}
				
				// The keys and values here are what SysDisController.startRequest reads;
				// objectType "1" is used for a like, while the popup below uses "4".
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("requestType", 1);
				map.put("type", type);
				map.put("objectId", currentBean.getMy_id());
				map.put("objectType", "1");
				
				sysDisController.startRequest(map);
			}
		});
		
		ImageView(R.id.maket_goods_details_comment_more_img).setTag(holder.getmPosition());
		ImageView(R.id.maket_goods_details_comment_more_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentImg =(ImageView) v;
				currentPos = (Integer) currentImg.getTag();
				currentBean =(DisBean)list.get(currentPos);
				
				// Packs what the popup needs for its operations. The cast to GoodsDetailsActivity
				// requires this adapter to be hosted in that activity, or the click throws
				// ClassCastException.
				CommentOprateBean oprateBean = new CommentOprateBean();
				oprateBean.setDeleteCheckCreate(currentBean.getCheck_create());
				oprateBean.setObjectType("4");
				oprateBean.setObjectId(currentBean.getMy_id());
				oprateBean.setBusinessType("type_mall_goods");
				oprateBean.setBussionId(((GoodsDetailsActivity)context).getGoodsId());
				
				SysCommentOpretaPopup popup = new SysCommentOpretaPopup(context, oprateBean, sysDisController);
				popup.showPopup(popup.getContentView());
			}
		});
		
		// default_user is passed for all three placeholder drawables, with the last argument taken
		// from the space_size_20 dimension.
		ZXYApplication.imageLoader.displayImage(bean.getHead_photo(), ImageView(R.id.maket_goods_details_potrait),
                ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user,(int)ResourceUtils.getDimens(R.dimen.space_size_20)));

	}

	/**
	 * Redraws every visible row so skinned views pick up the new skin.
	 */
	@Override
	public void viewSkinChange() {
		notifyDataSetChanged();
	}

	@Override
	public int getLayout() {
		return R.layout.goods_details_comment_item;
	}

	@Override
	public void adapteData(Object... objects) {
		// Expects objects[0] to be an Integer type code, objects[1] a status string and objects[2]
		// a message string, or the casts throw.
		int type = (Integer) objects[0];
		String status = (String) objects[1];
		String objectInfo = (String) objects[2];
		switch (type) {
		case 1://点赞 取消赞
			
			// The toggle follows the bean's stored status, not the value that was sent. For "0" it
			// becomes "1" and the count goes up, so "4" becomes "5". For "1" the count goes down
			// but is clamped at zero, so "0" stays "0". Any other status changes nothing.
			if("success".equals(status)){
				String praise_status = currentBean.getPraise_status();
				if("0".equals(praise_status)){
					currentBean.setPraise_status("1");
					// Integer.parseInt throws NumberFormatException if the stored count is not
					// numeric.
					int count = Integer.parseInt(currentBean.getPraise_count());
					currentBean.setPraise_count(count+1+"");
					currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).
							replace("%s", currentBean.getPraise_count()));
				}else if("1".equals(praise_status)){
					currentBean.setPraise_status("0");
					int count = Integer.parseInt(currentBean.getPraise_count())-1;
					if(count <= 0){
						count = 0;
					}
					currentBean.setPraise_count(count+"");
					currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).
							replace("%s", currentBean.getPraise_count()));
				}
			}else if("error".equals(status)){
				ToastUtils.show(context, objectInfo);
			}
			
			break;
			
		// Unlike case 1, this case always marks the comment unliked and decrements the count,
		// whatever the stored status was.
		case 2://取消赞
			
			if("success".equals(status)){
				currentBean.setPraise_status("0");
				int count = Integer.parseInt(currentBean.getPraise_count())-1;
				if(count <= 0){
					count = 0;
				}
				currentBean.setPraise_count(count+"");
				currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).
						replace("%s", currentBean.getPraise_count()));
			}else if("error".equals(status)){
				ToastUtils.show(context, objectInfo);
			}
			
			break;
			
		// On success, the singleton GdNetRequestController reloads the product details, which
		// refreshes this list. "already" shows the already-deleted message instead of the server
		// text.
		case 3:
			
			if("success".equals(status)){
				GdNetRequestController.singleInstance().refreshNetRequest(context);
			}else if("error".equals(status)){
				ToastUtils.show(context, objectInfo);
			}else if("already".equals(status)){
				ToastUtils.show(context, ResourceUtils.getString(R.string.already_delete));
			}
			
			break;
		// Handled the same way as case 3.
		case 4:
			
			if("success".equals(status)){
				GdNetRequestController.singleInstance().refreshNetRequest(context);
			}else if("error".equals(status)){
				ToastUtils.show(context, objectInfo);
			}else if("already".equals(status)){
				ToastUtils.show(context, ResourceUtils.getString(R.string.already_delete));
			}
			
			break;
		}
		
	}

}
