/*
 * Shows one document's detail screen: title bar, play area with a cover background, tab pages, a
 * discussion panel that starts hidden, and bottom tabs. The DocDetailBean arrives in the intent,
 * and DocDetailController handles download, access status and file cleanup. For its whole life the
 * activity is registered as EncryptFileUtils' static callback, so updateDocDetailBean can close
 * the loading dialog and call controller.finishDesDoc when that work ends.
 */
package com.pelvolix.mlds.business.doc.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 知识库详情页
 */
public class DocDetailActivity extends SimpleActivity implements EncryptFileUtils.UpDateDocDetailBeanInter{
	//不可观看的标示
	public static final int LOOK_STATUS_NOAUTHOR = 0;
	//可以观看的标示
	public static final int LOOK_STATUS_AUTHOR = 1;
	
	/**
	 * Static, so it is shared across instances rather than held per screen.
	 */
	public static boolean isShare;
	
	private DocDetailBean detailBean;
	
    private DetailTitleView titleView;//标题栏
    private DetailPlayView playView;//播放视图
    private DetailTabViewPager tabViewPager;//tab选择视图
    private DetailTabViewPagerTwo disView;
    private DetailTabBottomView tabBottomView;//底部tab切换视图
    private DetailInputContentView inputContentView; ///输入框
    
    //文档控制者
    private DocDetailController controller = new DocDetailController(this);
    
    private boolean isDownedDoc;
    
	@Override
	public int getLayout() {
		return R.layout.doc_activity_detail_new;
	}

	@Override
	protected void initView() {
		titleView = (DetailTitleView) findViewById(R.id.titleView);
		playView = (DetailPlayView)findViewById(R.id.playView);
		tabViewPager = (DetailTabViewPager)findViewById(R.id.tabViewPager);
		disView = (DetailTabViewPagerTwo)findViewById(R.id.disView);
			
		tabBottomView = (DetailTabBottomView)findViewById(R.id.tabBottomView);
		inputContentView = (DetailInputContentView)findViewById(R.id.inputContentView);
	}

	@Override
	protected void initEvent() {
		// The bean must be present under "serializeEntity", since the following steps dereference
		// it.
		detailBean = (DocDetailBean)getIntent().getSerializableExtra("serializeEntity");
		//////////下载文件控制者///////////
		controller.setDownloadController();
		///////根据文件下载的本地文件，设置是否可以访问///////
		controller.initLookStatus();
		//记录是否已下载文件
		setDownedDoc(controller.hasDownloadFile());
				
		titleView.showView();
		tabViewPager.showView();
		
		// Cleared again in onDestroy so the static field does not keep a finished screen.
		EncryptFileUtils.upDateDocDetailBeanInter1 = this;
				
		// With no cover, or when loading the cover throws, the play area falls back to a blurred
		// default icon chosen by file type.
		if(StringUtils.isEmpty(detailBean.getCover())){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),isType(detailBean.getType()));
			playView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
		} else {
			try {
				playView.setBackgroundDrawable(ImageViewUtils.setBackground(detailBean.getCover()));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),isType(detailBean.getType()));
				playView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
			}
		}
		displayDisView(false);
		
		//设置下载按钮状态
		tabBottomView.setDownloadBtn(isPrivate() ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Showing runs showView, makes the panel visible and plays the enter animation; hiding sets it
	 * gone and plays the exit animation.
	 */
	protected void displayDisView(boolean isDisplay){
		if(isDisplay){
			disView.showView();
			disView.setVisibility(View.VISIBLE);
			disView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim));
		}else{
			disView.setVisibility(View.GONE);
			disView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim));
		}
		
	}
	
	/**
	 * Lowercases the type and returns the icon of the first listed extension it contains, checked
	 * in the order written; "PDF" gives default_pdf and an unmatched type gives default_knowledge.
	 * A null type throws here.
	 */
	private int isType(String type) {
		String lowerCaseType = type.toLowerCase();
		if (lowerCaseType.contains("txt")) {
			return R.drawable.default_txt;
		} else if (lowerCaseType.contains("pdf")) {
			return R.drawable.default_pdf;
		} else if (lowerCaseType.contains("doc")) {
			return R.drawable.default_doc;
		} else if (lowerCaseType.contains("docx")) {
			return R.drawable.default_docx;
		} else if (lowerCaseType.contains("ppt")) {
			return R.drawable.default_ppt;
		} else if (lowerCaseType.contains("pptx")) {
			return R.drawable.default_pptx;
		} else if (lowerCaseType.contains("xls")) {
			return R.drawable.default_xls;
		} else if (lowerCaseType.contains("xlsx")) {
			return R.drawable.default_xlsx;
		} else if (lowerCaseType.contains("mp4")) {
			return R.drawable.default_mp4;
		} else if (lowerCaseType.contains("mp3")) {
			return R.drawable.default_mp3;
		} else if (lowerCaseType.contains("epub")) {
			return R.drawable.default_epub;
		}
		return R.drawable.default_knowledge;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 2457 with the network up reloads the discussion tab
		// by class name; every other result is ignored.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == 2457) {
				if(PhoneUtils.isNetworkOk(mContext)){
					disView.updateTabView("com.pelvolix.mlds.business.doc.view.DetailDisView");
					return;
				}
			}
		}
	}

	/**
	 * 
	   * @name：getDetailBean
	   * @description：取得详情Bean
	   * @return DocDetailBean
	 */
	public DocDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public DocDetailController getController() {
		return controller;
	}

	/**
	 * 
	   * @name：sendDisSuccess
	   * @description：发送评论成功
	   * @return void
	 */
	public void sendDisSuccess() {
		tabViewPager.updateTabView(0);
	}
	
	public DetailTitleView getTitleView() {
		return titleView;
	}

	public DetailPlayView getPlayView() {
		return playView;
	}

	public DetailTabViewPagerTwo getTabViewPager() {
		return disView;
	}

	public DetailTabBottomView getTabBottomView() {
		return tabBottomView;
	}

	public DetailInputContentView getInputContentView() {
		return inputContentView;
	}
	
	@Override
	public void continuRequest() {
		// Runs the inherited continuation first, then loads the document's length.
		super.continuRequest();
		controller.loadDocLength();
	}

	@Override
	public void updateDocDetailBean(String bean) {
		// Called through EncryptFileUtils when its work ends: closes the loading dialog, then lets
		// the controller finish.
		loadDialog.loadDialogDismiss();
		controller.finishDesDoc();
	}
	
	@Override
	protected void onDestroy() {
		EncryptFileUtils.upDateDocDetailBeanInter1 = null;
		try {
			// Deletes the local file for every type except an exact, case-sensitive "mp4" or
			// "mp3"; any exception, such as from a null bean or type, is caught so super.onDestroy
			// still runs.
			if(!getDetailBean().getType().equals("mp4")&&!getDetailBean().getType().equals("mp3")){
				controller.deleteDoc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public boolean isDownedDoc() {
		return isDownedDoc;
	}

	public void setDownedDoc(boolean isDownedDoc) {
		this.isDownedDoc = isDownedDoc;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press goes to the title bar's back handling and stops any download; false is
		// returned for every key, so no key is reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){//返回
			titleView.pressBack();
			controller.getDownloadController().stopDownload();
			return false;
		}
		return false;
	}

	public String getDocId(){
		return detailBean.getMy_id();
	}
	
	public boolean isPrivate(){
		// Compares case-insensitively with "1", so a null or any other value counts as not
		// private.
		return "1".equalsIgnoreCase(detailBean.getIs_private());
	}
}
