/*
 * Screen for composing a question from a title, a body and a grid of attached images. Typing in
 * the title closes any open suggestion popup and asks the controller for matching titles; replies
 * come back on titleHandler as message 3 and fill a dropdown. Picking a suggestion requests that
 * question's detail under tag 4 and opens the detail screen. Image paths are kept both in
 * imagePathList and in the application-wide ZXYApplication.selectPathMap, which onResume reads
 * back when isRefresh is set and onDestroy clears. The next button passes title, body, paths and
 * the share flag to QChooseTopicActivity under request 8009, and a RESULT_OK from it closes this
 * screen too.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ListPopupWindow;
import com.pelvolix.mlds.common.myview.textview.DelayedEditText;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  
 * 发问
 * 内容
 */
public class QAskActivity extends SimpleActivity implements 
		LoadRequesHandlerCallBack, RecyclerViewOnclickInterface {

	private ImageView backImg; // 返回
	private DelayedEditText titleEdt; // 标题框
	private MyEditText contentEdt; // 文本框
	private GridView chooseIamge;// 显示选择图片
	private BottomPopupWindow headPup; // 头像pup
	private Button btn_photograph; // 拍照
	private Button btPhotoAlbum; // 相册
	private Button btCancel; // 取消
	private Button sendBtn; // 下一步
	private int count;// 已选择图片数量
	private ArrayList<String> imagePathList; // 选择的图片
	private QAskSelectImageAdapter askImageAdapter; // 适配器
	private TextView hintTitleNumTxt;// 标题字数
	private TextView hintContentNumTxt;// 内容字数
	/**
	 * Set just before the camera is launched and read when request 8002 returns, because the
	 * capture result is only known by this path.
	 */
	private String strPath; // 拍照路径
	private Intent intent; 
	private View line;

	private QAskQuestionController qAskQuestionController; // 控制器
	private BaseLoadRequestHandler baseLoadRequestHandler; // 回调接口
	/**
	 * Filled in place on each suggestion reply, so the position that Click receives for
	 * "selectTitle" indexes this same list.
	 */
	private List<QAsktitleBean> qAsktitleBeen; // 联想词汇接收集合
	private ListPopupWindow listPopupWindow; // popwindow

	/**
	 * Read from the launching intent; it swaps both hints and is forwarded to the topic screen.
	 */
	private boolean isExpertShare = false;// 是否专家分享 标识

	/** 标题联想词汇回显 **/
	private Handler titleHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 3 carries the suggestion reply as a JSON string in msg.obj.
			case 3:
				// Cleared first so suggestions from an earlier query do not stay in the list.
				qAsktitleBeen.clear();
				qAsktitleBeen.addAll(JsonUtils.parseToObjectList((String) msg.obj, QAsktitleBean.class));

				// A new popup is built on every reply, as wide as the divider view, and it is
				// shown only when the reply held at least one entry.
				listPopupWindow = new ListPopupWindow(mContext,
						LayoutInflater.from(mContext), qAsktitleBeen,
						line.getWidth(), QAskActivity.this);

				if (qAsktitleBeen.size() > 0) {
					listPopupWindow.showAsDropDown(titleEdt, 0, 0);
				}
				break;
			}
			return true;
		}
	});

	@Override
	protected void initView() {
		// Uses this activity as its callback, so request results arrive in onSuccess.
		baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
		hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);
		hintTitleNumTxt = (TextView) baseView.findViewById(R.id.hintTitleNumTxt);
		titleEdt = (DelayedEditText) baseView.findViewById(R.id.titleEdt);
		contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
		chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);
		headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);

		btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
		btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
		btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);
		backImg = (ImageView) findViewById(R.id.backImg);
		// Hidden so the bottom popup offers only camera, album and cancel.
		headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		line = baseView.findViewById(R.id.view);
		EmojiFilter.filtEmojiEditText(mContext, contentEdt);
		EmojiFilter.filtEmojiEditText(mContext, titleEdt);
		// Runs last because it sets hints and an adapter on the views found above.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		sendBtn.setText(ResourceUtils.getString(R.string.verify_id_next));
		// Without extras the flag keeps its false default.
		if (getIntent().getExtras() != null) {
			isExpertShare = getIntent().getExtras().getBoolean("isExpertShare");
		}

		if (isExpertShare) {// 专家分享时，标题和内容 hint重新赋值
			titleEdt.setHint(ResourceUtils.getString(R.string.question_text_title_hint_share));
			contentEdt.setHint(ResourceUtils.getString(R.string.question_text_content_hint_share));
		}

		imagePathList = new ArrayList<String>();
		qAsktitleBeen = new ArrayList<QAsktitleBean>();
		qAskQuestionController = new QAskQuestionController(this);

		// The adapter gets the same list object, so in-place edits followed by
		// notifyDataSetChanged are enough to redraw the grid.
		askImageAdapter = new QAskSelectImageAdapter(
				QAskActivity.this.mContext, imagePathList, this);
		chooseIamge.setAdapter(askImageAdapter);
	}

	@Override
	protected void initEvent() {
		backImg.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		titleEdt.setOnTextChangerListener(new DelayedEditText.onTextChangerListener() {

			@Override
			public void onTextSize(int num) {
				// Each % in the counter string is replaced by the count and a slash; a count of 12
				// puts "12/" there.
				hintTitleNumTxt.setText(ResourceUtils
						.getString(R.string.question_text_count_max_title)
						.replace("%", num + "/"));
			}

			@Override
			public void onTextChanger(String info) {
				// The stale popup is closed before a new query so old suggestions are not shown
				// for new text.
				if (listPopupWindow != null) {
					if (listPopupWindow.isShowing()) {
						listPopupWindow.dismiss();
					}
				}
				titleEdt.MySetText();

				// A failing request is only printed, and the dropdown then simply does not appear.
				try {
					qAskQuestionController.RequestQueryKey(
							titleEdt.getText().toString(), titleHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		contentEdt.setOnTextChangerListener(new com.pelvolix.mlds
				.common.myview.textview.MyEditText.onTextChangerListener() {

			@Override
			public void onTextChanger(String info) {
				// The counter uses the field's current text length, not the info argument.
				hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content)
						.replace("%", contentEdt.getText().toString().length() + "/"));
			}
		});
		btCancel.setOnClickListener(this);
		btPhotoAlbum.setOnClickListener(this);
		btn_photograph.setOnClickListener(this);
	}

	/**
	 * 请求handler回调
	 */
	@Override
	public void onSuccess(Map<String, Object> budle, String result) {
		// Returns before reading the tag when MapUtils.isEmpty reports the bundle empty.
		if (MapUtils.isEmpty(budle)) return;

		switch (MapParamsUtils.getTag(budle)) {

		// Tag 4 comes from the "selectTitle" branch of Click. The bean is handed over through a
		// static field; if parsing throws, the detail screen still starts with whatever that field
		// already held.
		case 4:// 请求详情后，启动详情界面
			try {
				QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
			ActivityUtils.finishActivity(this);
			break;

		case 3:// 提交问题
			// Success means the reply's "code" key equals "success"; only then does the screen
			// close after showing "msg".
			if (result != null && StringUtils.isEquals(
					JsonUtils.getKeyResult(result, "code"), "success")) {
				ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
				ActivityUtils.finishActivity(this);
			} else {
				ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
			}
			break;

		}
	}

	/**
	 * 对象点击事件回调---（adapter传递过来的） 
	 */
	@Override
	public void Click(View v, String type, int position) {
		if (type.equals("delete")) {// 删除
			updateSelectImsge(position);
		} else if (type.equals("image")) { // 图片
			closeSoftInput(); // 隐藏键盘
			// Only the slot after the last image, whose position equals the list size, opens the
			// picker; tapping an existing image just hides the keyboard.
			if (position == imagePathList.size()) {
				headPup.showPopup(v);
			}
		} else if (type.equals("selectTitle")) {
			// The position indexes qAsktitleBeen, the list the popup was built from.
			qAskQuestionController.RequestDetail(qAsktitleBeen.get(position).getMy_id(), baseLoadRequestHandler, MapParamsUtils.callbackTag(4));
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backImg:
			ActivityUtils.finishActivity(this);
			break;
		case R.id.btn_cancel:
			headPup.dismiss();
			break;
		case R.id.btn_photo_album: // 相册
			try {
				intent = new Intent(this, PhotoAlbumActivity.class);
				// REORDER_TO_FRONT brings an existing album screen forward instead of stacking a
				// new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ActivityUtils.startActivity(this, intent); // 启动
				headPup.dismiss(); // 取消
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_photograph: // 拍照
			photoGraph();
			break;
		case R.id.sendBtn:
			// Nothing is sent unless the controller's isSend returns true.
			if (qAskQuestionController.isSend()) {
				intent = new Intent(this, QChooseTopicActivity.class);
				// The ArrayList travels as a Serializable extra.
				intent.putExtra("imagePathList", imagePathList);
				intent.putExtra("title", titleEdt.getText().toString());
				intent.putExtra("content", contentEdt.getText().toString());
				intent.putExtra("isExpertShare", isExpertShare);
				ActivityUtils.startActivityForResult(this, intent, 8009);
			}
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void photoGraph() {
		try {
			headPup.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file sits in the external storage root and is named with the current millisecond
			// count plus ".JPEG", so each shot gets a fresh name.
			File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".JPEG");
			// 指定照片保存路径（SD卡）
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			strPath = file.getPath();
			ActivityUtils.startActivityForResult(this, intent, 8002);
			headPup.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照及选择话题后的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 8002 
				&& resultCode == Activity.RESULT_OK) { // 拍照
			// The path is both key and value in the shared map, so updateSelectImsge can later
			// remove it with the same string.
			imagePathList.add(strPath);
			ZXYApplication.selectPathMap.put(strPath, strPath);
			askImageAdapter.notifyDataSetChanged();
		} else if(requestCode == 8009 
				&& resultCode == Activity.RESULT_OK) {
			// A RESULT_OK from the topic screen ends this screen as well.
			ActivityUtils.finishActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset only when the map holds paths; then the list is rebuilt from the map,
		// and the order comes from covertMapToArrayList.
		if (ZXYApplication.isRefresh) { // 重新来到详细界面，如果已显现图片，在原有的基础上进行添加
			if (ZXYApplication.selectPathMap.size() > 0) {
				imagePathList.clear();
				imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
				askImageAdapter.notifyDataSetChanged();
				ZXYApplication.isRefresh = false; // 需要处理的事件,处理完后让他释放销毁
			}
		}
	}

	/**
	 * 处理选择图片
	 * @param position
	 */
	public void updateSelectImsge(int position) {
		// The map entry is removed first because its key is read from the list at the position
		// that the next line deletes.
		ZXYApplication.selectPathMap.remove(imagePathList.get(position));
		imagePathList.remove(position);
		askImageAdapter.notifyDataSetChanged();
	}

	/**
	 * 页面销毁时执行
	 */
	@Override
	protected void onDestroy() {
		// Clearing the shared map here means the next compose screen starts with no images.
		ZXYApplication.selectPathMap.clear();
		baseLoadRequestHandler.removeHandler(false);
		super.onDestroy();
	}

	/**
	 * desc : 获取内容编辑的String值
	 * @return
	 */
	public String getContentValue() {
		return contentEdt.getText().toString();
	}

	/**
	 * desc : 获取标题的String值
	 * @return
	 */
	public String getTitleValue() {
		return titleEdt.getText().toString();
	}

	private void closeSoftInput() {
		// peekDecorView gives null while the window has no decor yet, and then nothing is hidden.
		View v = getWindow().peekDecorView(); // 隐藏软键盘
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_ask_layout;
	}

	@Override
	public SimpleControllerImpl getController() {
		// No SimpleControllerImpl is supplied; requests go through the QAskQuestionController
		// created in initData.
		return null;
	}
}
