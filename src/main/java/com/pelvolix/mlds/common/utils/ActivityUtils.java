/*
 * Central place for opening and closing screens. Most helpers build an Intent (from a class, from
 * a class name under this app's package, or from a key/value map) and hand it to
 * startActivity(Context, Intent), which adds the shared enter animation from AnimUtils, while
 * finishActivity pairs finish with the exit animation. Several detail-page helpers call
 * context.startActivity directly and so skip that animation. setIntent turns a map of mixed values
 * into Bundle extras by runtime type. Live rooms are routed by the bean's app_play_flag either to
 * the Gensee SDK through startGensee or to IntoLiveDetail, and isMyself and startGensee read the
 * last stored UserBean through LitePal.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.view.PhotoViewBySimpleActivity;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.view.LectureInfoActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.valrebex.libgensee.GenseeLive;
import com.valrebex.libgensee.core.GSFastConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class ActivityUtils {


	/**
	 * 跳转通过指定包名的url的路径跳转
	 * @param activity
	 * @param absoluteUrl
	 */
	public static void startActivityByAbsolutePath(Activity activity,
												   String absoluteUrl) {
		// The component is this app's package plus absoluteUrl, which must therefore be a fully
		// qualified activity class name; no extras are attached.
		ComponentName comp = new ComponentName(activity.getPackageName(),
				absoluteUrl);
		Intent intent = new Intent();
		intent.setComponent(comp);
		startActivity(activity, intent);
	}

	/**
	 * 跳转通过指定包名的url的路径跳转  可以携带值
	 * @param activity
	 * @param absoluteUrl
	 * @param intent
	 */
	public static void startActivityByIntent(Activity activity,
											 String absoluteUrl, Intent intent) {
		ComponentName comp = new ComponentName(activity.getPackageName(),
				absoluteUrl);
		// The caller's intent is changed in place and keeps any extras it already holds.
		intent.setComponent(comp);

		startActivity(activity, intent);
	}

	
	/**
	 * 软键盘的隐藏
	 */
 	public static void hideSoftInputFromWindow(Context context, View v) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// v only supplies the window token, so any view attached to the focused window works;
		// flags 0 applies no implicit-only restriction.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}


	 /**
      * 传有多个参数的序列化对象
      * @param activity
      * @param cls - 目标activity
      * @param serializable
      */
     public static void startActivity(Context activity, Class<?> cls, Serializable serializable) {
             Intent intent = new Intent(activity, cls);
             Bundle bundle = new Bundle();
             // The key "serializeEntity" is also used by startDocActivity, startExamActivity and
             // startCourseExamActivity, so target screens read the object under that one name.
             bundle.putSerializable("serializeEntity", serializable);
             intent.putExtras(bundle);
             startActivity(activity, intent);
     }

	/**
	 * 传有多个参数的bundle对象
	 * @param activity
	 * @param cls - 目标activity
	 * @param bu
	 */
	public static void startActivity(Activity activity, Class<?> cls,
									 Bundle bu) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bu);
		startActivity(activity, intent);
	}
	
	/**
	 * 传有多个参数的intent对象
	 * @param activity
	 * @param cls - 目标activity
	 * @param intent
	 */
	public static void startActivity(Activity activity, Class<?> cls,
									 Intent intent) {
		// setClass replaces any component already set on the passed intent but keeps its extras.
		intent.setClass(activity, cls);
		startActivity(activity, intent);
	}

	/**
	 * 课程的详情页跳转
	 */
	public static void startCourseActivity(Context activity, ScormCategoryBean categoryBean,
									 int courseType) {
		Intent intent = new Intent(activity, CourseDetailActivity.class);
		Bundle bundle = new Bundle();
		// The bean and type reach CourseDetailActivity through its static fields, not through
		// extras, so the bundle added below stays empty and the values are shared by every
		// instance of that screen.
		CourseDetailActivity. categoryBean = categoryBean;
		CourseDetailActivity.type = courseType;
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 讲师详情页跳转
	 */
	public static void startLectureInfoActivity(Context activity, HomeLectureInfoBean lectureInfoBean,
											   int courseType) {
		// Only the bean is passed, under "lectureInfo". Like the other detail helpers here, this
		// calls context.startActivity directly, so no AnimUtils enter animation runs.
		Intent intent = new Intent(activity, LectureInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lectureInfo", lectureInfoBean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 学习地图的首页跳转
	 */
	public static void startPathDetailActivity(Context activity, PathDetailBean pathDetailBean) {
		Intent intent = new Intent(activity, PathDetailActivity.class);
		// This putExtra overload only compiles because PathDetailBean is Serializable or
		// Parcelable; the target reads it under "pathDetailBean".
		intent.putExtra("pathDetailBean", pathDetailBean);
		activity.startActivity(intent);

	}

	/** 跳转至文档详情 */
	public static void startDocActivity(Context activity, DocDetailBean detailBean) {
		Intent intent = new Intent(activity, DocDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializeEntity", detailBean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * 传有多个参数的序列化对象
	 * @param context
	 * @param cls - 目标activity
	 * @param serializable
	 */
	public static void startExamActivity(Context context, Serializable serializable, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializeEntity", serializable);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 传有多个参数的序列化对象
	 * @param activity
	 * @param courseId - 课程id
	 * @param examId - 考试id
	 * @param type - 考试方式
	 * @param serializable
	 * @param cls - 目标activity
	 * @param requestCode
	 */
	public static void startCourseExamActivity(Activity activity,
			String courseId, String examId, String type, Serializable serializable, Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		Bundle bundle = new Bundle();
		bundle.putString("course_id", courseId);
		bundle.putString("exam_id", examId);
		bundle.putString("type", type);
		bundle.putSerializable("serializeEntity", serializable);
		intent.putExtras(bundle);
		// The result comes back to activity.onActivityResult with requestCode; the extras are
		// course_id, exam_id, type and serializeEntity.
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	 /**
      * 不带参数跳转
      * @param activity
      * @param cls - 目标activity
      */
	public static void startActivity(Context activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		startActivity(activity, intent);
	}
	
	 /**
      * 跳转至图片查看页
      * @param context
      * @param defaultImg - 默认图片，可为空
      * @param imgUrl - 图片地址
      */
	public static void startSimplePhotoViewActivity(Context context, Integer defaultImg, String imgUrl) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		// defaultImg is only added when given, so the viewer gets no such key otherwise. url is
		// always put in the map, but a null url is dropped by setIntent because instanceof is
		// false for null.
		if (defaultImg != null) {
			map.put("defaultImg", defaultImg);
		}
		map.put("url", imgUrl);
		startActivity(context, setIntent(context, PhotoViewBySimpleActivity.class, map));
	}

	/**
	 * 携带多个键值对参数跳转
	 * @param activity
	 * @param cls - 目标activity
	 * @param param
	 */
	public static void startActivity(Context activity, Class<?> cls,
									 Map<String, Object> param) {
		startActivity(activity, setIntent(activity, cls, param));
	}

	/**
	 * APP_PLAY_FLAG :0 课堂直播,1 现场直播
	 * @param activity
	 * @param liveBean
	 * @param map
	 */
	public static void startMobileLiveActivity(Context activity, LiveBean liveBean, Map<String, Object> map) {
		// Flag "1" opens the Gensee viewer as a watcher (isPublish false); any other value, null
		// included, goes to IntoLiveDetail, which needs activity to really be an Activity because
		// of the cast.
		if ("1".equals(liveBean.getApp_play_flag())){
			startGensee(activity, liveBean,false);
		}else{
			IntoLiveDetail.intoDetail((Activity)activity,liveBean,"live",map);
		}

	}

	/**
	 * 现场观看
	 * @param mcontext
	 * @param liveBean
	 * @param isPublish
	 */
	public static void startGensee(final Context mcontext,  LiveBean liveBean,final boolean isPublish){
		String joinPwd = liveBean.getToken(); //老师或者学生的口令
		String num = liveBean.getRoom_number();//房间号
		String domain = liveBean.getGensee_domain();//domain
		// The nickname comes from the most recently saved UserBean, so a user must already be
		// stored before a room is joined.
		String nickName = DataSupport.findLast(UserBean.class).getName() ;//昵称
		String loginAccount = "";//用户名
		String loginPwd = "";//提高权限的密码
		ServiceType serviceType = ServiceType.WEBCAST;//直播为ServiceType.WEBCAST; 点播为ServiceType.VOD

		// service_type is compared case-insensitively with the enum names; a null or unmatched
		// value keeps the WEBCAST default set above.
		if (ServiceType.WEBCAST.name().equalsIgnoreCase(liveBean.getService_type())){
			serviceType =  ServiceType.WEBCAST;
		}else if (ServiceType.TRAINING.name().equalsIgnoreCase(liveBean.getService_type())){
			serviceType = ServiceType.TRAINING;
		}
		InitParam initParam = new InitParam(); // 第一步，填写必要参数
		initParam.setDomain(domain);// 域名，必填
		initParam.setNumber(num);// 直播编号，必填
		initParam.setLoginAccount(loginAccount);// 管理员登录账号（可选，管理员权限时必填）
		initParam.setLoginPwd(loginPwd);// 管理员登录密码（可选，管理员权限时必填）
		initParam.setNickName(nickName);// 显示昵称（必填）
		initParam.setJoinPwd(joinPwd);// 观看口令（可选）
		initParam.setK("");//请填入用户授权码，回放需要填写（可选）
		initParam.setServiceType(serviceType);//（必填）
		GSFastConfig mGSFastConfig = new GSFastConfig();  // 第二步，填写必要的配置数据
		mGSFastConfig.setPublish(isPublish);
		GenseeLive.startLive(mcontext, mGSFastConfig, initParam,liveBean.getMy_id()); //第三方id接口调用

	}

	/**
	 * 跳转参数的多键值对
	 * @param context
	 * @param cls
	 * @param param 需要传递的参数    <String, Object>
	 * @return
	 */
	public static Intent setIntent(Context context, Class<?> cls, Map<String, Object> param) {
		Intent intent = new Intent(context, cls);
		Bundle bundle = new Bundle();

		// A null or empty map still yields an intent, only with an empty bundle.
		if (param != null && param.size() >0) {
			Set<String> set = param.keySet();
			for (String key : set) {

				// Tests run in order and the first match wins: String, the boxed primitives, then
				// Serializable, then Parcelable. The boxed types are themselves Serializable, so
				// testing them first stores them with their typed put methods; a value that is
				// both Serializable and Parcelable is stored as Serializable. Values matching
				// none, and null values, are dropped without notice.
				if (param.get(key) instanceof String) {
				
					bundle.putString(key, (String)param.get(key));
					
				} else if (param.get(key) instanceof Integer) {
				
					bundle.putInt(key, (Integer)param.get(key));
					
				} else if (param.get(key) instanceof Boolean) {
					
					bundle.putBoolean(key, (Boolean)param.get(key));
					
				}  else if (param.get(key) instanceof Double) {
					
					bundle.putDouble(key, (Double)param.get(key));
					
				} else if (param.get(key) instanceof Long) {
					
					bundle.putLong(key, (Long)param.get(key));
					
				} else if (param.get(key) instanceof Float) {
					
					bundle.putFloat(key, (Float)param.get(key));
					
				} else if (param.get(key) instanceof Double) {
					
					bundle.putDouble(key, (Double)param.get(key));
					
				} else if (param.get(key) instanceof Serializable) {
				
					bundle.putSerializable(key, (Serializable)param.get(key));
					
				} else if (param.get(key) instanceof Parcelable) {
					
					bundle.putParcelable(key, (Parcelable)param.get(key));
					
				}
			}
		}
		
		return intent.putExtras(bundle);
	}


	/**
	 *  开始切换activity页面
	 * @param context
	 * @param intent
	 */

	public static void startActivity(Context context, Intent intent) {
		// Every overload that funnels through here gets exactly one AnimUtils.inAnim call after
		// the launch.
		context.startActivity(intent);
		AnimUtils.inAnim(context);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		AnimUtils.inAnim(activity);
	}

	/**
	 * 结束一个activity页面
	 * @param context
	 */
	public static void finishActivity(Context context) {
		((Activity) context).finish();
		// context must be an Activity; otherwise the cast throws ClassCastException before any
		// animation runs.
		AnimUtils.outAnim(context);
	}


	public static void startActivityByClassName(Context context, String clsName, Bundle bundle) {
		Class cls = null;
		try {
			// A class that cannot be found is only logged; cls stays null and the Intent is still
			// built and started with the bundle attached.
			cls = Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	
	public static void startActivityByClassName(Context context, String clsName) {
		Class cls = null;
		try {
			cls = Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}



	/**
	 * 带动画的activity切换
	 */
	public static void startShare(Context context, Class<?> cls, Map<String, Object> param) {
		
		// Uses R.anim.common_push_bottom_in for the entering screen and 0, meaning no animation,
		// for the leaving one, instead of AnimUtils; context must be an Activity for the cast.
		context.startActivity(setIntent(context, cls, param));
		
		((Activity) context).overridePendingTransition(R.anim.common_push_bottom_in,0);
	}

	public static boolean isMyself(String uid){
		// Compares uid with my_id of the last stored UserBean; a null uid gives false, but my_id
		// itself must not be null.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		String my_id = userBean.getMy_id();
		return (my_id.equals(uid));
	}

	public static void startActivityWithData(Context from, Class<?> cls, Uri data) {
		// Without data this falls back to the plain overload, which animates; with data the screen
		// is started directly with no AnimUtils animation.
		if (data == null){
			startActivity(from,cls);
			return ;
		}
		Intent intent = new Intent(from,cls);
		intent.setData(data);
		from.startActivity(intent);
	}
}
