/*
 * Bottom action bar of the document detail screen, offering comment, favourite, download and score
 * actions. It wires itself up only when hosted by DocDetailActivity, and it loads the detail bean
 * from the activity intent on first use. Each action calls a TabBottomController request and gets
 * its result on one of three Handlers, switched on msg.what. The flags isClickFavorite and
 * isClickDownloadDoc drop repeat taps until a handler clears them. Creators and free documents go
 * straight to the download request; any other document first shows a confirm popup that states the
 * points cost.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.TabBottomController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * Implements ScoreClick so that the score popup built in score() can hand the chosen score back
 * through clickResult.
 */
public class DetailTabBottomView extends LinearLayout implements NewScorePopupWindow.ScoreClick {

	private DocDetailActivity activity;
	/**
	 * Filled only by getData from the intent extra, so it stays a snapshot, while the handlers
	 * read and write activity.getDetailBean() instead.
	 */
	DocDetailBean bean;
	private TabBottomController tabBottomController;
	private boolean isFavorite;// 是否收藏
	/**
	 * Holds the last score passed to clickResult, so that sendScoreHandler can record it once the
	 * server reports success.
	 */
	private int score = 0;// 评分

	private ScorePopupWindow scorePopup;//弹出评分页面
	private NewScorePopupWindow newScorePopupWindow;
	public DetailTabBottomView(Context context, AttributeSet attrs) {
		super(context ,attrs);

		// With any other host context the constructor returns early: nothing is inflated, activity
		// stays null and no listeners are set.
		if (!(context instanceof DocDetailActivity)) {
			return ;
		}
		activity = (DocDetailActivity) context;
		LayoutInflater.from(context).inflate(R.layout.doc_view_detail_tab_bottom, this ,true);
		tabBottomController = activity.getController().getTabBottomController();
		
		// Starts hidden, and the overridden setVisibility hides the children too; showView reveals
		// the whole bar.
		this.setVisibility(View.INVISIBLE);
		// initDate calls setCollectIcon, which calls getData, so the "serializeEntity" extra must
		// already be on the intent when this view is inflated.
		initDate();
	}
	
	public void getData() {
		// Loads only once; after that, isFavorite is kept current by collectHandler rather than
		// read again from the intent.
		if(bean == null){
			bean = (DocDetailBean) activity.getIntent().getSerializableExtra("serializeEntity");
			// Any value other than "1" counts as not favourited; the flag must be non-null, or
			// equals would throw.
			isFavorite = bean.getIs_favourited().equals("1")?true:false;
		}
	}

	/**
	 * Ensures the bean is loaded and always returns true, so every click listener below goes
	 * ahead.
	 */
	private boolean studying() {
		this.getData();
		return true;
	}

	public void initDate() {
		setCollectIcon();

		//点击"评论"
		findViewById(R.id.input).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(studying()){
					activity.displayDisView(true);
				}
			}
		});
		//点击"收藏"
		findViewById(R.id.txt_course_detail_collect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(studying()){
					collect();
				}
			}
		});
		//点击"下载"
		findViewById(R.id.txt_course_detail_download).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(studying()){
					// Taps on download are ignored without feedback when the activity reports the
					// document as private.
					if(!activity.isPrivate()){
						download();
					}
				}
			}
		});
		//点击"评分"
		findViewById(R.id.txt_course_detail_score).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(studying()){
					score();
				}
			}
		});
	}

	public void setCollectIcon(){
		this.getData();
	    if (isFavorite) {
	    	findViewById(R.id.txt_course_detail_collect).
				setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_tab_favorite_true));
	    }else{
	    	findViewById(R.id.txt_course_detail_collect).
				setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_tab_favorite));
	    }
	}

	/**
	 * True while a favourite request is in flight; it is cleared in handler cases 3, 4 and 7.
	 */
	private boolean isClickFavorite ;
	
	private void collect() {
		
		if(!PhoneUtils.isNetworkOk(activity)){//网络异常的判断
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		
		// A second tap before the reply arrives is dropped, which stops the toggle from being sent
		// twice.
		if(!isClickFavorite){
			isClickFavorite = true ;
			// Sends "0" to unfavourite when the document is currently favourited, and "1"
			// otherwise.
			tabBottomController.requestFavourite(
					bean.getMy_id() , 
					isFavorite ? "0" : "1" , 
					collectHandler);
		}
	}
	
	/**
	 * "收藏"回调
	 */
	private Handler collectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The codes used here are 1 for request start, 3 for a reply string in msg.obj, 4 for
			// a network error and 7 for a BaseJson holding an error message.
			switch (msg.what) {
			case 1: // 开始访问网络
				activity.loadDialog.loadDialogShow();
				break;
			case 3: // 访问网络成功
				activity.loadDialog.loadDialogDismiss();
				int result = tabBottomController.parseResultParams((String) msg.obj);
				// Only a parsed result of 1 flips the state; any other value is treated as
				// failure.
				if (result == 1) {
					isFavorite = !isFavorite;
					// The value written follows the new isFavorite, so the detail bean holds "1"
					// after favouriting and "0" after unfavouriting.
					activity.getDetailBean().setIs_favourited(isFavorite ? "1" : "0");//记录prop[is_favourited]
					setCollectIcon();
					ToastUtils.show(activity, isFavorite
							? ResourceUtils.getString(R.string.course_detail_bottom_collect_success)
							: ResourceUtils.getString(R.string.course_detail_bottom_uncollect_success));
					// Tells the collection list screen that it has to reload.
					PersonCollectActivity.isRefsh = true;
				} else {
					// isFavorite is unchanged on failure, so the message names the attempted
					// action: if it is currently favourited, the attempt was to unfavourite.
					ToastUtils.show(activity, isFavorite
							? ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail)
							: ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
				}
				isClickFavorite = false ;
				break;
			case 4: // 访问网络错误
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, isFavorite
						? ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail)
						: ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
				isClickFavorite = false ;
				break;
				
			case 7://json解析异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				isClickFavorite = false ;
				break;
				
			default:
				break;
			}
			return true;
		}
	});

	private boolean isClickDownloadDoc ;
	
	/**
	 * Example: an integral of "0" or "0.0" parses to 0 and takes the free path, while "5" opens
	 * downloadNeedScoreHint. A value that is not numeric makes parseFloat throw.
	 */
	private void download() {
		
		if(activity.isDownedDoc()){
			ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_hint));
		}else if(activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2()) || 
				Float.parseFloat(activity.getDetailBean().getIntegral()) == 0){
			// Ignores repeat taps while the free download request is pending; downDocHandler or
			// the network check resets the flag.
			if(isClickDownloadDoc)return;
			isClickDownloadDoc = true ;
			// A null dialog is passed because no confirm popup was shown on this path.
			sureDeleteDoc(null);
		}else{
			downloadNeedScoreHint();
		}
	}
	
	/**
	 * "下载文档"回调
	 */
	private Handler downDocHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 访问网络成功
				
				// Both values are parsed from the same reply string.
				int response = tabBottomController.parseResultParams((String) msg.obj);
				String isdownload = tabBottomController.parseIsdownloadParams((String)msg.obj);
				// When isdownload is "1", creators and free documents open at once, while charged
				// documents from other users get the hasDownloadDocHint popup first. Otherwise the
				// response code picks the outcome: 0 for no permission, 1 to open, 2 for too few
				// points, and any other value for a failure toast.
				if(isdownload.equals("1")){
					if(activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2())){
						// Exceptions from deleteDoc are caught so that lookDocClick still runs.
						try{
							activity.getController().deleteDoc();
						}catch (Exception e){
							e.printStackTrace();
						}
						lookDocClick();
						
					}else if(!activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2()) 
							&& Float.parseFloat(activity.getDetailBean().getIntegral()) != 0){
						hasDownloadDocHint();
					}else{
						try{
							activity.getController().deleteDoc();
						}catch (Exception e){
							e.printStackTrace();
						}
						lookDocClick();
					}
					
					
				}else{
					if(response == 0){
						ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_nopermisson_hint));
					}else if(response == 1){
						try{
							activity.getController().deleteDoc();
						}catch (Exception e){
							e.printStackTrace();
						}
						lookDocClick();
					}else if(response == 2){
						ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_scoreless_hint));
					}else{
						ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_faile_hint));
					}
				}
				
				// Cleared for every reply outcome, so the button works again.
				isClickDownloadDoc = false ;
				break;
			case 4: // 访问网络错误
				ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_faile_hint));
				isClickDownloadDoc = false ;
				break;
				
			case 7://json解析异常
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				isClickDownloadDoc = false ;
				break;
				
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * 向文档详情传递得分
	 */
	
	private Handler sendScoreHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 访问网络成功
				// Stored as text, for example 4 becomes "4", which score() later parses back with
				// Double.parseDouble.
				activity.getDetailBean().setIs_scored(String.valueOf(score));//记录
				ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_bottom_score_success));
				break;
			case 4: // 访问网络错误
				ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_bottom_score_fail));

				break;

				  case 7://json解析异常
				   ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				   break;
			default:
				break;
			}
			return true;
		}
	});


	private void score() {
		String is_scored = activity.getDetailBean().getIs_scored();
		// "0" means not yet scored. Otherwise the stored value, for example "3.0", is truncated to
		// 3 stars, and the popup is opened with true and that count.
		if(is_scored.equals("0")){
			newScorePopupWindow = new NewScorePopupWindow(activity, this, false, 1, 1);
			newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutDoc));
		} else {
			int tempStarNum = (int)Double.parseDouble(is_scored);
			newScorePopupWindow = new NewScorePopupWindow(activity, this, true, tempStarNum, 1);
			newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutDoc));
		}
	}
	
	
	/**
	 * Sends the download request. With no network it clears isClickDownloadDoc and returns,
	 * leaving any confirm popup open; the popup is dismissed only once the request goes out.
	 */
	private void sureDeleteDoc(final CenterPopupWindow dialog) {
		
		if(!PhoneUtils.isNetworkOk(activity)){
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			isClickDownloadDoc = false ;
			return;
		}
		if(null != dialog)dialog.dismiss();
		
		tabBottomController
			.requestDownloadDoc(
					activity.getDetailBean().getMy_id(), 
					activity.getDetailBean().getIntegral(), downDocHandler );

	}
	
	/**
	 * Opening needs, in order: the network, a type accepted by isCanLook, and has_permission equal
	 * to 1. Each failed check shows its own toast.
	 */
	private void lookDocClick(){
		if(PhoneUtils.isNetworkOk(activity)){
			if(isCanLook(activity.getDetailBean().getType())){
				if(activity.getDetailBean().getHas_permission() == 1){
					activity.getController().downloadFile(true);
				}else{
					ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_cannot));
				}
			}else{
				ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_unfit));
			}
		}else{
			ToastUtils.show(activity, 
					activity.preStr(R.string.common_network_wrong));
		}
	}
	
	/**
	 * Substring match against the configured type list; it stops at the first hit, and an empty
	 * list gives false.
	 */
	private boolean isCanLook(String type){
		String [] typeArr = ResourceUtils.getStringArray(R.array.doc_detail_type_str);
		boolean isCan = false ;
		for(int i = 0 ; i < typeArr.length ; i++){
			if(type.contains(typeArr[i])){
				isCan = true ;
				break;
			}
		}
		return isCan ;
	}
	

	/**
	 *　已经下载过文档，提示是否查看本地文档
	 */
	private void hasDownloadDocHint(){
		final CenterPopupWindow dialog = new CenterPopupWindow(activity, true);
		dialog.showPopup(dialog.getContentView());
		dialog.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		
		dialog.getContent()
			.setText(ResourceUtils.getString(R.string.doc_detail_download_hasdownload_hint));
		dialog.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		dialog.getRightBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		dialog.getLeftBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming removes the existing copy through deleteDoc and then opens the
				// document, as the reply handler does.
				dialog.dismiss();
				
				try{
					activity.getController().deleteDoc();
				}catch (Exception e){
					e.printStackTrace();
				}
				lookDocClick();
			}
		});
	}
	/**
	 * 下载文档需要消耗积分时的提示
	 */
	private void downloadNeedScoreHint(){
		final CenterPopupWindow dialog = new CenterPopupWindow(activity, true);
		dialog.showPopup(dialog.getContentView());
		dialog.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));

		// Every "%s" in the hint is replaced with the integral text; for example, "10" is put
		// where "%s" stood.
		dialog.getContent()
				.setText(ResourceUtils.getString(R.string.doc_detail_download_need_score_hint).replace("%s", "" + activity.getDetailBean().getIntegral()));
		dialog.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		dialog.getRightBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		dialog.getLeftBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isClickDownloadDoc is not set on this path; sureDeleteDoc dismisses the dialog
				// itself once the network check passes.
				sureDeleteDoc(dialog);
			}
		});
	}
	
	/**
	 * 全部隐藏包括子控件
	 */
	@Override
	public void setVisibility(int visibility) {
		// Children are set first, so this also overrides any visibility given by setDownloadBtn:
		// showView after setDownloadBtn(View.GONE) makes the download button visible again.
		for(int i=0;i<this.getChildCount();i++){
			View child = this.getChildAt(i);
			if(null != child){
				child.setVisibility(visibility);
			}
		}
		
		super.setVisibility(visibility);
	}
	
	
	public void showView(){
		setVisibility(View.VISIBLE);
	}

	@Override
	public void clickResult(int score) {
		//调用接口
		this.score = score;
		// The chosen score goes to the server with the document id, and the result arrives on
		// sendScoreHandler.
		tabBottomController.requestSendScore(activity.getDetailBean().getMy_id(), score, sendScoreHandler);
	}
	
	public void hideView(){
		setVisibility(View.INVISIBLE);
	}
	/*
	 * 控制下载按钮的显示与隐藏
	 */
	public void setDownloadBtn(int visibility){
		// Affects only the download button, until the next setVisibility call on this bar.
		findViewById(R.id.txt_course_detail_download).setVisibility(visibility);
	}
}
