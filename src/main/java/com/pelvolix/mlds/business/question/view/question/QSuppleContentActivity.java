/*
 * Screen for adding extra text and pictures to the question named by the "questionId" extra, then
 * publishing it. Pictures arrive two ways: a camera shot is appended directly in onActivityResult,
 * and picks held in the static ZXYApplication.selectPathMap are copied in by onResume when
 * isRefresh is set. imagePathList backs the image grid adapter, and each add or delete keeps the
 * list and the shared map in step. Publishing goes through QAskQuestionController with
 * baseLoadRequestHandler, whose result comes back to onSuccess. onDestroy clears the shared map.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
 * 补充讨论
 */
public class QSuppleContentActivity extends SimpleActivity implements RecyclerViewOnclickInterface, LoadRequesHandlerCallBack {
    /**
     * Camera, album and cancel live in headPup's content view, not in the activity layout; btSure
     * is the header's publish button.
     */
    private Button btPhotoAlbum,
            btCancel,
            btn_photograph,
            btSure;

    private EditText contentEdt;

    /**
     * Bottom photo menu opened from the grid's add cell; its look-photo entry is hidden in
     * initView.
     */
    private BottomPopupWindow headPup;
    private Intent intent;
    private GridView chooseIamge;
    /**
     * Paths of picked pictures in display order; the adapter holds this same list object, so it is
     * changed in place and followed by notifyDataSetChanged, never replaced.
     */
    private ArrayList<String> imagePathList;
    private QAskSelectImageAdapter askImageAdapter;
    private QAskQuestionController qAskQuestionController;
    private TextView hintContentNumTxt, tvTitle;
    private String content;
    private ImageView ivBack;

    /**
     * Built with this activity as callback, so request results arrive in onSuccess.
     */
    private BaseLoadRequestHandler baseLoadRequestHandler;

    /**
     * Stays null when the starting intent has no extras, and is then sent as null with the publish
     * request.
     */
    private String questionId;

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_supple_discuss_question;
    }

    @Override
    protected void initView() {
        chooseIamge = (GridView)baseView.findViewById(R.id.choose_iamge_gridview);

        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
        // The popup's buttons are looked up through its own content view because they are not part
        // of the activity layout.
        btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
        btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
        btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);
        contentEdt = (EditText)findViewById(R.id.contentEdt);
        hintContentNumTxt = (TextView)baseView.findViewById(R.id.hintContentNumTxt);
        headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
        tvTitle = (TextView)findViewById(R.id.common_activity_title_textview);
        ivBack = (ImageView)findViewById(R.id.backImg);
        btSure = (Button)findViewById(R.id.sendBtn);
        EmojiFilter.filtEmojiEditText(mContext, contentEdt);
        // Called here because it needs btSure, contentEdt, tvTitle and chooseIamge already looked
        // up.
        initData();
    }

    private void initData() {
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
        if (getIntent().getExtras() != null) {
            questionId = getIntent().getStringExtra("questionId");
        }
        btSure.setText(ResourceUtils.getString(R.string.publish));
        contentEdt.setHint(ResourceUtils.getString(R.string.qiestion_input_content_hint));
        qAskQuestionController = new QAskQuestionController(mActivity);
        tvTitle.setVisibility(View.GONE);
        imagePathList = new ArrayList<>();
        // The adapter gets this activity as listener, so taps on its cells come back through Click
        // with the tag "delete" or "image".
        askImageAdapter = new QAskSelectImageAdapter(mContext, imagePathList, this);
        chooseIamge.setAdapter(askImageAdapter);
    }

    @Override
    protected void initEvent() {
        contentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String showString = ResourceUtils.getString(R.string.question_text_count_max_content);
                // Each "%" in the counter text becomes the current length plus "/", so 12 typed
                // characters turn "%" into "12/".
                showString = showString.replace("%", editable.length() + "/");
                hintContentNumTxt.setText(showString);
            }
        });
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still sees every click before the ids handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_photograph: // 拍照
                photoGraph();

                break;
            case R.id.btn_photo_album: // 相册
                // Album route: picks come back through ZXYApplication.selectPathMap and are read
                // in onResume, not in onActivityResult; REORDER_TO_FRONT brings an existing album
                // activity in the task forward instead of starting another.
                intent = new Intent(this, PhotoAlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ActivityUtils.startActivity(this, intent);
                headPup.dismiss();
                break;
            case R.id.btn_cancel: // 取消
                headPup.dismiss();
                break;
            case R.id.backImg: // 回退上个页面
                pressBack();
                break;
            case R.id.sendBtn: // 发布
                getRelease();
                break;
        }
    }

    /**
     * 拍照
     */
    private String strPath;

    /**
     * Asks the camera to write into a new file under external storage, named by the current time
     * in milliseconds; the path is kept in strPath because the result intent is not read, and
     * onActivityResult uses it when request 8002 returns.
     */
    private void photoGraph() {
        headPup.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), (System.currentTimeMillis() + ".JPEG"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        strPath = file.getPath();
        startActivityForResult(intent, 8002);
        headPup.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8002:
                // A cancelled capture changes nothing; on success the path is stored as both key
                // and value of the shared map, so deletion and onResume treat it like an album
                // pick.
                if (resultCode == RESULT_OK) {
                    imagePathList.add(strPath);
                    ZXYApplication.selectPathMap.put(strPath, strPath);
                    askImageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void Click(View view, String tag, int postion) {
        // The keyboard is hidden first for either tag; "image" opens the menu only when postion
        // equals the list size, meaning the cell after the last picture, so taps on existing
        // pictures do nothing here.
        closeSoftInput();
        if (tag.equals("delete")) {
            updateSelectImsge(postion);
        } else if (tag.equals("image")) {
            if (postion == imagePathList.size()) {
                headPup.showPopup(view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared selection so the next screen using selectPathMap starts with none.
        ZXYApplication.selectPathMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt only when new picks are flagged and the map is not empty; since
        // camera paths are also in the map they survive the rebuild, and clearing isRefresh makes
        // it happen once per signal.
        if (ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
            imagePathList.clear();
            imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
            askImageAdapter.notifyDataSetChanged();
            ZXYApplication.isRefresh = false;
        }
    }

    /**
     * 删除图片
     */
    public void updateSelectImsge(int postion) {
        // The path is read and removed from the map before the list removal shifts the indices.
        ZXYApplication.selectPathMap.remove(imagePathList.get(postion));
        imagePathList.remove(postion);
        askImageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back routes to pressBack; true is returned for every key code, so all key-down
            // events are reported as handled here.
            pressBack();
        }
        return true;
    }
    public static final int REQUESTION_CODE = 701;
    /**
     * 判断编辑页面是否有输入
     */
    public void pressBack() {


        // Trimmed, so whitespace-only text closes the page without asking.
        content = contentEdt.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ActivityUtils.finishActivity(mContext);

        } else {
            // With text present the keyboard is hidden and the controller's sureExit takes over
            // leaving the page.
            closeSoftInput();
            qAskQuestionController.sureExit();
        }
    }

    private void closeSoftInput() {
        // peekDecorView gives null when the window has no decor yet, and then there is nothing to
        // hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // 发布
    public void getRelease() {
        // Stops with a toast at the first failure: network first, then empty text (checked
        // untrimmed here, unlike pressBack); pictures are optional.
        if(!PhoneUtils.isNetworkOk(mContext)){
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }

        if(StringUtils.isEmpty(contentEdt.getText().toString())){
            ToastUtils.show(mContext,ResourceUtils.getString(R.string.qiestion_input_content_hint));
            return;
        }

        // Sends the question id, raw text and current path list; the reply returns to onSuccess
        // through baseLoadRequestHandler.
        qAskQuestionController.RequestDiscussSupple(questionId, contentEdt.getText().toString(), imagePathList, baseLoadRequestHandler);


    }

    @Override
    public void onSuccess(Map<String, Object> property, String json) {
        // Both "success" and "wait" show the server msg, close this page and set inTimeRefreshTAG
        // on the four detail screens so they reload; any other code only shows msg and keeps the
        // page open to retry.
        if (json != null && StringUtils.isEquals(JsonUtils.getKeyResult(json, "code"), "success")) {
            ToastUtils.show(this, JsonUtils.getKeyResult(json, "msg"));
            ActivityUtils.finishActivity(this);
            QQuestionDetailActivity.inTimeRefreshTAG = true;
            QDiscussDetailActivity.inTimeRefreshTAG = true;
            QExpertDetailActivity.inTimeRefreshTAG = true;
            QTopicDetailActivity.inTimeRefreshTAG = true;
        }else if(json != null && StringUtils.isEquals(JsonUtils.getKeyResult(json, "code"), "wait")){
            ToastUtils.show(this, JsonUtils.getKeyResult(json, "msg"));
            ActivityUtils.finishActivity(this);
            QQuestionDetailActivity.inTimeRefreshTAG = true;
            QDiscussDetailActivity.inTimeRefreshTAG = true;
            QExpertDetailActivity.inTimeRefreshTAG = true;
            QTopicDetailActivity.inTimeRefreshTAG = true;
        } else {
            ToastUtils.show(this, JsonUtils.getKeyResult(json, "msg"));
        }
    }
}
