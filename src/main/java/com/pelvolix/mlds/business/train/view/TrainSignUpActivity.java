/*
 * Shows a training class from the TrainClassDetail passed in the intent and lets the user sign up
 * for it. onCreate sets up the bean and root view, wires widgets and listeners, fills the static
 * content, builds both list adapters and then requests the schedule. Every server reply arrives in
 * onSuccess and is routed by its integer tag: 1 opens lecturer details, 2 fills the schedule, 3
 * handles apply and 4 handles apply-confirm. The lecturer list shows at most two rows and the
 * schedule at most five until its down arrow is tapped. The static isShare flag decides whether
 * leaving this screen reopens MainActivity.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.adapter.ScheduleAdapter;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.myview.textview.ExpandableTextView2;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DrawableUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：课程介绍界面
 */
@SuppressLint("InflateParams") public class TrainSignUpActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener{
	private View baseView;
	private ExpandableTextView2 introduction;
	private TextView emptyLecturerPromt;
	private ExpandableTextView2 tips;
	private ImageView address;
	private ImageView lecturerUpOrDown;
	/**
	 * Read and cleared by pressBack; while true, leaving this screen starts MainActivity before
	 * finishing.
	 */
	public static boolean isShare = false;
	private ListView lecturerLv;
	private LecturerAdapter adapter;
	/**
	 * Lecturer rows actually displayed, a prefix or all of bean.getList(); onItemClick casts its
	 * items to LecturerBean.
	 */
	private List list;
	private Button opt;
	private BaseLoadRequestHandler requestHandler;
	private TrainClassDetail bean;
	private TextView tv_empty_schedule;
	private ListView lv_schedule;//课程列表
	private ImageView iv_schedule_up_or_down;//课程列表中的展开箭头
	private ScheduleAdapter scheduleAdapter;
	/**
	 * Full schedule parsed from the tag-2 reply; null until scheduleCallBack runs.
	 */
	private List<ScheduleBean> scheduleList;
	/**
	 * Schedule rows handed to ScheduleAdapter: the first five of scheduleList, or all of them once
	 * expanded.
	 */
	private List scheduleLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bean and baseView are both set before super.onCreate, so actionBarTitle and
		// getBaseView already return them if they are called during it.
		getIntentData();
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_sign_up);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initProperty();
		initWidget();
		initListener();
		// initData must fill list before initAdapter wraps it, and initAdapter creates
		// scheduleAdapter before sending the schedule request whose reply notifies it.
		initData();
		initAdapter();
	}

	private void getIntentData() {
		// The same key is used when applyConfirmCallBack hands the bean on to
		// TrainDetailTabActivity.
		bean = (TrainClassDetail) this.getIntent().getSerializableExtra("train_class_detail");
	}

	private void initProperty() {
		requestHandler = new BaseLoadRequestHandler(this,this);
		list = new ArrayList();
		scheduleLists = new ArrayList();
	}

	private void initWidget() {
		// 课程介绍
		introduction = (ExpandableTextView2) baseView.findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
		// 讲师
		emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
		// 概要
		tips = (ExpandableTextView2) baseView.findViewById(R.id.sample2).findViewById(R.id.expand_text_view);
		// 地址
		address = (ImageView) baseView.findViewById(R.id.iv_address);
		// 讲师列表向上或向下的图片
		lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
		lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
		opt = (Button) baseView.findViewById(R.id.btn_opt);
		//课程
		tv_empty_schedule = (TextView) this.findViewById(R.id.tv_empty_schedule);
		lv_schedule = (ListView) this.findViewById(R.id.lv_schedule);
		iv_schedule_up_or_down = (ImageView) this.findViewById(R.id.iv_schedule_up_or_down);
		baseView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressBack();
			}
		});
	}

	private void initListener() {
		lecturerUpOrDown.setOnClickListener(this);
		iv_schedule_up_or_down.setOnClickListener(this);
		lecturerLv.setOnItemClickListener(this);
		baseView.findViewById(R.id.tv_schedule).setOnClickListener(this);
		opt.setOnClickListener(this);
		address.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the share button's space in the layout.
		if(ZXYApplication.isHideShare){
			this.findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
		}else{
			this.findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
		}
		this.findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享到第三方
				ShareBean bean=new ShareBean();
				// Type "4" is also passed to ThirdContants.getUrl below, so the two must stay in
				// step.
				bean.setShareType("4");
				bean.setBd_pic(TrainSignUpActivity.this.bean.getCover());
				bean.setTitle(TrainSignUpActivity.this.bean.getName());
				bean.setResource(R.drawable.default_class);
				bean.setBd_text(TrainSignUpActivity.this.bean.getTrain_introduction());
				bean.setUrl(ThirdContants.getUrl("4", TrainSignUpActivity.this.bean.getMy_id()));
				bean.setId(TrainSignUpActivity.this.bean.getMy_id());
				bean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
				ShareDialog dialog=new ShareDialog(TrainSignUpActivity.this, bean);
				if(!dialog.isShowing()){
					dialog.show();
				}
			}
		});
	}
	
	private void initData(){
		// Parsed as HTML so markup in the introduction and help text renders as styled text.
		introduction.setText(Html.fromHtml(""+bean.getTrain_introduction()));
		tips.setText(Html.fromHtml(""+bean.getTrain_help()));
		ZXYApplication.imageLoader.displayImage(bean.getSite_map_url(), address,ImageLoaderHelper.configDisplay(R.drawable.train_pic_no_map, R.drawable.train_pic_no_map, R.drawable.train_pic_no_map));
		// Worked cases: no lecturers shows the empty prompt; two are both listed; five show the
		// first two plus the expand arrow.
		if (ListUtils.isEmpty(bean.getList())){
			emptyLecturerPromt.setVisibility(View.VISIBLE);
		}else if (bean.getList().size() <= 2){
			list.addAll(bean.getList());
		}else if (bean.getList().size() > 2){
			list.add(bean.getList().get(0));
			list.add(bean.getList().get(1));
			lecturerUpOrDown.setVisibility(View.VISIBLE);
		}
		// Sets the button from the bean; applyCallBack calls it again after changing user_status.
		TrainClassRoleManage.displayBtnStatus(opt, bean);
	}

	private void initAdapter() {
		adapter = new LecturerAdapter(TrainSignUpActivity.this, list);
		lecturerLv.setAdapter(adapter);
		// The list height is recomputed whenever its rows change, here and in doLecturerUpOrDown.
		if (!ListUtils.isEmpty(list)) {
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
		//课程Adapter
		scheduleAdapter = new ScheduleAdapter(TrainSignUpActivity.this, scheduleLists, null,bean);
		lv_schedule.setAdapter(scheduleAdapter);
		// Tag 2 routes the reply to scheduleCallBack.
		requestHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleList"), TrianRequestParams.scheduleList(bean.getMy_id()),
				MapParamsUtils.callbackTag(2));
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// Falls back to the generic introduction title when no bean was passed.
		return bean==null?ResourceUtils.getString(R.string.train_introduction):bean.getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_address:
			// Shows a toast instead of the viewer when there is no map URL or when
			// DrawableUtils.equalsByAddress reports true for the displayed image; the viewer gets
			// the same placeholder used in initData.
			if (StringUtils.isEmpty(bean.getSite_map_url())||DrawableUtils.equalsByAddress(address)) {
				ToastUtils.show(TrainSignUpActivity.this, ResourceUtils.getString(R.string.empty_adrress_img));
				return;
			} 
			ActivityUtils.startSimplePhotoViewActivity(TrainSignUpActivity.this, R.drawable.train_pic_no_map, bean.getSite_map_url());
			break;
		case R.id.btn_opt:
			friendlyReminderDialog();
			break;
		case R.id.iv_lecturer_up_or_down:
			doLecturerUpOrDown();
			break;
		case R.id.iv_schedule_up_or_down:
			doScheduleUpOrDown();
			break;
		default:
			break;
		}
	}
	
	private void friendlyReminderDialog(){
		// Users not yet signed up apply directly; any other status must first accept the
		// confirmation popup.
		if(TrainClassRoleManage.isNotSignUp(bean.getUser_status())){
			apply();
			return;
		}
		final CenterPopupWindow pw = new CenterPopupWindow(this, true);
		pw.showPopup(pw.getContentView());
		pw.setContentLines(1);
		pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText(ResourceUtils.getString(R.string.train_confirm_sgin_up));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				apply();
			}
		});
		pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				
			}
		});
	}
	
	private void apply(){
		// A request is sent only while the class status allows sign-up; otherwise the toast
		// combines the button's current label with the wait text.
		if (TrianClassStatesManage.isSignUp(bean.getClass_status())){
			requestHandler.sendRequest(getApplyUrl(bean.getUser_status()), 
					TrianRequestParams.apply(bean.getMy_id()), MapParamsUtils.callbackTag(getCallBackTag(bean.getUser_status())));
		}else{
			ToastUtils.show(this, opt.getText()+ResourceUtils.getString(R.string.wait));
		}
	}
	
	private String getApplyUrl(String state){
		// Chooses the endpoint from the same test as getCallBackTag, so apply replies get tag 3
		// and applyConfirm replies get tag 4.
		return TrainClassRoleManage.isNotSignUp(state)?RequestTask.getUrl("train/class/apply"):RequestTask.getUrl("train/class/applyConfirm");
	}
	
	private int getCallBackTag(String state){
		// An empty state maps to tag 3 before isNotSignUp is consulted.
		return StringUtils.isEmpty(state)?3:TrainClassRoleManage.isNotSignUp(state)?3:4;
	}
	
	private void doLecturerUpOrDown() {
		// Replaces the two-row preview with every lecturer and hides the arrow, so expansion
		// cannot be undone.
		list.clear();
		list.addAll(bean.getList());
		adapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(list)) {
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
		lecturerUpOrDown.setVisibility(View.GONE);
	}
	//点击课程列表向下的箭头展开所有
	private void doScheduleUpOrDown() {
		scheduleLists.clear();
		// The arrow is made visible only by scheduleCallBack, after scheduleList has been
		// assigned.
		scheduleLists.addAll(scheduleList);
		scheduleAdapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(scheduleLists)) {
			ScrollNestingListUtils.displayListViewHeight(lv_schedule);
		}
		iv_schedule_up_or_down.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		// Replies with no params carry no tag and are dropped.
		if (MapUtils.isEmpty(params))
			return;
		switch (MapParamsUtils.getTag(params)) {
		case 1:
			lecturerCallBack(response);
			break;
		case 2:
			scheduleCallBack(response);
			break;
		case 3:
			applyCallBack(response);
			break;
		case 4:
			applyConfirmCallBack(response);
			break;
		default:
			break;
		}
	}

	private void lecturerCallBack(String response) {
		ActivityUtils.startActivity(TrainSignUpActivity.this, LecturerDetailActivity.class,
				JsonUtils.parseToObjectBean(response, LecturerBean.class));
	}
	//课程资料回调
	private void scheduleCallBack(String response) {
			scheduleList = new ArrayList<ScheduleBean>();
			scheduleList =  JsonUtils.parseToObjectList(response, ScheduleBean.class);
			// Worked cases: an empty reply shows the empty text; five items are all listed; eight
			// show items 0 to 4 plus the expand arrow.
			if (ListUtils.isEmpty(scheduleList)){
				tv_empty_schedule.setVisibility(View.VISIBLE);
			} else if (scheduleList.size() <= 5) {//课程数量不超过5
				scheduleLists.addAll(scheduleList);
			} else if (scheduleList.size() > 5) {//课程数量大于5
				scheduleLists.add(scheduleList.get(0));
				scheduleLists.add(scheduleList.get(1));
				scheduleLists.add(scheduleList.get(2));
				scheduleLists.add(scheduleList.get(3));
				scheduleLists.add(scheduleList.get(4));
				iv_schedule_up_or_down.setVisibility(View.VISIBLE);
			}
			scheduleAdapter.notifyDataSetChanged();
			// Height is recalculated only when the parsed schedule has items.
			if (!ListUtils.isEmpty(scheduleList)){
				ScrollNestingListUtils.displayListViewHeight(lv_schedule);
			}
	}
	
	private void applyCallBack(String response){
		// "1" means success and "0" shows the failure toast; any other result is ignored.
		String result = JsonUtils.getKeyResult(response, "result");
		if(StringUtils.isEquals(result, "1")){
			// Status "2" marks the application as sent, and the button is redrawn from it.
			bean.setUser_status("2");
			TrainClassRoleManage.displayBtnStatus(opt, bean);
			
		}else if(StringUtils.isEquals(result, "0")){
			ToastUtils.show(this, ResourceUtils.getString(R.string.train_sgin_up_errer));
		}
	}
	
	private void applyConfirmCallBack(String response){
		String result = JsonUtils.getKeyResult(response, "result");
		if(StringUtils.isEquals(result, "1")){
			// With status "3" the updated bean goes to TrainDetailTabActivity and this screen
			// closes.
			bean.setUser_status("3");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("train_class_detail", bean);
			ActivityUtils.startActivity(this, TrainDetailTabActivity .class, params);
			ActivityUtils.finishActivity(this);
		}else if(StringUtils.isEquals(result, "0")){
			ToastUtils.show(this, ResourceUtils.getString(R.string.train_sgin_up_errer));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list, the displayed rows, so it matches what was tapped; tag 1 sends
		// the reply to lecturerCallBack, which opens LecturerDetailActivity.
		requestHandler.sendRequest(RequestTask.getUrl("train/class/teacherDetail"), 
				TrianRequestParams.lecturerDetail(((LecturerBean)list.get(position)).getMy_id()), MapParamsUtils.callbackTag(1));
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, so the event is reported as not consumed even after pressBack
		// has run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
		}
		return false;
	}
	
	private void pressBack(){
		if(isShare){
			ActivityUtils.startActivity(this, MainActivity.class);
			// Cleared right away so later instances go back without reopening MainActivity.
			isShare=false;
		}
		ActivityUtils.finishActivity(this);
	}

}
