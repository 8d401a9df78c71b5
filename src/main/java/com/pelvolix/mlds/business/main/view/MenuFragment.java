/*
 * Builds the main screen's side menu: a list of modules made from string and icon resource arrays,
 * a user header, a message entry and a settings entry. A tap on a list item either opens the
 * message screen or asks FragmentController to switch to the fragment whose class name, tag and
 * title sit at the same index in three parallel resource arrays. With no network, the course and
 * document items show an offline popup instead. A tap on the head sends a personal-info request
 * whose replies arrive on mHandler. The parsed PersonBean is cached in the LitePal database, or
 * the cached copy is used when the request fails, and the person screen is opened.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.adapter.MenuListAdapter;
import com.pelvolix.mlds.business.main.bean.MenuBean;
import com.pelvolix.mlds.business.main.controller.FragmentController;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.view.PersonActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.myview.popupwindow.OpenOfflinePopWindow;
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

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MenuFragment extends BaseFragment implements View.OnClickListener, NetWorkReceiverImpl, AdapterView.OnItemClickListener {

	private ListView menuList;
	private String[] menuTitles;
	/**
	 * Equals the number of menu titles and bounds the loop that pairs each title with its icon.
	 */
	private int modelCount;
	/**
	 * A bean's index is its list position and also the index into fragClassNames, fragmentTag and
	 * fragmentTitle.
	 */
	private List<MenuBean> menuBeans;
	private MenuListAdapter menuAdapter;
	private TypedArray typeArray;
	
	// 应用程序上下文
	private Context mContext;
	private View baseView;
	
	private RelativeLayout messageLayout;
	private RelativeLayout settingLayout;
	// 左侧滑动框头像
	private PersonHeadView person_head;
	// 左侧滑动框名称
	private TextView person_text_name;
	// 左侧滑动框消息提示图标
	private ImageView message_icon;
	// 加载进度框
	public BaseLoadDialog loadDialog;
	/**
	 * These three arrays are parallel, so their resource arrays must keep the same order and
	 * length as the menu titles.
	 */
	private String[] fragClassNames;
	
	private String[] fragmentTag;
	private String[] fragmentTitle;

	/**
	 * 处理信息的handler
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Reacts to codes 1, 3, 4 and 7 posted by RequestTask; any other code is ignored.
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;

			case 3:
				loadDialog.loadDialogDismiss();
				// For code 3, obj carries the raw JSON reply, and an empty reply only shows the
				// request-exception toast.
				String json = (String) msg.obj;
				if (StringUtils.isEmpty(json)) {
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
				} else {
					parsePersonBean(json);
					// The person screen opens even when parsing yields null, so it then relies on
					// whatever the database holds.
					startPersonActivity();
				}
				break;

			case 4:
				loadDialog.loadDialogDismiss();
				// Codes 4 and 7 fall back to the cached PersonBean, so the screen still opens if
				// an earlier reply was saved.
				if (getCarchPersonBean() != null)
					startPersonActivity();
				else
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
				break;

			case 7:
				loadDialog.loadDialogDismiss();
				if (getCarchPersonBean() != null)
					startPersonActivity();
				else
					ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with no parent, which is why the InflateParams lint warning is suppressed.
		baseView = inflater.inflate(R.layout.main_fragment_menu, null);
		// initView must run first, because initEvent uses the views it looks up.
		initView();
		initEvent();
		return baseView;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/**
	 * 得到控件
	 */
	private void initView() {
		menuList = (ListView) baseView.findViewById(R.id.left_menu);
		person_head = (PersonHeadView) baseView.findViewById(R.id.main_menu_head);
		person_text_name = (TextView) baseView.findViewById(R.id.person_text_name);
		messageLayout = (RelativeLayout) baseView.findViewById(R.id.messageLayout);
		settingLayout = (RelativeLayout) baseView.findViewById(R.id.settingLayout);

		message_icon = (ImageView) baseView.findViewById(R.id.message_icon);
	}

	/**
	 * 初始化和监听事件
	 */
	private void initEvent() {
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(getActivity());
		// setOverScrollMode exists only from API level 9, so older versions skip it.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			menuList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		fragClassNames = ResourceUtils.getStringArray(R.array.menu_fragment_ClassName);
		fragmentTag = ResourceUtils.getStringArray(R.array.main_menu_fragment_tag);
		fragmentTitle = ResourceUtils.getStringArray(R.array.menu_item);
		setMenuData();
		menuAdapter = new MenuListAdapter(mContext, menuBeans, this);
		// The first item starts out selected.
		menuAdapter.setSelectItem(0);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(this);
		// Needs at least one stored UserBean; with none, findLast returns null and this line
		// throws.
		person_head.showHead(DataSupport.findLast(UserBean.class).getHead_photo(), true);
		person_head.setPersonOnClick(this);

		// 设置用户名称
		UserBean userBean = DataSupport.findLast(UserBean.class);
		person_text_name.setText(userBean.getName());

		messageLayout.setOnClickListener(this);

		settingLayout.setOnClickListener(this);
		
	}

	/**
	 * 设置菜单数据
	 */
	@SuppressLint("Recycle")
	private void setMenuData() {
		// 获取模块的难名称
		menuTitles = ResourceUtils.getStringArray(R.array.menu_item);

		modelCount = menuTitles.length;
		menuBeans = new ArrayList<>();
		// obtainTypedArray(int id)方法获取TypedArray 。而且对应Java里面的数组，他的length()表示数组的长度。
		typeArray = getResources().obtainTypedArray(R.array.menu_item_icons);
		// getResourceId returns -1 when the icon array has no resource at i. For example, with
		// three titles and two icons, the third bean gets -1.
		for (int i = 0; i < modelCount; i++) {
			menuBeans.add(new MenuBean(menuTitles[i], typeArray.getResourceId(i, -1)));
		}
	}

	/**
	 * 连网
	 */
	@Override
	public void netWorkConnected() {
		LogUtils.getLogger().i("联网");
	} 

	/**
	 * 当前模块网络断开
	 */
	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}

	/**
	 * 设置菜单选中
	 */
	public void setItemSelect(String tag) {
		// A tag missing from fragmentTag leaves the current selection as it is.
		for (int i = 0; i < fragmentTag.length; i++) {
			if (tag.equals(fragmentTag[i])) {
				setItemSelect(i);
				break;
			}
		}
	}

	private void setItemSelect(int position) {
		if (menuAdapter != null) {
			try {
				menuAdapter.setSelectItem(position);
				// Forces the list to redraw with the new selected position; any adapter error is
				// only printed.
				menuAdapter.notifyDataSetInvalidated();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 判断网络是否可用
		if (!PhoneUtils.isNetworkOk(mContext)) {
			// 当点击“我的课程”
			if (menuBeans.get(position).getTitle().equals(ResourceUtils.getString(R.string.main_menu_course))) {
				// The popup's continue callback is empty, so it only informs the user, and the
				// return stops the fragment switch.
				new OpenOfflinePopWindow(mContext, ResourceUtils.getString(R.string.offline_frament_course_goto),
						new OpenOfflinePopWindow.OpenOfflineImpl() {

							@Override
							public void continueControl() {

							}
						});
				return;
			} else if (menuBeans.get(position).getTitle().equals(ResourceUtils.getString(R.string.main_menu_doc))) {
				new OpenOfflinePopWindow(mContext, ResourceUtils.getString(R.string.offline_frament_doc_goto),
						new OpenOfflinePopWindow.OpenOfflineImpl() {

							@Override
							public void continueControl() {

							}
						});
				return;
			}
		}

		// 判断是哪一个item
		if (menuBeans.get(position).getTitle().equals(ResourceUtils.getString(R.string.main_menu_message))) {
			ActivityUtils.startActivity(mContext, MessageActivity.class);
			((MainActivity) getActivity()).setHitImageGone(View.INVISIBLE);
		} else {
			createFragment(position);
		}

	}

	private void createFragment(int position) {
		setItemSelect(position);
		String title = "";
		// The home item gets an empty title; every other item takes its title from fragmentTitle
		// at the same position.
		if (menuBeans.get(position).getTitle().equals(ResourceUtils.getString(R.string.main_menu_home))) {
			title = "";
		} else {
			title = fragmentTitle[position];
		}
		// The host activity must implement SwitchFragmentImpl, or this cast throws.
		FragmentController.getInstance(getActivity(), (FragmentController.SwitchFragmentImpl) getActivity()).selectModel(fragClassNames[position], fragmentTag[position], title);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu_head:
			// 判断网络是否可用
			if (PhoneUtils.isNetworkOk(mContext)) {
				requestCentrality();
			} else {
				if (getCarchPersonBean() != null) {
					startPersonActivity();
				} else {
					ToastUtils.show(mContext, R.string.common_network_wrong);
				}
			}
			break;
		case R.id.messageLayout:
			ActivityUtils.startActivity(mContext, MessageActivity.class);
			((MainActivity) getActivity()).setHitImageGone(View.INVISIBLE);
			break;
		case R.id.settingLayout:
			// -1 clears the list highlight, since settings is not one of the list items.
			menuAdapter.setSelectItem(-1);
			menuAdapter.notifyDataSetChanged();
			FragmentController.getInstance(getActivity(), (FragmentController.SwitchFragmentImpl) getActivity()).selectModel(ResourceUtils.getString(R.string.main_fragment_class_setting),
					ResourceUtils.getString(R.string.main_menu_fragment_tag_setting), ResourceUtils.getString(R.string.main_menu_setting));
			break;
		default:
			break;
		}
	}

	/**
	 * 查看个人资料
	 */
	public void requestCentrality() {
		// Its results come back as messages on mHandler, which shows and hides the load dialog.
		RequestTask.task(RequestTask.getUrl("user/personalInfo"), RequestParams.get_USER_TOTALROWINFO(),
				mHandler);
	}

	/**
	 * 进入个人资料界面
	 */
	private void startPersonActivity() {
		Intent intent = new Intent(mContext, PersonActivity.class);
		// Request code 31 must match the check in onActivityResult.
		ActivityUtils.startActivityForResult((Activity) mContext, intent, 31);
	}

	/**
	 * 解析用户个人资料
	 */
	public PersonBean parsePersonBean(String json) {
		PersonBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(json, PersonBean.class);
			if (bean != null) {
				// 数据库中存储个人资料
				DataSupport.deleteAll(PersonBean.class);
				bean.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 取个人信息
	 */
	public PersonBean getCarchPersonBean() {
		PersonBean personBean = null;
		try {
			// Returns null when no profile is stored or when the lookup throws.
			personBean = DataSupport.findFirst(PersonBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return personBean;
	}

	/**
	 * 回调（从个人资料界面返回）
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the person screen with extras updates the head, using its imageUrl
		// value.
		if (requestCode == 31 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			person_head.showHead(data.getExtras().getString("imageUrl"), true);
		}
	}

	/**
	 * 当消息数发生变化时，及时修改MenuFragment中的消息icon
	 */
	public void setMsgIcon(int orgId) {
		try {
			// Errors are only printed, for example when this runs before onCreateView has set
			// message_icon.
			message_icon.setImageResource(orgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置头像图片
	 */
	public void setImageHead() {
		// Skipped until the views exist; it reloads the photo from the latest stored UserBean.
		if (person_head != null)
			person_head.showHead(DataSupport.findLast(UserBean.class).getHead_photo(), true);
	}

	/**
	 * Lets the host activity reach the message and settings entries directly.
	 */
	public RelativeLayout getMessageLayout() {
		return messageLayout;
	}

	public RelativeLayout getSettingLayout() {
		return settingLayout;
	}
}
