/*
 * Shows one discussion, with a header for author, time, content, avatar, praise and reply counts,
 * above a scrolling reply list. The discussion bean and an operation descriptor arrive as intent
 * extras. initEvent relies on the views and beans that initView sets. Loading the replies is
 * delegated to the controller held in the static SimpleDetailControllerUtils.controller. Praise
 * and delete requests go through SysDisController, and their results return through adapteData,
 * where praise results update the bean and its label locally. Both back paths set RESULT_OK before
 * finishing.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.myview.textview.ReplyTextview;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论详情
 */
public class DisDetailActivity extends SimpleActivity implements IadapteData{
	/**
	 * Read from the "serializeEntity" extra. Praise toggles change this object's status and count
	 * in place.
	 */
	private DisBean tabDisBean;		//讨论列表选中Bean
	private View headView;//头
	private View baseView;//基础View
	private ListScrollView listScrollView;
	private DisDetailAdapter adapter;
	private List<Object> list;//数据源
	private TextView replayTv;//回复数
	private TextView heartTv;//赞人数
	private ImageView imageHead,moreImg;//头像,更多
	private CommentOprateBean oprateBean;
	private SysDisController sysDisController;
	/**
	 * getController returns whatever is stored here, so another class must assign it before
	 * initEvent dereferences it.
	 */
	public static class SimpleDetailControllerUtils{
		public static DisControllerImpl controller;
	}
	public static final String CONTROLLER = "SimpleDetailController";
	
	@Override
	public DisControllerImpl getController(){
		return SimpleDetailControllerUtils.controller;
	}
	public DisDetailActivity(){
		// Built in the constructor with this activity as both context and callback, so praise and
		// delete results reach adapteData.
		sysDisController = new SysDisController(this,DisDetailActivity.this);
	}

	@SuppressLint("InflateParams") 
	@Override
	protected void initView() {
		// Both extras must be present, because the header setup and the click handlers use
		// tabDisBean and oprateBean without checks.
		tabDisBean = (DisBean) getIntent().getExtras().getSerializable("serializeEntity");
		oprateBean = (CommentOprateBean)(getIntent().getExtras().get("CommentOprateBean"));
		headView = LayoutInflater.from(mContext).inflate(R.layout.course_comment_details_head, null);
		baseView = findViewById(R.id.tabDisLayout);
		imageHead = (ImageView)headView.findViewById(R.id.comment_head);
		
		listScrollView = (ListScrollView) findViewById(R.id.ListScrollView);
		listScrollView.addHeaderView(headView);
		heartTv = (TextView)headView.findViewById(R.id.comment_head_heart);
		moreImg = (ImageView)headView.findViewById(R.id.comment_head_more);
		
		
		heartTv = (TextView)headView.findViewById(R.id.comment_head_heart);
		if("1".equals(tabDisBean.getPraise_status())){//已赞
			heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", tabDisBean.getPraise_count()));
		}else{//未赞
			heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
		}
		
		
		replayTv = (TextView)headView.findViewById(R.id.comment_head_replay);
		// A reply count of "0" shows the plain label. Otherwise the count is appended in
		// parentheses, so "3" becomes the label followed by "(3)".
		if("0".equals(tabDisBean.getReply_count())){
			replayTv.setText(ResourceUtils.getString(R.string.replay));
		}else{
			replayTv.setText(ResourceUtils.getString(R.string.replay)+"("+tabDisBean.getReply_count()+")");
		}
		
		
		DisInputContentView inputContentView= (DisInputContentView) findViewById(R.id.inputContentView);
		final EditText inputContent = inputContentView.getInputContent();
		// 点击回复按钮：1，键盘弹出   2，焦点进入inputContent输入模块
		replayTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is made focusable and focused before the keyboard is requested,
				// because showSoftInput acts on the focused view.
				inputContent.setFocusable(true);
				inputContent.setFocusableInTouchMode(true);
				inputContent.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) inputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
				inputManager.showSoftInput(inputContent, 0);        
				
			}
		});
	}

	@Override
	protected void initEvent() {
		// The back image is routed to this activity's onClick(View).
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.common_activity_title_textview);
		textView.setText(R.string.course_detail_tab_dis_title);
		
		showHead();//显示头部具体内容
		
		list = new ArrayList<Object>();
		// The adapter receives the same descriptor, so reply rows share this screen's business
		// context.
		adapter = new DisDetailAdapter(this, list, oprateBean);
		// setUIDao hands the list, adapter and base view to the controller, and its result is
		// passed to requestReplayDisList, which fills the list.
		getController().requestReplayDisList(getController().setUIDao(list, adapter, baseView));
		
		heartTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点赞----设置点赞的状态
				String type = tabDisBean.getPraise_status();//1已赞，0未赞
				// A status of "1" is sent as "Y" and "0" as "N". Any other value is sent
				// unchanged.
				if("1".equals(type)){
					type = "Y";//取消赞
				}else if("0".equals(type)){
					type= "N";//添加赞
				}
				
				// A requestType of 1 corresponds to the what == 1 branch in adapteData.
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("requestType", 1);
				map.put("type", type);
				map.put("objectId", tabDisBean.getMy_id());
				map.put("objectType", "1");
				sysDisController.startRequest(map);
			}
		});
		
		moreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出操作菜单，4：删除
				oprateBean.setDeleteCheckCreate(tabDisBean.getCheck_create());
				oprateBean.setObjectType("4");
				oprateBean.setObjectId(tabDisBean.getMy_id());
				
				SysCommentOpretaPopup typePopup = new SysCommentOpretaPopup(DisDetailActivity.this,oprateBean, sysDisController);
				typePopup.showPopup(typePopup.getContentView());
				//点击删除后关闭详情页
				typePopup.setIsFinishActivity(true);
			}
		});

	}
	
	//显示头部具体内容
	private void showHead(){
		
		//显示头部            姓名---时间---内容---头像
		setText(headView, R.id.author, tabDisBean.getUser_name());
		setText(headView, com.zxy.huanfu.R.id.time, TimeUtils.getSystemTimeFormatForQuestion(tabDisBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		ReplyTextview replyTextview = ((ReplyTextview)headView.findViewById(R.id.content));
		replyTextview.setDesc(tabDisBean.getContent(), TextView.BufferType.NORMAL);
		// Avatar taps go to onClick, which requests the poster's profile.
		imageHead.setOnClickListener(this);
		String headUrl = tabDisBean.getHead_photo();
		ZXYApplication.imageLoader.displayImage(headUrl, imageHead, ImageLoaderHelper.configDisplay(R.drawable.default_user,
				R.drawable.default_user, R.drawable.default_user, (int)ResourceUtils.getDimens(R.dimen.space_size_20)));
	}

	@Override
	public void onClick(View v) {
		int id =v.getId();
		if (id == R.id.common_activity_backImage) {	
			// RESULT_OK lets the calling screen know to refresh after returning.
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(mContext);
		}else if (id == R.id.comment_head) {
			// 请求用户信息
			new DisController(this).requestUserInfo(tabDisBean.getUser_id());
		} 
	}
	
	
	/**
	 * 领域讨论--获取当前讨论对象
	 */
	public DisBean getTabDisBean() {
		return tabDisBean;
	}

	@Override
	public int getLayout() {
		return R.layout.course_comment_details;
	}
	@Override
	public void adapteData(Object... args) {
		int what = (int) args[0];
		String type = (String) args[1];
		String msg = (String) args[2];
		// Only result code 1 (praise) is handled, and other codes are ignored.
		if(what == 1){
			if ("success".equals(type)) {
				//赞成功
				String oldType = tabDisBean.getPraise_status();//1-已赞 0-未赞
				// The local state flips from the old status. For example, "0" with a count of "4"
				// becomes "1" with "5".
				if("0".equals(oldType)){//未赞
					tabDisBean.setPraise_status("1");
					tabDisBean.setPraise_count((Integer.parseInt(tabDisBean.getPraise_count()) + 1) + "");
					//显示---已赞
					heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", tabDisBean.getPraise_count()));
				}else if("1".equals(oldType)){//已赞
					tabDisBean.setPraise_status("0");
					int count = Integer.parseInt(tabDisBean.getPraise_count());
					// Removing a praise clamps the count at zero, so "1" and "0" both end as "0".
					if (count - 1 <= 0) {
						count = 0;
					} else {
						count = count - 1;
					}
					tabDisBean.setPraise_count(count + "");
					//显示---未赞
					heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
				}
				
			} else if ("error".equals(type)) {
				ToastUtils.show(this, msg);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // The hardware back key finishes with RESULT_OK, the same as the title-bar back image.
        if (keyCode == KeyEvent.KEYCODE_BACK )
        {
        	setResult(RESULT_OK);//点击手机返回键
        	ActivityUtils.finishActivity(mContext);
        }
		return false;
    }
	
	/**
	 * 刷新回复数
	 */
	public void refresReplayCount(int count){
		// A count of 0 shows the plain label, and for example 12 shows the label followed by
		// "(12)".
		String replayCount = count+"";
		if("0".equals(replayCount)){
			replayTv.setText(ResourceUtils.getString(R.string.replay));
		}else{
			replayTv.setText(ResourceUtils.getString(R.string.replay)+"("+replayCount+")");
		}
	}
}
