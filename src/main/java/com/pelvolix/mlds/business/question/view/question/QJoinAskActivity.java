/*
 * Collects a title, a description, a reason and one cover image for a join-question request, then
 * posts them as multipart params to "question/operateTopic". Images come either from the camera,
 * under request code 8002 with the path kept in strPath, or from PhotoAlbumActivity, which hands
 * its choice back through the shared ZXYApplication.selectPathMap and isRefresh flag that onResume
 * reads. imagePathList backs the grid adapter, and selectPathStandbyMap keeps a local copy of the
 * shared map so it can be put back when the map is emptied elsewhere. When the server returns a
 * "success" code the screen opens QJoinCheckActivity and closes itself, and onDestroy clears the
 * shared map.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.app.Activity;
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
import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QJoInAskSelectImageAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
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
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/*******************
 *
 * 加入提问页面
 *
 *
 * ****************
 */
public class QJoinAskActivity extends SimpleActivity implements LoadRequesHandlerCallBack, RecyclerViewOnclickInterface {

    /**
     * Created with this activity as both context and callback, so every response arrives in
     * onSuccess; its handler is removed in onDestroy.
     */
    private BaseLoadRequestHandler baseLoadRequestHandler;
    private GridView chooseIamge;
    private Intent intent;
    private Button sendBtn, btn_photograph, btPhotoAlbum, btCancel;
    /**
     * Bottom sheet with camera, album and cancel buttons; its look_photo button is hidden in
     * initView.
     */
    private BottomPopupWindow headPup;
    private DelayedEditText titleEdt;
    private MyEditText contentDescEdt, contentEdt;
    /**
     * Read by position when the adapter reports a "selectTitle" click; initData creates it empty.
     */
    private List<QAsktitleBean> qAsktitleBeen;
    private ListPopupWindow listPopupWindow;
    /**
     * Stays false unless the launching intent carries extras.
     */
    private boolean isExpertShare = false;  //是否是专题分享
    private QAskQuestionController qAskQuestionController;
    private QJoInAskSelectImageAdapter askImageAdapter;
    /**
     * Same list instance the grid adapter holds, so every change to it must be followed by
     * notifyDataSetChanged; on submit its entries are sent as photo0, photo1 and so on.
     */
    private ArrayList<String> imagePathList;
    private TextView hintContentNumTxt, hintContentDescNumTxt, hintTitleNumTxt;
    private ImageView backImg;
    private View line;
    /**
     * Set just before the camera is launched and read back in onActivityResult; saved in
     * onSaveInstanceState so it is not lost if the activity is recreated while the camera is in
     * front.
     */
    private String strPath; // 拍照路径
    /**
     * Local copy of ZXYApplication.selectPathMap; onResume copies it back into the shared map when
     * that map is empty and this one is not.
     */
    public HashMap<String, String> selectPathStandbyMap; //缓存图片选择数组

    @Override
    protected void initView() {
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
        hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);
        hintContentDescNumTxt = (TextView) baseView.findViewById(R.id.hintContentDescNumTxt);
        hintTitleNumTxt = (TextView) baseView.findViewById(R.id.hintTitleNumTxt);
        titleEdt = (DelayedEditText) baseView.findViewById(R.id.titleEdt);
        contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
        contentDescEdt = (MyEditText) baseView.findViewById(R.id.contentDescEdt);
        chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);
        // Must exist before the three buttons below are looked up inside its content view.
        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);

        btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
        btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
        btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);

        backImg = (ImageView) findViewById(R.id.backImg);
        headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        line = baseView.findViewById(R.id.view);
        // Only contentEdt and titleEdt get the emoji filter; contentDescEdt does not.
        EmojiFilter.filtEmojiEditText(mContext, contentEdt);
        EmojiFilter.filtEmojiEditText(mContext, titleEdt);
        // initData sets the adapter on chooseIamge, so it has to run after the grid view is found.
        initData();

        // Created here so that onResume and onActivityResult can clear and fill it.
        selectPathStandbyMap = new HashMap<>();

    }


    /**
     * 初始化页面
     */
    private void initData() {
        // Only the label changes here; the submit handler is bound to R.id.submitBtn in initEvent.
        sendBtn.setText("提交");
        if (getIntent().getExtras() != null) {
            // getBoolean gives false when the key is absent.
            isExpertShare = (boolean) getIntent().getExtras().getBoolean("isExpertShare");
        }
        imagePathList = new ArrayList<>();
        qAsktitleBeen = new ArrayList<>();
        qAskQuestionController = new QAskQuestionController(this);
        // The activity is passed as the click callback, so grid taps come back through Click with
        // the tags "delete", "image" or "selectTitle".
        askImageAdapter = new QJoInAskSelectImageAdapter(mContext, imagePathList, this);
        chooseIamge.setAdapter(askImageAdapter);
    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        titleEdt.setOnTextChangerListener(new DelayedEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String contentTxt) {
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                titleEdt.MySetText();
            }

            @Override
            public void onTextSize(int size) {
                // Every "%" in the resource text is replaced by the count and a slash, so for a
                // size of 12 each "%" becomes "12/".
                hintTitleNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_title2).replace("%", size + "/"));
            }

        });
        contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String contentTxt) {
                // Counts the field's current text rather than the contentTxt argument.
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content2).replace("%", contentEdt.getText().toString().length() + "/"));
            }


        });
        contentDescEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String contentTxt) {
                hintContentDescNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content2).replace("%", contentDescEdt.getText().toString().length() + "/"));
            }

        });
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
    }


    /**
     * 请求接口回来
     *
     * @param map
     * @param result
     */
    @Override
    public void onSuccess(Map<String, Object> map, String result) {
        // Both branches show the server's msg; only a "success" code leaves the form, so after a
        // failed submit the typed fields and image stay as they were.
        if (StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "success")) {
            ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
            ActivityUtils.startActivity(mContext, QJoinCheckActivity.class);
            ActivityUtils.finishActivity(this);
        } else {
            ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
        }
    }


    @Override
    public com.pelvolix.mlds.common.base.activity.SimpleActivity.SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_join_ask_layout;
    }


    /**
     * 按钮点击事件回调
     */
    @Override
    public void Click(View view, String tag, int position) {
        // position is the index inside imagePathList for "delete", and inside qAsktitleBeen for
        // "selectTitle".
        if (tag.equals("delete")) { // 图片删除
            updateSelectImsge(position);
        } else if (tag.equals("image")) {
            closeSoftInput();  //先收起键盘来
            headPup.showPopup(view);
        } else if (tag.equals("selectTitle")) { // 搜索提问
            // Callback tag 4 travels with the request, but onSuccess does not read the tag and
            // only checks code and msg.
            qAskQuestionController.RequestDetail(qAsktitleBeen.get(position).getMy_id(), baseLoadRequestHandler, MapParamsUtils.callbackTag(4));
        }

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.btn_cancel:
                headPup.dismiss();
                break;
            case R.id.btn_photo_album:
                try {
                    // The shared selection is cleared before the album opens, while
                    // selectPathStandbyMap keeps the old choice; if the album returns nothing,
                    // onResume copies the standby entries back.
                    ZXYApplication.selectPathMap.clear();
                    intent = new Intent(this, PhotoAlbumActivity.class);
                    // REORDER_TO_FRONT brings an existing album instance forward instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("selectCount", 1);
                    ActivityUtils.startActivity(this, intent);
                    headPup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_photograph:
                photoGraph();
                break;
            case R.id.submitBtn:
                // The empty HashMap is the status map the handler later passes to onSuccess, and
                // each text field goes through StringUtils.changeYinHao before it is sent.
                if (isSend()) {
                    baseLoadRequestHandler.sendRequest(RequestTask.getUrl("question/operateTopic"),
                            sendOperateTopic(
                                    StringUtils.changeYinHao(getTitleValue() + ""),
                                    StringUtils.changeYinHao(contentEdt.getText() + ""),
                                    StringUtils.changeYinHao(contentDescEdt.getText() + ""),
                                    imagePathList),
                            new HashMap<String, Object>()
                    );
                }
                break;
        }
    }


    /**
     * 上传图片
     *
     * @param topicName
     * @param description
     * @param reason
     * @param photoList
     * @return
     */
    public static RequestParams sendOperateTopic(String topicName, String description, String reason, ArrayList<String> photoList) {
        // sid comes from the last UserBean row that LitePal has stored.
        RequestParams requestParams = new RequestParams();
        requestParams.put("sid", DataSupport.findLast(UserBean.class).getSid());
        requestParams.put("topicName", topicName);
        requestParams.put("description", description);
        requestParams.put("reason", reason);
        // When saveTextIMage returns true, the files are read from the save address by index and
        // not from the original paths; with two photos that gives photo0 as <save
        // address>photo0.JPEG and photo1 as <save address>photo1.JPEG. Otherwise each original
        // path is attached under the same photoN key.
        if (ImageViewUtils.saveTextIMage(photoList)) {
            if (!ListUtils.isEmpty(photoList)) {
                for (int i = 0; i < photoList.size(); i++) {
                    try {
                        File file = new File(ImageViewUtils.getSaveAddress() + "photo" + i + ".JPEG");
                        // A failing put, for example a missing file, is caught for that index
                        // only, and the remaining photos are still added.
                        requestParams.put("photo" + i, file);
                    } catch (Exception FFE) {
                        FFE.printStackTrace();
                    }
                }
            }
        } else {
            if (!ListUtils.isEmpty(photoList)) {
                for (int i = 0; i < photoList.size(); i++) {
                    try {
                        File file = new File(photoList.get(i));
                        requestParams.put("photo" + i, file);
                    } catch (Exception FFE) {
                        FFE.printStackTrace();
                    }
                }
            }
        }
        return requestParams;
    }


    /**
     * 判断是否能发送
     *
     * @return
     */
    public boolean isSend() {
        // Checks run in order: network, title, description, reason, then at least one image. The
        // first one that fails shows its toast and returns false, and any exception also returns
        // false without a toast.
        try {
            if (!PhoneUtils.isNetworkOk(mContext)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                return false;
            } else if (StringUtils.isEmpty(getTitleValue())) {  //判断问题标题
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_title_null));
                return false;
            } else if (StringUtils.isEmpty(contentEdt.getText().toString())) {  //判断问题描述
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_desc_null));
                return false;
            } else if (StringUtils.isEmpty(contentDescEdt.getText().toString())) {  //判断问题原因
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_reason_null));
                return false;
            } else if (ListUtils.isEmpty(imagePathList)) {  //判断是否上传封面
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_cover_null));
                return false;
            }
            return true;
        } catch (Exception FFE) {
            return false;
        }
    }

    /**
     * 拍照获取图片
     *
     */
    private void photoGraph() {
        try {
            headPup.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The image file is created in the external storage root and named after
            // System.currentTimeMillis(); its file URI goes to the camera as EXTRA_OUTPUT so the
            // picture is written there.
            File file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // Stored before launching so onActivityResult knows where the picture was written.
            strPath = file.getPath();
            ActivityUtils.startActivityForResult(this, intent, 8002);
            headPup.dismiss();
        } catch (Exception FFE) {
            FFE.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result replaces the current choice: the list and standby map are cleared and
        // the new path is added. The shared map is not cleared, so the standby copy takes every
        // entry it holds, including any earlier album choice.
        if (requestCode == 8002) {
            if (resultCode == Activity.RESULT_OK) {
                imagePathList.clear();
                selectPathStandbyMap.clear();
                imagePathList.add(strPath);
                ZXYApplication.selectPathMap.put(strPath, strPath);
                selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
                askImageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 8009) {
            // RESULT_OK under request 8009 also closes this screen.
            if (resultCode == Activity.RESULT_OK) { // 提交成功关闭页面
                ActivityUtils.finishActivity(this);
            }
        }
        return;
    }


    /**
     * 每次进来都要执行的方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty shared map together with isRefresh means the album has returned a choice.
        // The list and standby map are rebuilt from that map, and the flag is reset so a later
        // resume does not rebuild them again.
        if (ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
            if (ZXYApplication.selectPathMap.size() > 1) {
                imagePathList.remove(0);
            }
            imagePathList.clear();
            selectPathStandbyMap.clear();
            selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
            imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
            askImageAdapter.notifyDataSetChanged();
            ZXYApplication.isRefresh = false;
        } else {
            // With no fresh choice, an emptied shared map, for example after the album was opened
            // and left, is refilled from the standby copy.
            if (MapUtils.isEmpty(ZXYApplication.selectPathMap) && !MapUtils.isEmpty(selectPathStandbyMap)) {
                ZXYApplication.selectPathMap.putAll(selectPathStandbyMap);
            }
        }
    }

    public void updateSelectImsge(int position) {
        // The path is looked up while the index is still valid, and only then removed from the
        // list; selectPathStandbyMap is not changed here.
        ZXYApplication.selectPathMap.remove(imagePathList.get(position));
        imagePathList.remove(position);
        askImageAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strPath", strPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        strPath = savedInstanceState.getString("strPath");
    }

    @Override
    protected void onDestroy() {
        // Leaves the shared selection empty for the next screen that uses it.
        ZXYApplication.selectPathMap.clear();
        baseLoadRequestHandler.removeHandler(false);
        super.onDestroy();
    }


    public String getContentValue() {
        return contentEdt.getText().toString();
    }


    public String getTitleValue() {
        return titleEdt.getText().toString();
    }


    /**
     * 关闭键盘
     */
    private void closeSoftInput() {
        // peekDecorView returns null if the window's decor view has not been created yet, so the
        // keyboard call is skipped in that case.
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
