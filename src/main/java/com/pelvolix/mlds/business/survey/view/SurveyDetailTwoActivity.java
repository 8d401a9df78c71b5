/*
 * Shows one survey's details (cover, title, begin and end times, publisher and description) with a
 * button that leads to the answering screen. The bean arrives as the "serializeEntity" intent
 * extra in onCreate, and init fills the views from it before wiring clicks and registering with
 * the controller singleton. The button's path depends on status: "0" first asks the controller
 * whether answering is allowed and continues in onSuccess, while other values open
 * SurveyDetailActivity directly. Opening that screen sets isBack, so onResume reloads the survey
 * by id on return, and adapteData redraws the views and refreshes status from the new bean.
 */
package com.pelvolix.mlds.business.survey.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.controller.SurveyDetailTwoController;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class SurveyDetailTwoActivity extends BaseActivity implements IadapteData, LoadRequesHandlerCallBack {

	private TitleView titleLayout ;
	private PullToRefreshScrollView ptrScrollview ;
	private ScrollView refreshableView ;
	private RelativeLayout coverImg ;
	private ImageView backImg ;
	private ImageView shareImg ;
	private TextView titleTv ;
	private TextView timeTv ;
	private TextView headTv ;
	private SkinButton surveyBtn ;
	
	private ClickListener clickListener ;
	private SurveyDetailBean surveyDetailBean ;
	/**
	 * Copy of the bean's status, read by the click handler and startSurveyActivity; refreshed each
	 * time initDefaultData runs.
	 */
	private String status ;
	
	private BaseLoadRequestHandler baseLoadRequestHandler ;
	/**
	 * Set just before SurveyDetailActivity is opened and cleared in onResume, so the reload
	 * happens once per return.
	 */
	private boolean isBack = false ;
	/**
	 * Mirrors status when it is "0", "1" or "2"; stays null, read as empty through getFragTag,
	 * until then, and keeps its last value for any other status.
	 */
	private String fragTag ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_detail_two);
		//获取值  
		surveyDetailBean = (SurveyDetailBean)getIntent().getSerializableExtra("serializeEntity");
		init() ;
	}
	
	/**
	 * Order matters: views are found before anything touches them, and the click handler and
	 * adapter are set up only after the views show the intent's data.
	 */
	private void init(){
		findView() ;
		initTitle() ;	
		initPtrScrollView() ;
		initDefaultData() ;
		initCover() ;
		initEvent();
		initDataAdapter() ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isBack) {
			isBack = false ;
			// Reloads by survey id; this activity was handed to the controller as its IadapteData
			// in initDataAdapter.
			SurveyDetailTwoController.singleInstance().startRequest(this, surveyDetailBean.getMy_id()) ;
		}
	}
	
	private void initCover(){
	   ViewGroup.LayoutParams layParams  =  coverImg.getLayoutParams(); 
	   coverImg.setLayoutParams(layParams);
		// An empty cover and a cover whose loading throws both fall back to a box-blurred copy of
		// the bundled default image.
		if (!StringUtils.isEmpty(surveyDetailBean.getCover())) {
    	   try {
    		   
    		   coverImg.setBackgroundDrawable(ImageViewUtils.setBackground(surveyDetailBean.getCover()));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_survey);
				coverImg.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
			}
	   } else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_survey);
			coverImg.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
	   }
	}
	
	private void initTitle(){
		// This screen draws its own back and share icons over the cover instead of the title bar.
		titleLayout.setVisibility(View.GONE);
	}
	
	private void initDataAdapter(){
		baseLoadRequestHandler = new BaseLoadRequestHandler(mActivity, this) ;
		// Hands this activity to the controller singleton as its IadapteData, the interface that
		// adapteData implements.
		SurveyDetailTwoController.singleInstance().setAdapter(this);		
	}
	
	private void initDefaultData(){
		//题目
		titleTv.setText(surveyDetailBean.getName());
		//时间
		String beginStr = ResourceUtils.getString(R.string.survey_begin_time) ;
		String beginTime = switchTimeNoSecond(surveyDetailBean.getBegin_time()) ;
		
		String endStr = ResourceUtils.getString(R.string.survey_end_time) ;
		String endTime = switchTimeNoSecond(surveyDetailBean.getEnd_time()) ;
		
		String publishStr = ResourceUtils.getString(R.string.survey_publish_user) ;
		String publishtTime = surveyDetailBean.getCreate_user_name() ;
		// Three lines: begin label and time, end label and time, then publisher label and the
		// creator's name.
		String time = beginStr + beginTime + "\n" + endStr + endTime + "\n" + publishStr + publishtTime ;
		timeTv.setText(time);
		//内容
		if (TextUtils.isEmpty(surveyDetailBean.getDescription())){
			String summary = ResourceUtils.getString(R.string.question_article_null) ;
			headTv.setText(summary);
		} else {
			headTv.setText(surveyDetailBean.getDescription());
		}
		
		//问卷状态   0、未做[马上做]  1、已做 [评审] 2、去评审
		
		status = surveyDetailBean.getStatus();
		// Default label; a status of "1" or "2" changes it to the review label, and any other
		// value, including null, keeps this one.
		surveyBtn.setText(ResourceUtils.getString(R.string.to_survey));
		if ("0".equals(status)) {
			surveyBtn.setText(ResourceUtils.getString(R.string.to_survey));
		}else if ("1".equals(status)) {
			surveyBtn.setText(ResourceUtils.getString(R.string.to_review));
		}else if ("2".equals(status)) {
			surveyBtn.setText(ResourceUtils.getString(R.string.to_review));
		}
		
	}
	
	private String switchTimeNoSecond(String time){
		// Converts the stored time string to milliseconds, then formats that again with TimeUtils.
		return TimeUtils.getTime(TimeUtils.switchMillionTime(time)) ;
	}

	private void initEvent(){
		clickListener = new ClickListener() ;
		backImg.setOnClickListener(clickListener);
		shareImg.setOnClickListener(clickListener);
		surveyBtn.setOnClickListener(clickListener) ;
		
		titleTv.setFocusable(true);
		titleTv.requestFocus();
	}
	
	private void initPtrScrollView(){
		refreshableView = ptrScrollview.getRefreshableView() ;
	    // Pull-to-refresh gestures are turned off, so the view acts only as a scroll container.
	    ptrScrollview.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private void findView(){
		titleLayout = (TitleView) findViewById(R.id.title_bar_layout) ;
		ptrScrollview = (PullToRefreshScrollView)findViewById(R.id.survey_detail_scrollview) ;
		coverImg = (RelativeLayout) findViewById(R.id.survey_detail_cover_img) ;
		backImg = (ImageView) findViewById(R.id.survey_detail_back_img) ;
		shareImg = (ImageView) findViewById(R.id.survey_detail_share_img) ;
		titleTv = (TextView) findViewById(R.id.survey_detail_title_tv) ;
		timeTv = (TextView) findViewById(R.id.survey_detail_time_tv) ;
		headTv = (TextView) findViewById(R.id.survey_detail_head_tv) ;
		surveyBtn = (SkinButton) findViewById(R.id.survey_detail_to_survey_btn) ;
	
		// Share icon visibility follows the application-wide isHideShare flag.
		if (ZXYApplication.isHideShare) {
			shareImg.setVisibility(View.GONE);
		}else {
			shareImg.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void adapteData(Object... objs) {
		// Only the first argument is read. A null bean keeps the previous view content and the
		// previous field value.
		SurveyDetailBean bean = (SurveyDetailBean)objs[0];
		if (bean != null) {
			surveyDetailBean = bean;
			// Rerunning initDefaultData also refreshes status, so the next button click uses the
			// reloaded value.
			initDefaultData();
		}
	}
	
	/**
	 * One listener shared by the back icon, the share icon and the survey button, told apart by
	 * view id.
	 */
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.survey_detail_back_img) {
				finish();
			} else if (id == R.id.survey_detail_share_img) {
				toShare() ;
			} else if (id == R.id.survey_detail_to_survey_btn) {
				// Without a network only a toast is shown; neither the permission check nor the
				// survey screen is started.
				if (PhoneUtils.isNetworkOk(mActivity)) {
					if ("0".equals(status)) {
						//判断是否可以做问卷
						SurveyDetailTwoController.singleInstance().requestIsCanSurvey(baseLoadRequestHandler, surveyDetailBean.getMy_id()) ;
					} else {
						//进入问卷界面
						isBack = true ;
						startSurveyActivity() ;
					}
				} else {
					ToastUtils.show(mActivity, ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		}
	}
	
	/**
	 * Builds the intent for SurveyDetailActivity from fragTag and the bean's paper URL, id, name
	 * and description.
	 */
	private void startSurveyActivity(){
		Intent countIntent=new Intent(this,SurveyDetailActivity.class);
		if ("0".equals(status)) {
			fragTag = "0" ;
		} else if ("1".equals(status)) {
			fragTag = "1" ;
		} else if ("2".equals(status)) {
			fragTag = "2" ;
		}
		countIntent.putExtra("surveyType",getFragTag());    //用作判断是否完成了问卷
		countIntent.putExtra("url", surveyDetailBean.getPaper_url());	//链接地址
		countIntent.putExtra("survey_id", surveyDetailBean.getMy_id());
		countIntent.putExtra("titleName",surveyDetailBean.getName());  //主要是标题名称
		countIntent.putExtra("juanShouStr",surveyDetailBean.getDescription());  //内容  卷首语内容
	

		// A tag equal to either string resource opens the screen for a result with request code
		// 50010; any other tag, including the empty one, uses a plain start.
		if (!getFragTag().equals(preStr(R.string.survey_fragment_tag_wait)) &&
				!getFragTag().equals(preStr(R.string.survey_fragment_not_completed))) {
			ActivityUtils.startActivity(this, countIntent);
		}else{
			ActivityUtils.startActivityForResult(this, countIntent,50010);
		}
		
	}

	@Override
	public void onSuccess(Map<String, Object> items, String response) {
		// Handles the reply to requestIsCanSurvey: "1" opens the survey screen, "0", "2" and "3"
		// each show a popup with its own message, any other value shows a failure toast, and an
		// empty result shows a request-exception toast.
		String result = SurveyDetailTwoController.singleInstance().parseIsCanSurvey(response) ;
		if(!StringUtils.isEmpty(result)){
			if(result.equals("0")){
				//不能做问卷
				showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_cannot_survey));
			}else if(result.equals("1")){
				isBack = true ;
				startSurveyActivity() ;
			}else if(result.equals("2")){
				showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_over_survery_hint));
			}else if(result.equals("3")){
				showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_finish_survery_hint));
			}else{
				ToastUtils.show(this,preStr( R.string.request_fail_error) );
			}
			
		}else{
			ToastUtils.show(this,R.string.common_request_exception);
		}
	}
	
	private void toShare(){
		ShareBean bean = new ShareBean();
		bean.setTitle(surveyDetailBean.getName());
		bean.setBd_text(surveyDetailBean.getDescription());
		// Type "5" is used both to build the shared link and as the share type; the bundled
		// default image is passed along with the cover.
		bean.setUrl(ThirdContants.getUrl("5", surveyDetailBean.getMy_id()));
		bean.setShareType("5");
		bean.setBd_pic(surveyDetailBean.getCover());
		bean.setTypeName(ResourceUtils.getString(R.string.main_menu_survey));
		bean.setId(surveyDetailBean.getMy_id());
		bean.setResource(R.drawable.default_survey);

		ShareDialog dialog = new ShareDialog(this,bean);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	@Override
	public String preStr(int resId) {
		return ResourceUtils.getString(resId);
	}
	
	public String getFragTag(){
		// Never returns null, so the equals calls in startSurveyActivity work before fragTag is
		// first set.
		return fragTag == null ? "" :fragTag ;
	}
	
	private void showCannotSurvey(String content){
		final CenterPopupWindow pw = new CenterPopupWindow(this, true, true);
		// The popup is shown first and its texts are filled in afterwards; its right button only
		// closes it.
		pw.showPopup(pw.getContentView());
		//设置标题
		pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		//设置弹窗内容
		pw.getContent().setText(content);
		//设置按钮
		pw.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
		//设置按钮监听
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
	
}
