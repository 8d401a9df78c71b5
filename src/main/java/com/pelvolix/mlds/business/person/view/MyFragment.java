/*
 * Personal home page shown inside MainActivity, listing the user's name, department, study totals
 * and per-module counts. initView binds the views, and initEvent depends on those fields.
 * initEvent fills the page from locally stored UserBean and cached PersonBean data, then requests
 * "user/personalInfo" when the network is up. The reply arrives on mHandler, which parses it,
 * stores it as the only PersonBean and redraws the page through setData. Taps route to module
 * activities, mostly behind a network check. A tap on the head requests user info through
 * PersonController, whose reply reaches onSuccess and opens MyInfoActivity.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.live.view.MobileLiveActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.question.view.more.QMoreActivity;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.business.survey.view.SurveyMyActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.text.DecimalFormat;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 新版个人主页
 *
 */
public class MyFragment extends SimpleFragment implements NetWorkReceiverImpl ,View.OnClickListener ,LoadRequesHandlerCallBack{
	
	/**
	 * Assigned in initEvent by casting getActivity, so the host must be a MainActivity. Its
	 * loadDialog and refreshMenu are used by the handler and setData.
	 */
	private MainActivity activity;
	/**
	 * Built with this fragment as the callback, so the head-tap user-info reply lands in
	 * onSuccess.
	 */
	private BaseLoadRequestHandler baseLoadRequestHandler;
	private PersonHeadView headView;
	private TextView userName;
	private TextView departMent;
	private TextView courseHour;
	private TextView courseXueScore;
	private TextView courseJiScore;
	private View collectLayout , offlineLayout , messageLayout , settingView , mMobileLive;
	private TextView courseInfo , pathInfo , trainInfo , examInfo , surveryInfo , docInfo , liveInfo;
	private RelativeLayout courseLayout , questionLayout , examLayout , docLayout , liveLayout , surveyLayout , trainLayout , pathLayout;
	private ImageView messageImage;
	private RelativeLayout mallLayout;
	/**状态栏占位布局*/
	private SkinRelativeLayout statusLayout;
	/**
	 * Created in initEvent. It supplies the cached PersonBean and sends the user-info request on a
	 * head tap.
	 */
	private PersonController controller;
	
	@Override
	protected void initView() {
		// Each cast must match the view type declared for that id, or a ClassCastException is
		// thrown here.
		headView = (PersonHeadView)baseView.findViewById(R.id.headView);
		userName = (TextView)baseView.findViewById(R.id.userName);
		departMent = (TextView)baseView.findViewById(R.id.departMent);
		courseHour = (TextView)baseView.findViewById(R.id.courseHour);
		courseXueScore = (TextView)baseView.findViewById(R.id.courseXueScore);
		courseJiScore = (TextView)baseView.findViewById(R.id.courseJiScore);
		settingView = (View)baseView.findViewById(R.id.settingView);
		mMobileLive = baseView.findViewById(R.id.mobileLive);
		collectLayout = (View)baseView.findViewById(R.id.collectLayout);
		offlineLayout = (View)baseView.findViewById(R.id.offlineLayout);
		messageLayout = (View)baseView.findViewById(R.id.messageLayout);
		courseInfo = (TextView)baseView.findViewById(R.id.courseInfo);
		pathInfo = (TextView)baseView.findViewById(R.id.pathInfo);
		trainInfo = (TextView)baseView.findViewById(R.id.trainInfo);
		examInfo = (TextView)baseView.findViewById(R.id.examInfo);
		surveryInfo = (TextView)baseView.findViewById(R.id.surveryInfo);
		docInfo = (TextView)baseView.findViewById(R.id.docInfo);
		liveInfo = (TextView)baseView.findViewById(R.id.liveInfo);
		courseLayout = (RelativeLayout)baseView.findViewById(R.id.courseLayout);
		questionLayout = (RelativeLayout)baseView.findViewById(R.id.questionLayout);
		examLayout = (RelativeLayout)baseView.findViewById(R.id.examLayout);
		docLayout = (RelativeLayout)baseView.findViewById(R.id.docLayout);
		liveLayout = (RelativeLayout)baseView.findViewById(R.id.liveLayout);
		surveyLayout = (RelativeLayout)baseView.findViewById(R.id.surveyLayout);
		trainLayout = (RelativeLayout)baseView.findViewById(R.id.trainLayout);
		pathLayout = (RelativeLayout)baseView.findViewById(R.id.pathLayout);
		messageImage = (ImageView)baseView.findViewById(R.id.messageImg);
		mallLayout = (RelativeLayout)baseView.findViewById(R.id.scoreMarket);
		statusLayout = (SkinRelativeLayout) baseView.findViewById(R.id.my_fragment_status_layout);
	}
	
	
	@Override
	protected void initEvent() {
		// initEvent relies on every view field bound in initView, so initView must run first.
		activity = (MainActivity)getActivity();
		baseLoadRequestHandler = new BaseLoadRequestHandler(activity, this);
		headView.setPersonOnClick(this);
		settingView.setOnClickListener(this);
		mMobileLive.setOnClickListener(this);

		UserBean userBean = DataSupport.findLast(UserBean.class);
		String name = userBean.getName();
		// A name that StringUtils.isEmpty reports as empty falls back to the placeholder string,
		// and the org name below follows the same rule.
		userName.setText(StringUtils.isEmpty(name) ? ResourceUtils.getString(R.string.person_centrality_none) : name);
		name = userBean.getOrg_name();
		departMent.setText(StringUtils.isEmpty(name) ? ResourceUtils.getString(R.string.person_centrality_none) : name);
		if(null != headView){
			// Passes false here, while updateImage passes true for the same photo.
			headView.showHead(DataSupport.findLast(UserBean.class).getHead_photo() , false);
		}
		controller = new PersonController();
		// Cached figures are drawn first, so the page has numbers before, or without, the network
		// reply.
		if(controller.getCarchPersonBean() != null){
			setData(controller.getCarchPersonBean());
		}
		if(PhoneUtils.isNetworkOk(activity)){
			// The reply is delivered to mHandler as one of the message codes that handleMessage
			// switches on.
			RequestTask.task(RequestTask.getUrl("user/personalInfo"),RequestParams.get_USER_TOTALROWINFO(), mHandler);
		}else{
			// Offline, only a toast is shown, and any cached data already drawn stays on screen.
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
		}
		collectLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		examLayout.setOnClickListener(this);
		liveLayout.setOnClickListener(this);
		trainLayout.setOnClickListener(this);
		surveyLayout.setOnClickListener(this);
		pathLayout.setOnClickListener(this);
		docLayout.setOnClickListener(this);
		mallLayout.setOnClickListener(this);

		initStatusHeight();
	}

	/**按系统版本设置状态栏占位高度*/
	private void initStatusHeight() {
		// From Lollipop on, the placeholder takes the status bar height. On older versions it
		// collapses to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ViewGroup.LayoutParams lp = statusLayout.getLayoutParams();
			lp.height = PhoneUtils.getStatusBarHeight(getActivity());
			statusLayout.setLayoutParams(lp);
		} else {
			ViewGroup.LayoutParams lp = statusLayout.getLayoutParams();
			lp.height = 0;
			statusLayout.setLayoutParams(lp);
		}
	}


	/**
	 * Code 1 shows the loading dialog, and code 3 carries the String reply. Codes 4 and 7 both
	 * dismiss the dialog and show the same error toast. Every message, including unknown codes,
	 * returns true, so nothing else handles it.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			switch(msg.what){
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				activity.loadDialog.loadDialogDismiss();
				String result = (String) msg.obj;
				// An empty reply is treated as a request error and leaves the page unchanged.
				if(StringUtils.isEmpty(result)){
					ToastUtils.show(activity,ResourceUtils.getString(R.string.common_request_exception));
				}else{
					// parsePersonBean returns null on a parse failure, which is reported like
					// an empty response.
					PersonBean personBean = parsePersonBean(result);
					if(personBean != null){
						setData(personBean);
					}else{
						ToastUtils.show(activity,ResourceUtils.getString(R.string.common_request_exception));
					}
				}
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_request_exception));
				break;
			}
			return true;
		}
	});
	
	private void setData(final PersonBean personBean){

		// The pattern always gives exactly two decimals and at least one integer digit. A trailing
		// ".00" is then cut off, so 3.0 shows as "3" while 12.5 stays "12.50".
		DecimalFormat df=new DecimalFormat("######0.00");

		String credit = df.format(personBean.getCredit());//学分
		if (credit.endsWith(".00")){
			// Removing the last three characters drops the ".00" suffix.
			credit = credit.substring(0, credit.length()-3);
		}

		String course_hour = df.format(personBean.getCourse_hour());//课时
		if (course_hour.endsWith(".00")){
			course_hour = course_hour.substring(0, course_hour.length()-3);
		}

		String integral = df.format(personBean.getIntegral());//积分
		if (integral.endsWith(".00")){
			integral = integral.substring(0, integral.length()-3);
		}

		// The resource strings hold a literal "%s" that is replaced as plain text, not through
		// String.format.
		courseHour.setText(ResourceUtils.getString(R.string.new_my_course_hour).replace("%s", course_hour));
		courseXueScore.setText(ResourceUtils.getString(R.string.new_my_xue_score).replace("%s",credit ));
		courseJiScore.setText(ResourceUtils.getString(R.string.new_my_ji_score).replace("%s",integral));
		// For each module, the count text is passed both inside the full hint and on its own,
		// together with the color resource new_my_model_info_num, to
		// StringUtils.showPartCharColor.
		String cnum = countToString(personBean.getUnfinished_course_count());
		String hint = ResourceUtils.getString(R.string.new_my_info_hint_study).replace("%s", cnum);
		StringUtils.showPartCharColor(courseInfo,hint,cnum, R.color.new_my_model_info_num);
		cnum = countToString(personBean.getUnfinished_path_count());
		hint = ResourceUtils.getString(R.string.new_my_info_hint_path_study).replace("%s", cnum);
		StringUtils.showPartCharColor(pathInfo,hint,cnum, R.color.new_my_model_info_num);
		cnum = countToString(personBean.getGoing_train_count());
		hint = ResourceUtils.getString(R.string.new_my_info_hint_open).replace("%s", cnum);
		StringUtils.showPartCharColor(trainInfo,hint,cnum, R.color.new_my_model_info_num);
		// Exams and surveys share the new_my_info_hint_unfinish wording.
		cnum = countToString(personBean.getUnbegin_exam_count());
		hint = ResourceUtils.getString(R.string.new_my_info_hint_unfinish).replace("%s", cnum);
		StringUtils.showPartCharColor(examInfo,hint,cnum, R.color.new_my_model_info_num);
		cnum = countToString(personBean.getSurvey_count());
		hint = ResourceUtils.getString(R.string.new_my_info_hint_unfinish).replace("%s", cnum);
		StringUtils.showPartCharColor(surveryInfo,hint,cnum, R.color.new_my_model_info_num);
		cnum = countToString(personBean.getPublish_doc_count());
		hint = ResourceUtils.getString(R.string.new_my_info_hint_share).replace("%s", cnum);
		StringUtils.showPartCharColor(docInfo,hint,cnum, R.color.new_my_model_info_num);
		cnum = countToString(personBean.getJoin_gensee_count());
		hint = ResourceUtils.getString(R.string.new_my_info_hint_continu).replace("%s", cnum);
		StringUtils.showPartCharColor(liveInfo,hint,cnum, R.color.new_my_model_info_num);
		// Runs after both cached and network fills, so the host menu is refreshed each time data
		// is drawn.
		activity.refreshMenu(true);

	}
	private String countToString(int count){
		// Plain decimal digits with no grouping separators, so 1200 shows as "1200".
		return String.valueOf(count);
	}
	/*
	 * 解析个人主页数据并缓存到本地
	 * @param result 个人主页接口返回数据
	 */
	public PersonBean parsePersonBean(String result) {
		try {
			// Any exception from parsing or storing is printed, and null is returned, which the
			// handler reports as a request error.
			PersonBean bean = JsonUtils.parseToObjectBean(result, PersonBean.class);
			if(bean!=null){
				// Deleting before saving leaves the newly parsed bean as the only stored
				// PersonBean, which the cache read in initEvent picks up next time.
				DataSupport.deleteAll(PersonBean.class);
				bean.save();
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 网络联通
	 */
	@Override
	public void netWorkConnected(){
		// Connection changes are only logged, and no reload is triggered.
		LogUtils.getLogger().i(ResourceUtils.getString(R.string.commmon_networking));
	}
	/**
	 * 网络未联通
	 */
	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i(ResourceUtils.getString(R.string.common_Off_the_net));
	}
	
	
	@Override
	public void onClick(View v) {
		// Network-gated entries show a toast instead of launching. Settings, offline and mobile
		// live open without any network check.
		switch(v.getId()){
		case R.id.courseLayout:
			if(PhoneUtils.isNetworkOk(activity)){
				// The static fragmentPosition is assigned before launch. The values differ by
				// target: 1 for course, path and train, and 2 for exam and doc.
				CourseActivity.fragmentPosition = 1;
				ActivityUtils.startActivity(activity, CourseActivity.class);
			}else{
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.examLayout: 
			if(PhoneUtils.isNetworkOk(activity)){
				ExamActivity.fragmentPosition = 2;
				ActivityUtils.startActivity(activity, ExamActivity.class);
			}else{
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.docLayout: 
			if(PhoneUtils.isNetworkOk(activity)){
				DocActivity.fragmentPosition = 2;
				ActivityUtils.startActivity(activity, DocActivity.class);
			}else{
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.liveLayout: 
			if(PhoneUtils.isNetworkOk(activity)){
				ActivityUtils.startActivity(activity, LiveMyActivity.class);
			}else{
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.pathLayout: 
			if(PhoneUtils.isNetworkOk(activity)){
				PathActivity.fragmentPosition = 1;
				ActivityUtils.startActivity(activity, PathActivity.class);
			}else{
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
			case R.id.trainLayout:
				if(PhoneUtils.isNetworkOk(activity)){
					TrainTabActivity.fragmentPosition = 1;
					ActivityUtils.startActivity(activity, TrainTabActivity.class);
				}else{
					ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
				}
				break;
			case R.id.surveyLayout:
				if(PhoneUtils.isNetworkOk(activity)){
					ActivityUtils.startActivity(activity, SurveyMyActivity.class);
				}else{
					ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
				}
				break;
			case R.id.headView:
				if(PhoneUtils.isNetworkOk(activity)){
					// Sends the my_id of the last stored UserBean. The reply comes back through
					// baseLoadRequestHandler to onSuccess.
					controller.RequestUserInfo(DataSupport.findLast(UserBean.class).getMy_id(),baseLoadRequestHandler);
				}else{
					ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
				}
				break;
		case R.id.settingView:
			// Started from the host activity with request code 60003, so that activity receives
			// the result.
			ActivityUtils.startActivityForResult(activity, new Intent(activity, SettingActivity.class),
					60003);
			break;
		case R.id.collectLayout:
			if(PhoneUtils.isNetworkOk(activity)){
				ActivityUtils.startActivity(activity,PersonCollectActivity.class);
			}else{
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.offlineLayout:
			ActivityUtils.startActivity(activity, OfflineActivity.class);
			break;
		case R.id.messageLayout:
			if(PhoneUtils.isNetworkOk(activity)){
				ActivityUtils.startActivity(activity,MessageActivity.class);
			}else{
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.questionLayout:
			if(PhoneUtils.isNetworkOk(activity)){

				ActivityUtils.startActivity(activity, QMoreActivity.class);
			}else{
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		// 积分商城
		case R.id.scoreMarket:
			if(PhoneUtils.isNetworkOk(activity)){
				Bundle bundle = new Bundle();
				// An empty Bundle is passed with the host activity to the shared
				// FirstNetRequestController instance.
				FirstNetRequestController.singleInstance().startRequest(getActivity(),bundle);
			}else {
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		case R.id.mobileLive:
			ActivityUtils.startActivity(activity, new Intent(activity, MobileLiveActivity.class));
			break;
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.main_fragment_my;
	}
	/**
	 * 是否显示红点
	 * @param status
	 */
	public void setHitImageGone(int status) {
		// Only VISIBLE and INVISIBLE change the icon. GONE or any other value leaves the current
		// background in place.
		switch (status) {
		case View.VISIBLE:
			messageImage.setBackgroundResource(R.drawable.new_my_icon_message_pre);
			break;
		case View.INVISIBLE:
			messageImage.setBackgroundResource(R.drawable.new_my_icon_message);
			break;
		default:
			break;
		}
	}
	
	public void updateImage() {
		if(null != headView){
			// Passes true, unlike the false used during initEvent, and re-reads the photo from the
			// last stored UserBean.
			headView.showHead(DataSupport.findLast(UserBean.class).getHead_photo() , true);
		}
	}


	@Override
	public void onSuccess(Map<String, Object> requestParams, String html) {
		Intent intent = new Intent(activity, MyInfoActivity.class);
		Bundle bundle = new Bundle();
		// The reply is parsed into a UserInfo and stored under "serializeEntity". If parsing
		// yields null, the extra is null.
		bundle.putSerializable("serializeEntity", JsonUtils.parseToObjectBean(html,  UserInfo.class));
		intent.putExtras(bundle);
		ActivityUtils.startActivity(activity, intent);
	}
}
