/*
 * Drives the form for applying as a specialist with a photo: the user writes a description, picks
 * one image from the album or camera, and moves on to a topic-choosing screen. The chosen image
 * paths live in three places: imagePathList feeds the grid adapter, ZXYApplication.selectPathMap
 * is shared with the album screen, and selectPathStandbyMap is a local backup of that shared map.
 * The album result comes back through onResume via ZXYApplication.isRefresh, the camera result
 * through onActivityResult with request code 8002. Submitting validates the form, then starts the
 * topic screen with request code 8009. An OK result from that screen closes this one too.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QJoInSpecialistSelectImageAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicTwoActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ListPopupWindow;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QJoinspecialistActivity  extends  SimpleActivity implements LoadRequesHandlerCallBack,RecyclerViewOnclickInterface{
  
	/**
	 * Static reference to the running instance, assigned in initView.
	 */
	public static Context mQJoinspecialistActivity;
	/**
	 * 基础handle
	 */
	private BaseLoadRequestHandler baseLoadRequestHandler;
	/** 按条输入字数提示 */
    private TextView hintContentNumTxt;
	/** 姓名 */
	private TextView name;
	/** 内容输入框 */
	private MyEditText contentEdt;
	/** 选择头部图片 */
	private GridView chooseIamge;
	/**
	 * Adapter over imagePathList; it calls back into Click with a tag and position for each grid
	 * action.
	 */
	private QJoInSpecialistSelectImageAdapter askImageAdapter;
	/** 提交咨询 */
	private SkinButton sendBtn;
	/** 显示图片 */
	private ArrayList<String> imagePathList;
	/** 上传话题控制器 */
	private QAskQuestionController qAskQuestionController;
	/** 选择图片的弹窗 */
	private BottomPopupWindow headPup;
	private Button btPhotoAlbum;
	private Button btn_photograph;
	private Button btCancel;
	private ImageView backImg;
	/**
	 * Target file path for the camera shot, set in photoGraph and read back when the 8002 result
	 * arrives.
	 */
	private String strPath;

	private List<QAsktitleBean> qAsktitleBeen;

	/** 选择主题弹窗 */
	private ListPopupWindow listPopupWindow;

	private View line;
	private Intent intent;
	/**
	 * 是否来自专家分享
	 */
	private boolean isExpertShare = false;
	private int count;

	/**
	 * Copy of the last known shared selection, used to put ZXYApplication.selectPathMap back if
	 * that map has been emptied while this screen still has images.
	 */
	public HashMap<String, String> selectPathStandbyMap;



	@Override
	public int getLayout() {
		return R.layout.question_activity_join_specialist_layout;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	protected void initView() {
		// Views must be found before initData, which attaches the adapter to chooseIamge.
		mQJoinspecialistActivity=this;
		baseLoadRequestHandler =new BaseLoadRequestHandler(this, this);
		hintContentNumTxt =(TextView) baseView.findViewById(R.id.hintContentNumTxt);
		name = (TextView) baseView.findViewById(R.id.name);
		contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
		chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);
		headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
		btn_photograph =(Button) headPup.getContentView().findViewById(R.id.btn_photograph);
		btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
		btCancel=(Button) headPup.getContentView().findViewById(R.id.btn_cancel);
		backImg=(ImageView) findViewById(R.id.backImg);
		headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
		sendBtn=(SkinButton) findViewById(R.id.submitBtn);
		line=baseView.findViewById(R.id.view);
		EmojiFilter.filtEmojiEditText(mContext,contentEdt);
		initData();
		selectPathStandbyMap =new HashMap<>();
		// The name label is filled from the application-wide user name, not from the intent.
		name.setText(ZXYApplication.user_name2);
	}
	
	private void initData() {
		if(getIntent().getExtras()!=null){
			// Stays false when the intent has no extras.
			isExpertShare =getIntent().getExtras().getBoolean("isExpertShare");
		}
		imagePathList = new ArrayList<>();
		qAsktitleBeen=new ArrayList<>();
		qAskQuestionController = new QAskQuestionController(this);
		askImageAdapter = new QJoInSpecialistSelectImageAdapter(mContext,imagePathList,this);
		chooseIamge.setAdapter(askImageAdapter);
	}

	@Override
	protected void initEvent() {
	
		backImg.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {

			@Override
			public void onTextChanger(String content) {
				// Replaces "%" in the counter template with the current length plus a slash, so 12
				// typed characters put "12/" in its place.
				hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content1).replace("%", contentEdt.getText().toString().length() + "/"));
			}
		});
		btCancel.setOnClickListener(this);
		btPhotoAlbum.setOnClickListener(this);
		btn_photograph.setOnClickListener(this);
		
	}
	
	
	/***回调***/
	@Override
	public void onSuccess(Map<String, Object> object, String result) {
		// Responses without a tag map cannot be routed and are ignored.
		if (MapUtils.isEmpty(object)) {
			return;
		}
		switch (MapParamsUtils.getTag(object)) {
		case 3: //提交咨询
			// On a "success" code the server message is shown and the screen closes; any other
			// code still shows the message but keeps the form open.
			if(result!=null&&StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"),"success")){
				ToastUtils.show(this,JsonUtils.getKeyResult(result, "msg"));
				ActivityUtils.finishActivity(this);
			}else{
				ToastUtils.show(this,JsonUtils.getKeyResult(result, "msg"));
			}
			break;
		case 4: 
			try {
				// The parsed bean is handed over through the static field that
				// QQuestionDetailActivity reads. A parse failure is only logged, and the detail
				// screen still opens.
				QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(result,QQuestionDetailBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ActivityUtils.startActivity(this,QQuestionDetailActivity.class);
			ActivityUtils.finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gridview 回调
	 */
	@Override
	public void Click(View v,String tag,int position) {
		// Tags come from the grid adapter: "delete" drops the image at position, "image" opens the
		// photo source popup anchored at the tapped view, and "selectTitle" loads a title's detail
		// under callback tag 4 so onSuccess opens it.
		if(tag.equals("delete")){
			updateSelectImsge(position);
		}else if(tag.equals("image")){
			// The soft keyboard is hidden first so it does not cover the bottom popup.
			closeSoftInput();
			headPup.showPopup(v);
		}else if(tag.equals("selectTitle")){
			qAskQuestionController.RequestDetail(qAsktitleBeen.get(position).getMy_id(),
					baseLoadRequestHandler,MapParamsUtils.callbackTag(4));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backImg:
			ActivityUtils.finishActivity(this);
			break;
		case R.id.submitBtn: 
			if(isSend()){
				// The image paths and text are passed on. Request code 8009 links the reply to the
				// branch in onActivityResult that closes this screen.
				intent=new Intent(this,QChooseTopicTwoActivity.class);
				intent.putExtra("imagePathList",imagePathList);
				intent.putExtra("content",contentEdt.getText().toString());
				ActivityUtils.startActivityForResult(this,intent,8009);
			}
			break;
		case R.id.btn_cancel:
			headPup.dismiss();
			break;
		case R.id.btn_photo_album:
            try {
                // The shared map is cleared before opening the album so it holds only the new
                // pick. selectCount 1 limits the album to a single image.
                ZXYApplication.selectPathMap.clear();
                intent=new Intent(this,PhotoAlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("selectCount",1);
                ActivityUtils.startActivity(this,intent);
                headPup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
		case R.id.btn_photograph: //拍照
			photoGraph();
			break;
		default:
			break;
		}
	}
	
	public boolean isSend(){
		try {
			// Checks run in order: network, non-empty description, at least one image. The first
			// failure shows its toast and returns false, and any exception also counts as not
			// ready.
			if(!PhoneUtils.isNetworkOk(mContext)){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_network_wrong));
				return false;
			}
			if(StringUtils.isEmpty(contentEdt.getText().toString())){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.question_specialist_desc_hit_null));
				return false;
			}
			if(ListUtils.isEmpty(imagePathList)){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.question_specialist_header_null));
				return false;
			}
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	private void photoGraph() {//拍照
        try {
            headPup.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 照相
            // The photo is written to the root of external storage under the current time in
            // milliseconds plus ".JPEG", so each shot gets a new name.
            File file = new File(Environment.getExternalStorageDirectory(),
                    String.valueOf(System.currentTimeMillis()) + ".JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            strPath = file.getPath();
            ActivityUtils.startActivityForResult(this,intent,8002);
            headPup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	     // A camera shot replaces any earlier selection. The path is added to the shared map and
	     // copied into the backup so both stay in step with imagePathList.
	     if (requestCode == 8002 && resultCode == RESULT_OK) {
	    	 imagePathList.clear();
	    	 selectPathStandbyMap.clear();
			 imagePathList.add(strPath);
			 ZXYApplication.selectPathMap.put(strPath,strPath);
	    	 selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
			 askImageAdapter.notifyDataSetChanged();
	      }else if(requestCode == 8009 && resultCode == RESULT_OK){
			 ActivityUtils.finishActivity(this);
		 }
	 }

	@Override
	protected void onResume() {
		super.onResume();
		// The album screen signals a new pick through isRefresh. The list and backup are rebuilt
		// from the shared map and the flag is cleared, so the same pick is not applied twice.
		if (ZXYApplication.isRefresh&&ZXYApplication.selectPathMap.size() > 0) {
			if(ZXYApplication.selectPathMap.size()>1){
				imagePathList.remove(0);
			}
			imagePathList.clear();
			selectPathStandbyMap.clear();
			selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
			imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
			askImageAdapter.notifyDataSetChanged();
			ZXYApplication.isRefresh=false;	
		}else if(MapUtils.isEmpty(ZXYApplication.selectPathMap)&&
				!MapUtils.isEmpty(selectPathStandbyMap)){
			ZXYApplication.selectPathMap.putAll(selectPathStandbyMap);
		}
	}
	 
	/**
	 * 处理选择图片信息
	 */
	public void updateSelectImsge(int position) {
		// The path is removed from the shared map before the list entry, because the list index is
		// needed to find that path.
		ZXYApplication.selectPathMap.remove(imagePathList.get(position));
		imagePathList.remove(position);
		askImageAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path across recreation of the activity, so the 8002 result can
		// still name the file.
		outState.putString("strPath", strPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		strPath = savedInstanceState.getString("strPath");
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared map means the next screen that uses it starts with no selection.
		ZXYApplication.selectPathMap.clear();
		baseLoadRequestHandler.removeHandler(false);
		super.onDestroy();

	}


	public String getContentValue(){
		return contentEdt.getText().toString();
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftInput() {
		// Uses the decor view's window token. If the decor view is not yet created, there is
		// nothing to hide.
		View view = QJoinspecialistActivity.this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
}
