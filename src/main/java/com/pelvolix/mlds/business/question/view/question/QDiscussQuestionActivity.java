/*
 * Lets the user write a text reply to the question named by the "qusId" extra, attach images from
 * the album or camera, and publish it. Selected image paths are kept in imagePathList, which backs
 * the grid adapter, and in the application-wide ZXYApplication.selectPathMap. Camera results are
 * added to both directly. When ZXYApplication.isRefresh is set, onResume rebuilds the list from
 * the map. Publishing goes through qAskQuestionController with baseLoadRequestHandler, and the
 * reply arrives in onSuccess, which on "success" or "wait" closes the screen and raises the
 * inTimeRefreshTAG flags of other screens. onDestroy empties the shared map.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 描述：讨论回复
 */

public class QDiscussQuestionActivity extends SimpleActivity implements RecyclerViewOnclickInterface, LoadRequesHandlerCallBack {
    private ImageView ivBack;// 返回
    private TextView tvTitle;// 标题
    // 从相册选择
    private Button btPhotoAlbum;
    // 拍照
    private Button btn_photograph;
    // 取消
    private Button btCancel;
    // 选择图片popupwindow
    private BottomPopupWindow headPup;
    private EditText contentEdt;// 内容
    private GridView chooseIamge;// 已选择好的图片显示
    /**
     * Holds the same paths that are keys in ZXYApplication.selectPathMap, in display order; the
     * adapter is given this list, so every change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePathList;// 已选择的图片地址
    private QAskSelectImageAdapter askImageAdapter;// 图片地址Adapter
    private String content;
    private Intent intent;// 跳转图片的Intent
    private TextView hintContentNumTxt;// 输入描述提示
    private Button btSure;// 发布
    private BaseLoadRequestHandler baseLoadRequestHandler;// 请求handler
    private String qusId;// 问题id
    private QAskQuestionController qAskQuestionController;// 发表问题controller
    /**
     * Path of the file the camera is told to write; onActivityResult reads the photo location from
     * this field, not from the result intent, so it is also kept in the saved instance state.
     */
    private String strPath;
    // 回复问题标识
    public static final int REQUESTION_CODE = 701;

    @Override
    protected void initView() {
        chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);

        /**
         * 绑定弹窗按钮
         */
        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
        // These buttons belong to the pop-up's own content view, so they are looked up there and
        // not in the activity layout.
        btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
        btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
        btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);

        //提问内容绑定
        contentEdt = (EditText) findViewById(R.id.contentEdt);
        // 已输入简介字数
        hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);
        /**
         * 隐藏查看大图按钮
         */
        headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);
        ivBack = (ImageView) findViewById(R.id.backImg);
        btSure = (Button) findViewById(R.id.sendBtn);
        // 回复内容表情过滤
        EmojiFilter.filtEmojiEditText(mContext, contentEdt);
        // Called only after all views are bound, because initData uses btSure, tvTitle and
        // chooseIamge.
        initData();
    }

    private void initData() {
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
        if (getIntent().getExtras() != null) {
            // If the activity was started without extras, qusId stays null and is passed on as
            // null when publishing.
            qusId = getIntent().getStringExtra("qusId");
        }
        btSure.setText(ResourceUtils.getString(R.string.publish));
        qAskQuestionController = new QAskQuestionController(mActivity);
        // 此处不显示标题
        tvTitle.setVisibility(View.GONE);
        imagePathList = new ArrayList<String>();
        // The adapter reports taps back through this activity's Click with a tag of "delete" or
        // "image".
        askImageAdapter = new QAskSelectImageAdapter(mContext, imagePathList,
                this);
        chooseIamge.setAdapter(askImageAdapter);
    }


    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initEvent() {
        // 显示已输入字数
        contentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each "%" in the resource is replaced by the current length plus "/", so a
                // resource of the form "%N" with 12 typed characters shows "12/N".
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content).replace("%", s.length() + "/"));
            }
        });
        // All five buttons share this activity's onClick, which dispatches on the view id.
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 点击取消
            case R.id.btn_cancel:
                headPup.dismiss();
                break;
            // 进入相册
            case R.id.btn_photo_album:
                intent = new Intent(this, PhotoAlbumActivity.class);
                // REORDER_TO_FRONT brings an existing album activity in this task to the front
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ActivityUtils.startActivity(this, intent);
                headPup.dismiss();
                break;
            // 进入相机
            case R.id.btn_photograph:
                photoGraph();
                break;
            // 返回
            case R.id.backImg:
                pressBack();
                break;
            // 发布
            case R.id.sendBtn:
                getRelease();
                break;
            default:
                break;
        }
    }

    /**
     * 照相
     */
    private void photoGraph() {
        headPup.dismiss();
        Intent takePhotoIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, so a clock value of 1234 gives
        // "1234.JPEG" in the external storage root.
        File out = new File(Environment.getExternalStorageDirectory(), (System.currentTimeMillis() + ".JPEG"));
        Uri uri = Uri.fromFile(out);
        takePhotoIntent.putExtra(
                android.provider.MediaStore.EXTRA_OUTPUT, uri);
        // The path is stored before the camera starts, because the result callback needs it.
        strPath = out.getPath();
        // Request code 8002 is the one onActivityResult checks for.
        startActivityForResult(takePhotoIntent, 8002);
        headPup.dismiss();
    }

    /**
     * 拍照返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8002) {
            // A cancelled capture adds nothing, though strPath still holds the unused path.
            if (resultCode == RESULT_OK) {
                imagePathList.add(strPath);
                // The path is both key and value; adding it to the shared map as well keeps
                // onResume rebuilds and deletions in step with the list.
                ZXYApplication.selectPathMap.put(strPath, strPath);
                askImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * recyclerView点击事件
     *
     * @param v
     * @param tag
     * @param position
     */
    @Override
    public void Click(View v, String tag, int position) {
        closeSoftInput();
        if (tag.equals("delete")) {
            updateSelectImsge(position);
        } else if (tag.equals("image")) {
            // Only a position equal to the list size, one past the last image, opens the picker
            // pop-up; taps on existing images do nothing here.
            if (position == imagePathList.size()) {
                headPup.showPopup(v);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation of the activity while the camera app is
        // in front.
        outState.putString("strPath", strPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        strPath = savedInstanceState.getString("strPath");
    }

    /**
     * 清空正在选择的mapPath
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next screen that uses the map does not start with
        // this screen's images.
        ZXYApplication.selectPathMap.clear();
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt only when the flag is set and the map is not empty; resetting the
        // flag stops later resumes, such as returning from the camera, from rebuilding again.
        if (ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
            imagePathList.clear();
            imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
            askImageAdapter.notifyDataSetChanged();
            ZXYApplication.isRefresh = false;
        }
    }

    /**
     * 更新已选择的图片内容
     *
     * @param index
     */
    public void updateSelectImsge(int index) {
        // The map entry is removed first, because it is found through the list entry at this
        // index, which the next line deletes.
        ZXYApplication.selectPathMap.remove(imagePathList.get(index));
        imagePathList.remove(index);
        askImageAdapter.notifyDataSetChanged();
    }

    /**
     * 返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
        }
        // Returns true for every key code, so all key events are consumed here, not only Back.
        return true;
    }

    private void pressBack() {
        // Text is trimmed, so whitespace-only input closes the screen without the exit
        // confirmation.
        content = contentEdt.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ActivityUtils.finishActivity(mContext);
        } else {
            closeSoftInput();
            // 询问是否退出此页面
            qAskQuestionController.sureExit();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void closeSoftInput() {
        // peekDecorView returns null if the window has no decor view yet; in that case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 发布讨论
     */
    public void getRelease() {
        // The network is checked before the content; each failure shows its own toast and stops.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // Unlike pressBack, this check does not trim, so whitespace-only text passes it.
        if (StringUtils.isEmpty(contentEdt.getText().toString())) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_discuss_input_hint));
            return;
        }
        // Sends the untrimmed text and the current image paths; the result is delivered to
        // onSuccess through baseLoadRequestHandler.
        qAskQuestionController.RequestAddDiscuss(qusId, contentEdt.getText().toString(),
                imagePathList, baseLoadRequestHandler);
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(Map<String, Object> tag, String s) {
        // A "success" code shows the server message, closes the screen and marks five other
        // screens to refresh.
        if (null != s && StringUtils.isEquals(JsonUtils.getKeyResult(s, "code"), "success")) {
            ToastUtils.show(this, JsonUtils.getKeyResult(s, "msg"));
            ActivityUtils.finishActivity(this);
            QQuestionDetailActivity.inTimeRefreshTAG = true;
            QHomeAttentionFragment.inTimeRefreshTAG = true;
            QExpertDetailActivity.inTimeRefreshTAG = true;
            QDiscussDetailActivity.inTimeRefreshTAG = true;
            QTopicDetailActivity.inTimeRefreshTAG = true;
        } else if (null != s && StringUtils.isEquals(JsonUtils.getKeyResult(s, "code"), "wait")) {
            ToastUtils.show(this, JsonUtils.getKeyResult(s, "msg"));
            ActivityUtils.finishActivity(this);
            QQuestionDetailActivity.inTimeRefreshTAG = true;
            QHomeAttentionFragment.inTimeRefreshTAG = true;
            QDiscussDetailActivity.inTimeRefreshTAG = true;
            QTopicDetailActivity.inTimeRefreshTAG = true;
        } else {
            // Any other code shows the server message and keeps the screen open, so the text and
            // images stay for another attempt.
            ToastUtils.show(this, JsonUtils.getKeyResult(s, "msg"));
        }
    }

    /**
     * 页面布局
     */
    @Override
    public int getLayout() {
        return R.layout.question_activity_supple_discuss_question;
    }
}
