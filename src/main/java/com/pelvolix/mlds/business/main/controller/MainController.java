/*
 * Runs the main screen's startup after login and sends a shared-content link to the right detail
 * screen. With stored credentials, it fetches the organisation config, stores the server settings
 * and the org list, and resolves the site address if the org type is "a". It then logs in again
 * and, on success, starts the follow-up work: the share lookup, the skin download, the offline
 * upload and the home layout. Without auto-login it skips the config and login and runs that
 * follow-up work at once. Steps are linked by Handler callbacks, the LitePal UserBean table,
 * PreferencesDB and static fields on ZXYApplication and StartActivity.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.bean.SitesBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.controller.OfflineBatchRunnable;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinAPKImpl;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinApkNew;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinManager;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinParams;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.util.LogUtil;

/**
 * Serves as the skin loader's callback and as the callback of requestHandle, whose successful
 * share-detail responses arrive in onSuccess.
 */
public class MainController implements LoadSkinAPKImpl,LoadRequesHandlerCallBack{
	
	/**
	 * Each Handler built with only a Callback is bound to the looper of the thread that builds the
	 * controller, so its callbacks run there. This one receives the update-date response from
	 * requestCheckUpdateAuto.
	 */
	Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// The message object holds the raw response text, which doUpgradeInfo turns into a
				// stored date before fetching the org config.
				doUpgradeInfo((String) msg.obj);
				break;
			case 4:
			case 7:
				// Clears the server-update flag that setOrg sets to true, so a failed update-date
				// request leaves no pending update marked.
				PreferencesDB.getInstance().setIsUpdata(false);
				break;
			case 8:
				//超时
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_timeout_error));

				break;
			}
			return true;
		}
	});

	private MainActivity activity;
	
	// 重新获取组织地址
	Handler mldsHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3://成功
				try {
					// If the siteAddr key cannot be read, the exception is only printed and
					// requestLogin below still runs, using whatever site address was stored
					// before.
					PreferencesDB.getInstance().setMlds(JsonUtils.getKeyResult((String) msg.obj, "siteAddr"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// 登录
				requestLogin();
				break;
			case 4: // 失败
				ToastUtils.show(activity, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
				break;
			case 7: 
				//有数据的错误
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 8:
				//超时
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			}
			return true;
		}
	});
	
	private BaseLoadRequestHandler requestHandle;
	
	/**
	 * Receives the home layout response from requestRecommend and hands the parsed bean to the
	 * home fragment.
	 */
	private Handler recommendHandler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					HomeLoadLayoutBean bean = JsonUtils.parseToObjectBean((String) msg.obj, HomeLoadLayoutBean.class);
					// Parse or fragment errors are caught and printed, so a bad layout response
					// leaves the home list unchanged and shows no message.
					activity.getHomeFragment().setHomeListBeans(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
			case 7:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				// A failed layout load is treated as a broken session: relog sends the user back
				// to the login screen and ends the process.
				relog();
				break;
			case 1:
				// Shows the loading dialog with the refresh hint while the layout request is
				// running; the timeout branch dismisses it.
				activity.loadDialog.loadDialogShow();
				activity.loadDialog.dialog.setMessageText(activity.getString(R.string.common_refresh_ui_hint));
				break;
			case 8:
				//超时
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	
	/**
	 * Handles the login response. On success it rebuilds the stored user, finishes the loading
	 * dialog and starts the work that needs a logged-in user.
	 */
	Handler loginHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The org, login name and password are copied from the last stored UserBean before
			// deleteAll, because the response bean lacks them and the old row is gone once the
			// table is cleared.
			case 3://成功
				// JSON转换为UserBean类
				UserBean userBean = JsonUtils.parseToObjectBean((String) msg.obj, UserBean.class);
				
				// 获取刚刚保存数据库中最新的一条组织名称，登录名，密码
				userBean.setLogin_org(DataSupport.findLast(UserBean.class).getLogin_org());
				userBean.setLogin_name(DataSupport.findLast(UserBean.class).getLogin_name());
				userBean.setPassword(DataSupport.findLast(UserBean.class).getPassword());
				
				//删掉旧用户数据
				DataSupport.deleteAll(UserBean.class);
				
				// 保存UserBean类
				Log.d("logincon", "login2");
				// Normalises the skin fields for LoadSkinApkNew: a skin_url of "skins/blue"
				// becomes "skins/blue/android.apk" and a skin_name of "blue" becomes "blue.apk".
				// Values that already contain ".apk" are kept as they are.
				if(userBean.getSkin_url()!=null&&!userBean.getSkin_url().contains(".apk")){
					userBean.setSkin_url(userBean.getSkin_url()+"/android.apk");
				}
				if(userBean.getSkin_name()!=null&&!userBean.getSkin_name().contains(".apk")){
					userBean.setSkin_name(userBean.getSkin_name()+".apk");
				}
				userBean.getUnread_count();
				userBean.save();
				
				// The dialog text is reset to the login text, so the next login request shows the
				// right message again.
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				
				// These calls run after userBean.save() because requestShare and requestAppSkin
				// read DataSupport.findLast(UserBean.class) and must see the new row. An exception
				// in one of them stops the rest, and refreshMenu then does not run.
				try {
					
					// 分享登录
					requestShare();
					//请求皮肤
					requestAppSkin();
					// 离线课程自动上传
					requestOfflineUpdate();
					//获取首页推荐
					requestRecommend();
					
					activity.refreshMenu(true);
					
				} catch (Exception e) {
					e.printStackTrace(); 
				}
				
				break;
			case 4: // 失败
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 1:
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.commont_loading_datas));
				activity.loadDialog.loadDialogShow();
				break;
			case 8:
				//超时
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			case 7: 
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				//有数据的错误
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			}
					
			return true;
		}
	});
	
	/**
	 * Passed to LoadCheckUpdata as its message target; it accepts every message and does nothing
	 * with it.
	 */
	Handler upgradeHandler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			return true;
		}
	});
	
	/**
	 * 获取公司
	 */
	Handler orgHandler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The org config starts two chains: setOrg stores the settings and goes on to the
			// login, and requestCheckUpdate then starts the client update check, which reads the
			// force-update flag that setOrg has just stored.
			switch (msg.what) {
			case 3:
				//设置公司
				setOrg((String) msg.obj);
				
				//进入服务器然后客户端更新
				requestCheckUpdate();
				break;
			}
			return true;
		}
	});
	
	/**
	 * The request handler gets this controller as its callback, so share-detail responses come
	 * back to onSuccess.
	 */
	public MainController(MainActivity activity) {
		this.activity = activity;
		requestHandle = new BaseLoadRequestHandler(activity, this);
	}
	/**
	 * 登录流程控制
	 * */
	public void LoginContrall(boolean isRegist){
		// Chooses between the full chain (config, optional site address, login, follow-up) and
		// running the follow-up at once.
		if(isRegist){            //是否需要自动登录
			//自动登录
			LogUtil.d("shareId", "mainController进入自动登录分享");
			AutoLoginContrall();
		}else{
			LogUtil.d("shareId", "mainController进入分享");
		    noAutologinContrall();
		}
	}
	
	/**
	 * 自动登录流程控制
	 */
	private void AutoLoginContrall(){
		// Any exception here, for example no stored UserBean so findLast gives null, is caught and
		// printed, and the login chain and cache cleanup do not run.
		try {
			
			//获取本地保存的用户信息
			UserBean ub =  DataSupport.findLast(UserBean.class);
			// These globals are filled from the stored user before any request, so later code that
			// reads ZXYApplication sees the right org and user.
			ZXYApplication.org_name = ub.getLogin_org();
			ZXYApplication.user_name2 = ub.getLogin_name();
			//初始化全局变量
			ZXYApplication.user_id = ub.getMy_id();
			
			// 获取组织涉及的服务器信息
			if(PhoneUtils.isNetworkOk(activity))
				requestOrg();	
			
			//删除非此用户的 无用的sd卡文件
			deleteCarchNoUsed();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void noAutologinContrall(){
		// Assumes a user is already stored and the session is valid, so no config or login request
		// is made. Each step reads the stored UserBean or the globals directly.
		try {
			
			//如果登陆，则分享
			requestShare();

			//请求tab的皮肤
			requestAppSkin();
			 
			//检查客户端更新
			requestCheckUpdate();
            
			//离线课程自动上传
			requestOfflineUpdate();

			//获取首页推荐
			requestRecommend();
			
			activity.refreshMenu(true);
			
			//删除非此用户的 无用的sd卡文件
			deleteCarchNoUsed();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 离线课程自动上传
	 */
	private void requestOfflineUpdate() {
		
		// Selects the queued offline course uploads of the current org and user. If there are
		// none, no batch runner is made.
		List<OfflineUploadCourseString> offlineCourses = DataSupport.where("orgName = ? and userId = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2()).find(OfflineUploadCourseString.class);
		//如果为0直接退出
		if(offlineCourses.size()<=0)return;
		
		OfflineBatchRunnable batch = new OfflineBatchRunnable();
		batch.batchData(activity);
	}
	
	private void deleteCarchNoUsed(){
		// File cleanup runs on a new background thread so disk deletion does not hold up the main
		// thread; nothing waits for it to finish.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FileUtils.cleanUnUseCourseFile();
				FileUtils.cleanUnUseDocFile();
			}
		}).start();
	}
	
	
    /**
     * 设置检查升级
     */
	private void requestCheckUpdate(){
		// The update check runs on its own thread with the force-update flag read at this moment,
		// so it must run after setOrg has stored reminderFlag to get the current value.
		if(!ZXYApplication.isHideCheckUpdate){
			try {
				new Thread(new LoadCheckUpdata(activity, upgradeHandler,PreferencesDB.getInstance().getForceUpdate())).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 检查服务器版本更新
	 */
    private void requestCheckUpdateAuto() {
		try {
			
			// With no network the request is skipped without a message; the response goes to
			// handler, which passes it to doUpgradeInfo.
			if(PhoneUtils.isNetworkOk(activity))
				RequestTask.sourceTask("https://learning.example/app/update-date.json", null, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 处理更新信息字符串
     * @param updateInfo
     */
	private void doUpgradeInfo(String updateInfo){

		// An empty response returns before anything is stored or requested; otherwise the "date"
		// value is saved and the org config is fetched.
		if (StringUtils.isEmpty(updateInfo)) return ;
		String serverUpdateDate = JsonUtils.getKeyResult(updateInfo, "date");
		PreferencesDB.getInstance().setServerUpdate(serverUpdateDate);
		
		requestOrg();
	
	}
	
	/**
	 * 获取组织信息
	 */
	private void requestOrg() {
			// 获取组织涉及的服务器信息
			RequestTask.sourceTask("https://learning.example/app/android-config.json", null, orgHandler);
	}
	
	
	/**
	 * 请求自动登录
	 * 
	 */
	private void requestAutoLogin() {
		// For org type "a", the site address must be fetched from the adapter with the stored org
		// name before login; mldsHandler then stores it and calls requestLogin. Other types log in
		// directly with the stored address.
		if (PreferencesDB.getInstance().getType().equals("a")) {
			String login_org = DataSupport.findLast(UserBean.class).getLogin_org();
			if (PhoneUtils.isNetworkOk(activity))
				RequestTask.task(RequestTask.getAUrl("user/loadSiteAddr"), 
						RequestParams.get_LOGIN_MLDS(login_org), mldsHandler);
			else
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			
		} else {
			// 登录
			requestLogin();
		}
	}
	
	/**
	 * 请求登录
	 * 
	 */
	public void requestLogin() {
		
		// 获取刚刚保存数据库中最新的一条组织名称，登录名，密码
		String loginOrg = DataSupport.findLast(UserBean.class).getLogin_org();
		// Each value comes from a separate findLast call; with no stored UserBean the first call
		// throws before any request is sent.
		String loginName = DataSupport.findLast(UserBean.class).getLogin_name();
		String password = DataSupport.findLast(UserBean.class).getPassword();
		
		// 获取设备信息
		String version = "";
		String model = "";
		try {
			// Device model and OS release go with the login parameters; if reading them fails,
			// empty strings are sent.
			model = Build.MODEL;
			version = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 请求登录
		if (PhoneUtils.isNetworkOk(activity))
			RequestTask.task(RequestTask.getUrl("user/login"), 
					RequestParams.get_LOGIN(loginOrg, loginName, password, model, version), loginHandler);
		else
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));

	}

	
	
	/**
	 * 请求推荐页数据
	 * */
	private void requestRecommend(){
		// Sent without a network check. The response, errors and timeout are handled by
		// recommendHandler.
		RequestTask.task(RequestTask.getUrl("sys/loadIndexLayout"), RequestParams.get_SYS_INDEXINFO(), recommendHandler);
	}
	
	/**
	 * 重新登录
	 */
	private void relog() {
		
		// Auto-login is turned off first, so the next start shows the login form instead of
		// looping back into this chain.
		try {
			// 关闭自动登录
			PreferencesDB.getInstance().setIsAutoLogin(false);
			// GO登录界面
			Intent intent = new Intent(activity, LoginActivity.class);
			// The new-task flag is needed because the intent is started from the application
			// context, not from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			intent.putExtra("isReLogin", true);
			ZXYApplication.getContext().startActivity(intent);
			
			// 退出所有Activity
			if(!ListUtils.isEmpty(BaseActivity.activities)){
				for(Activity a : BaseActivity.activities){
					ActivityUtils.finishActivity(a);
				}
			}
			ActivityUtils.finishActivity(MainActivity.mContext);
			
			// Kills the process after finishing the activities; code after this line does not run.
			System.exit(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 分享登录验证
	 * */
	private void requestShare(){
		// Runs only when the shared item's company id matches the stored user's company (ignoring
		// case) and both share id and share type are set. Each type sends one detail request, and
		// its reply is routed by the same share_type in onSuccess.
		if(!StartActivity.share_copid.equalsIgnoreCase(DataSupport.findLast(UserBean.class).getCompany_id()))return;
		
		if(StringUtils.isEmpty(StartActivity.share_id)||StringUtils.isEmpty(StartActivity.share_type))return;
		//课程scorm
		if("1".equalsIgnoreCase(StartActivity.share_type)){
			// Type "1" asks for the course's scorm category list; onSuccess opens the course only
			// when the returned client_type is "2".
			requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), 
					RequestParams.getCourseScormCategory(StartActivity.share_id));
		}else if("3".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"), 
					RequestParams.get_Doc_Detail(StartActivity.share_id));
		}else if("7".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), 
					RequestParams.get_Exam_Detail(StartActivity.share_id));
		}else if("9".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), 
					TrianRequestParams.liveDetail(StartActivity.share_id));
		}else if("2".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("path/pathDetail"), 
					RequestParams.getPathScormCategory(StartActivity.share_id));
		}else if("8".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("subject/findSubjectInfo"), 
					RequestParams.getTopicDetail(StartActivity.share_id));
		}else if("4".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), 
					TrianRequestParams.trianDetail(StartActivity.share_id));
		}else if("10".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("question/questionDetail"), 
					QuestionRequestParams.getQuestionDetail(StartActivity.share_id));
		}else if("11".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("question/talkDetail"), 
					QuestionRequestParams.getDiscussDetail(StartActivity.share_id));
		}else if("5".equalsIgnoreCase(StartActivity.share_type)){
			requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"), 
					SurveyRequestParams.surveyDetail(StartActivity.share_id));
		}
	}

	/**
	 * 处理获取组织信息
	 * @param jsons 获取组织json
	 */
	public void setOrg(String jsons) {
		// An empty string leaves every stored setting unchanged. Any exception below, such as an
		// empty "sites" array making get(0) fail, skips the remaining settings and the login.
		if(StringUtils.isEmpty(jsons)){
			return;
		}
		
		try {
			//保存组织的类型
			PreferencesDB.getInstance().setType(JsonUtils.getKeyResult(jsons, "type"));
			
			//类型为a,获取适配器地址
			if (PreferencesDB.getInstance().getType().equals("a")) {
				
				// For type "a" the first site's murl is the adapter address used by
				// requestAutoLogin; for any other type it becomes the site address used directly.
				List<SitesBean> sites = JsonUtils.parseToObjectList(
						JsonUtils.getKeyResult(jsons, "sites"), SitesBean.class);
				
				//只需要取第一个murl的值
				PreferencesDB.getInstance().setAdapterUrl(sites.get(0).getMurl());
		    }else{
				List<SitesBean> sites = JsonUtils.parseToObjectList(
						JsonUtils.getKeyResult(jsons, "sites"), SitesBean.class);
				PreferencesDB.getInstance().setMlds(sites.get(0).getMurl());
			}
			//判断是否弹出提示信息
			ShowAlertMsgPop.judgeAlertMsg(activity, JsonUtils.getKeyResult(jsons, "alert_msg"));

			// 二维码链接
			PreferencesDB.getInstance().setServerQrUrl(JsonUtils.getKeyResult(jsons, 
					"qrurl"));
			// 服务端版本号
			
			PreferencesDB.getInstance().setServerVersion(JsonUtils.getKeyResult(jsons, 
					"version"));
			// 服务器描述
			PreferencesDB.getInstance().setServerDescription(JsonUtils.getKeyResult(jsons, 
					"description"));
			// 服务端域名地址
			PreferencesDB.getInstance().setServerDsite(JsonUtils.getKeyResult(jsons, 
					"dsite"));
			// 服务器url
			PreferencesDB.getInstance().setServerDurl(JsonUtils.getKeyResult(jsons, 
					"durl"));
			// 服务器更新描述信息
			PreferencesDB.getInstance().setServerVDesc(JsonUtils.getKeyResult(jsons, 
					"vdesc"));
			
			//设置是否有服务器更新
			PreferencesDB.getInstance().setIsUpdata(true);
			
			//批量保存到数据库中
			saveOrgDB(JsonUtils.getKeyResult(jsons, "sites"));
            
			//获取是否强制升级参数
			if("2".equalsIgnoreCase(JsonUtils.getKeyResult(jsons, "reminderFlag"))){
				
				// A reminderFlag of "2" makes the update check forced; any other value, including
				// a missing one, clears it.
				PreferencesDB.getInstance().setForceUpdate(true);
			}else{
				PreferencesDB.getInstance().setForceUpdate(false);
			}
			 
			// 请求自动登录
			requestAutoLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存组织数据到数据库
	 * @param jsons
	 */
	private void saveOrgDB(String jsons) {
		// Replaces the whole OrgBean table with the "sites" list. It then matches rows by name
		// against the stored server dsite, which setOrg stores before calling this, and records
		// the first match in the history with the current time.
		List<OrgBean> list = JsonUtils.parseToObjectList(jsons, OrgBean.class);
		//删除掉所有的已经存在的组织
		 DataSupport.deleteAll(OrgBean.class);
		
		//保持本地数据与数据库同步 保存进数据库
		DataSupport.saveAll(list);
		
		//同步历史服务器
		List<OrgBean> histroList = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite()).find(OrgBean.class);
		// With no match no history row is written, and a match with an empty name is skipped as
		// well.
		if(!ListUtils.isEmpty(histroList)){
			HistoryOrgBean orgBean = new HistoryOrgBean();
			
			if(!StringUtils.isEmpty(histroList.get(0).getName())){
				
				orgBean.setMurl(histroList.get(0).getMurl());
				orgBean.setName(histroList.get(0).getName());
				
				orgBean.setCreateTime(System.currentTimeMillis());
				orgBean.save();
			}
		}
	}
	
	/**
	 * 退出app，初始化一些全局变量
	 * */
	public void exitAppController(){
      	// Clearing the static instance makes the next FragmentController use build a new one; the
      	// doc cache folder is deleted only if it exists.
      	FragmentController.instance =null ;
   	
    	File file=new File(GlobalConstants.saveDocCarchFileDir());
    	if(file.exists())
    		FileUtils.deleteFile(file);
		
		//退出APP
		PreferencesDB.getInstance().setIsExitAPP(true);
	}
	/**
	 * 请求皮肤
	 * */
	private void requestAppSkin(){
		//创建皮肤任务
		UserBean userBean = DataSupport.findLast(UserBean.class);
		// Uses the skin URL and name normalised and saved by loginHandler; the download reports
		// back through completeLoadSkinApk or errorLoadSkinApk on this controller.
		LoadSkinParams params = new LoadSkinParams(activity,userBean.getSkin_url(), userBean.getSkin_name(), this);
		LoadSkinApkNew loadSkin = new LoadSkinApkNew(params);
		loadSkin.loadSkinApk();
		
	}


	//下载进度更新
	@Override
	public void loadingSkinApk(int progress) {
		
	}


	//皮肤加载完成、成功
	@Override
	public void completeLoadSkinApk() {
		//设置皮肤名字 
		LoadSkinManager.cleanDlPluginPackage();
		// The plugin package is set from the stored skin name, the same name the APK was saved
		// under, before observers are told to reapply the skin.
		LoadSkinManager.setDlPluginPackage(DataSupport.findLast(UserBean.class).getSkin_name());
		  Log.d("createDex--maincon", DataSupport.findLast(UserBean.class).getSkin_name());
		//通知订阅者，进行变更
		ChangeSkinObservedSubject.getInstance().notifySkinChange();
	}

	//皮肤加载失败
	@Override
	public void errorLoadSkinApk() {
		// A skin failure only shows a toast and leaves the current skin in place.
		ToastUtils.show(activity, ResourceUtils.getString(R.string.mian_login_load_skin_fail_hint));
		
	}


	@Override
	public void onSuccess(Map<String, Object> params, String data) {
		// Routes on the current StartActivity.share_type, read when the response arrives, so it
		// must still hold the value used in requestShare. A null body is ignored.
		if(data==null)return;
		if("1".equalsIgnoreCase(StartActivity.share_type)){
			ScormCategoryBean bean = JsonUtils.parseToObjectBean(data, ScormCategoryBean.class);
			if(bean!=null&&bean.getClient_type().equals("2")){
				ActivityUtils.startCourseActivity(
						activity, bean, 0);
			}
		}else if("3".equalsIgnoreCase(StartActivity.share_type)){
			DocDetailBean bean= JsonUtils.parseToObjectBean(data, DocDetailBean.class);
			if(bean!=null){
				ActivityUtils.startDocActivity(activity, bean);
			}
		}else if("7".equalsIgnoreCase(StartActivity.share_type)){
			ExamDetailBean bean = JsonUtils.parseToObjectBean(data, ExamDetailBean.class);
			if(bean!=null){
				ActivityUtils.startExamActivity(activity, bean,ExamDetailActivity.class);
			}
		}else if("9".equalsIgnoreCase(StartActivity.share_type)){
			 LiveBean bean = JsonUtils.parseToObjectBean(data, LiveBean.class);
			 if(bean!=null){
				 IntoLiveDetail.intoDetail(activity, bean, "live");
			 }
		}else if("2".equalsIgnoreCase(StartActivity.share_type)){
			PathDetailBean bean = JsonUtils.parseToObjectBean(data,
					PathDetailBean.class);
			if(bean!=null){
				ActivityUtils.startPathDetailActivity(
						activity, bean);
			}
		}else if("8".equalsIgnoreCase(StartActivity.share_type)){
			TopicBean bean = JsonUtils.parseToObjectBean(data,TopicBean.class);
			if(bean!=null){
				ActivityUtils.startActivity(activity,TopicDetailsActivity.class , bean);
			}
		}else if("4".equalsIgnoreCase(StartActivity.share_type)){
			// Type "4" has no null check here; TrainParseJsonHandler parses the body and
			// CurrentUserRoleManage picks the training screen.
			CurrentUserRoleManage.intoDetail(activity, TrainParseJsonHandler.parseJson(data));
		}else if("10".equalsIgnoreCase(StartActivity.share_type)){
			// Types "10" and "11" pass the parsed bean through a static field on the target
			// activity instead of the intent, and start the activity even if parsing gives null.
			QQuestionDetailActivity.detailBean =  JsonUtils.parseToObjectBean(data, QQuestionDetailBean.class);
			ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
		}else if("11".equalsIgnoreCase(StartActivity.share_type)){
			QDiscussDetailActivity.detailBean =  JsonUtils.parseToObjectBean(data, QDiscussDetailBean.class);
			ActivityUtils.startActivity(activity, QDiscussDetailActivity.class);
		}else if("5".equalsIgnoreCase(StartActivity.share_type)){
			SurveyDetailBean bean =  JsonUtils.parseToObjectBean(data, SurveyDetailBean.class);
			if(bean!=null){
				ActivityUtils.startActivity(activity,SurveyDetailTwoActivity.class,bean);
			}
		}
	}
}
