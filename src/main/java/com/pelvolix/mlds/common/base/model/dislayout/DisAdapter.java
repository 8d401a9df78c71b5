/*
 * Binds discussion items (DisBean) into list rows and reuses row views through a ViewHolder stored
 * as each row's tag. A tap on a row's praise label sends a toggle request. The tapped bean, its
 * label and the toggle direction are kept in adapter fields so that zanHandler can update the
 * count and the text when the reply arrives. The avatar opens the poster's profile through the
 * inherited requestUserInfo. The more icon opens an operation popup wired to SysDisController,
 * which reports delete results back through adapteData, and a successful delete refreshes the
 * discussion tab of whichever detail activity hosts the list.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 讨论列表
 */
public class DisAdapter extends DisBaseAdapter implements IadapteData {
	/**
	 * Built with this adapter as its callback, so results of popup operations arrive in
	 * adapteData.
	 */
	private SysDisController sysDisController;//讨论操作

	public DisAdapter(Context context, List<Object> list) {
		super(context, list);
		sysDisController = new SysDisController(context,DisAdapter.this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry in the list must be a DisBean, otherwise this cast throws.
		final DisBean bean = (DisBean) list.get(position);
		ViewHolder mViewHolder;
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			// The base adapter builds the new row. The holder then caches its child views so that
			// recycled rows skip the findViewById lookups.
			convertView = super.getView(position, convertView, parent);
			mViewHolder.creatorImg = (ImageView) convertView.findViewById(R.id.creatorImg);
			mViewHolder.creatorTxt = (TextView) convertView.findViewById(R.id.creatorTxt);
			mViewHolder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			mViewHolder.zanTxt = (TextView) convertView.findViewById(R.id.zanTxt);
			mViewHolder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			mViewHolder.replayTxt = (TextView) convertView.findViewById(R.id.replayTxt);//回复数
			mViewHolder.creatorIDTxt1 = (ImageView) convertView.findViewById(R.id.creatorIDTxt1);	
			mViewHolder.creatorIDTxt = (ImageView) convertView.findViewById(R.id.creatorIDTxt);
			mViewHolder.moreImg = (ImageView) convertView.findViewById(R.id.moreImg);
			// The else branch depends on this tag to recover the holder of a recycled row.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.creatorTxt.setText(bean.getUser_name());
		mViewHolder.timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		mViewHolder.contentTxt.setText(bean.getContent());

		// A status of "1" shows the cancel-praise text, and any other value shows the add-praise
		// text. The count replaces the "%s" placeholder in either template.
		if (bean.getPraise_status().equals("1")) {
			mViewHolder.zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_count()));
		} else {
			mViewHolder.zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_count()));
		}
		final TextView zanTxt = mViewHolder.zanTxt;
		mViewHolder.zanTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PhoneUtils.isNetworkOk(context)) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// A status of "1" maps to "Y" and anything else to "N". The handler reads zanType
				// later to decide whether to add or subtract.
				zanType = bean.getPraise_status().equals("1") ? "Y" : "N";
				// These fields are shared by all rows and hold only the most recently tapped row,
				// which is the one the reply will update.
				zanTextView = zanTxt;
				currentBean = bean;
				// The result comes back as messages to zanHandler, not as a return value.
				RequestTask.task(RequestTask.getUrl("sys/praise"), RequestParams.getSysPraise(zanType, "1",currentBean.getMy_id()), zanHandler);
			}
		});
		
		mViewHolder.replayTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", bean.getReply_count()+""));
		
		String imgUrl = bean.getHead_photo();
		ZXYApplication.imageLoader.displayImage(imgUrl, mViewHolder.creatorImg, ImageLoaderHelper.configDisplay(R.drawable.default_user,
				R.drawable.default_user, R.drawable.default_user, (int)ResourceUtils.getDimens(R.dimen.space_size_20)));
		
		
		//点击跳转个人信息页
		mViewHolder.creatorImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestUserInfo(bean.getUser_id());
			}
		});

		// Both visibility branches are set explicitly so that a recycled row does not keep the
		// pinned or essence icon of the item it showed before.
		if(bean.getStickie().equals("1"))
		{
			mViewHolder.creatorIDTxt1.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.creatorIDTxt1.setVisibility(View.GONE);
		}
		if(bean.getEssence().equals("1"))
		{
			mViewHolder.creatorIDTxt.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.creatorIDTxt.setVisibility(View.GONE);
		}
		mViewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The business type and id come from whichever of the three detail activities is
				// the context. For any other context they stay unset.
				CommentOprateBean commentBean = new CommentOprateBean();
				commentBean.setDeleteCheckCreate(bean.getCheck_create());
				commentBean.setObjectType("4");
				commentBean.setObjectId(bean.getMy_id());
				if(context instanceof CourseDetailActivity){
				commentBean.setBusinessType("course_info");
				commentBean.setBussionId(((CourseDetailActivity) context).getCourseId());
				}else if(context instanceof DocDetailActivity){
				commentBean.setBusinessType("library_doc");
				commentBean.setBussionId(((DocDetailActivity) context).getDocId());
				}else if(context instanceof PathDetailActivity){
				commentBean.setBusinessType("study_path");
				commentBean.setBussionId(((PathDetailActivity) context).getPathId());
				}
				// Passing sysDisController routes the popup's result back to this adapter's
				// adapteData.
				SysCommentOpretaPopup typePopup = new SysCommentOpretaPopup(context, commentBean,sysDisController);
				typePopup.showPopup(typePopup.getContentView());
			}
		});
		return convertView;
	}

	/** 保存所有关键记录 */
	private class ViewHolder {
		public ImageView creatorImg;//创建人头像
		public TextView creatorTxt;//创建人
		public TextView timeTxt;//发布时间
		public TextView zanTxt;//赞
		public TextView contentTxt;//讨论内容
		public TextView replayTxt;//回复数
		public ImageView creatorIDTxt1;//置顶
		public ImageView creatorIDTxt;//精华
		public ImageView moreImg;
	}

	private String zanType;
	private TextView zanTextView;
	private DisBean currentBean;

	/**
	 * Created without an explicit Looper, so it is bound to the looper of the thread that
	 * constructs the adapter.
	 */
	private Handler zanHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// For code 3, msg.obj is the raw JSON string. A "code" of "success" applies the toggle
			// locally instead of reloading the list.
			case 3:// 数据请求成功
				try {
					if ("success".equals(JsonUtils.getKeyResult((String) msg.obj, "code"))) {
						// "N" means a praise was added. For example, a count of "5" becomes "6"
						// and the label switches to the cancel text.
						if (zanType.equals("N")) {
							currentBean.setPraise_status("1");
							// parseInt throws on a non-numeric count, and the catch below then
							// shows the generic error.
							int count = Integer.parseInt(currentBean.getPraise_count());
							currentBean.setPraise_count((count + 1) + "");
							zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_count()));
						} else {
							currentBean.setPraise_status("0");
							int count = Integer.parseInt(currentBean.getPraise_count());
							// Removing a praise clamps the count at zero. A count of "1" gives 0,
							// and a count of "0" gives -1, which is also reset to 0.
							if (count - 1 <= 0) {
								count = 0;
							} else {
								count = count - 1;
							}
							currentBean.setPraise_count(count + "");
							zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_count()));
						}
					} else {
						// Shows the server's "msg" field if it is non-empty, otherwise the generic
						// error text.
						String msgContent = JsonUtils.getKeyResult((String) msg.obj, "msg");
						if(!StringUtils.isEmpty(msgContent)){
							ToastUtils.show(context,msgContent);
						}else{
							ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
						}
					}
				} catch (Exception e) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:// 数据请求为失败
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:// 业务失败，处理返回信息
				// For code 7, msg.obj is a BaseJson rather than a string.
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:// 异常错误
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});

    @Override
	public void adapteData(Object... args) {
		// Expects args to hold an Integer result code, a String status and a String message, in
		// that order.
		int what = (int) args[0];
		String type = (String) args[1];
		String msg = (String) args[2];
		// Only result code 3 is handled. A success refreshes the host's discussion tab, "error"
		// shows the server message, and "already" shows the already-deleted text.
		if(what == 3){
			if ("success".equals(type)) {
			        ToastUtils.show(context, ResourceUtils.getString(R.string.delete_suc));
			        //回到讨论列表，刷新视图
			        if(context instanceof CourseDetailActivity){
			            CourseDetailActivity activity =((CourseDetailActivity) context);
			            // updateTabView receives the fully qualified class name of that screen's
			            // discussion view. The course screen reaches it through getDisView, while
			            // the doc and path screens use getTabViewPager.
			            activity.getDisView().updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
			        }else if(context instanceof DocDetailActivity){
			            DocDetailActivity activity = (DocDetailActivity)context;
			            activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.doc.view.DetailDisView");
			        }else if(context instanceof PathDetailActivity){
			            PathDetailActivity activity =((PathDetailActivity) context);
			            activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDisView");
			        }
			       
			        
			} else if ("error".equals(type)) {
				ToastUtils.show(context, msg);
			} else if ("already".equals(type)) {
				ToastUtils.show(context, ResourceUtils.getString(R.string.already_delete));
			}
		}

	}
	
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflated with a null parent, so the root's XML layout_ attributes are not applied at
		// inflation time.
		return LayoutInflater.from(context).inflate(R.layout.common_view_detail_dis_item, null);
	}
}
