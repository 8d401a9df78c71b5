/*
 * Screen for writing a community post with optional pictures and emoji. Paths chosen from the
 * album or the camera are kept in imagePathList, which the grid adapter reads directly, and are
 * mirrored in the static ZXYApplication.selectPathMap. Opening the album and coming back makes
 * onResume rebuild the list from that map. Sending checks the text, then posts it with or without
 * the image paths; onSuccess returns result code 20 and closes. Two flags follow the soft keyboard
 * so that the emoji panel and the keyboard replace each other rather than overlap.
 */
package com.pelvolix.mlds.business.community.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.UploadAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.CameraPopupWindow;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class SendTalkActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, OnClickListener,
        RecyclerViewOnclickInterface {
    private View baseView;
    /**
     * Read from the launching intent under "serializeEntity". It supplies the action bar title and
     * the my_id value sent with each post.
     */
    private CommunityBean bean;
    // 网络请求处理类
    private BaseLoadRequestHandler requestHandle;
    // 加载对话框
    private BaseLoadDialog loadDialog;
    private CameraPopupWindow pw;
    private BottomPopupWindow headPup;
    /**
     * File path the camera is told to write to. It is set before the camera starts and saved in
     * the instance state, so the result handler can still add it if the activity was recreated
     * meanwhile.
     */
    private String strPath;
    private String camePath; // 获取图片路径
    private Intent intent;
    private GridView gv;
    private QAskSelectImageAdapter askImageAdapter;
    private EditText content;
    // 保存已选择图片的路径
    private ArrayList<String> imagePathList;

    //  拍照 相册 取消 按钮
    private Button btn_photograph, btPhotoAlbum, btCancel;

    public LinearLayout expressionLayout_2;
    public LinearLayout expressionLayout;
    private GridView emojiGv;
    private UploadAdapter adapter;
    // 表情图片集合
    private List<ExpressionBean> expressionList;

    private ExpressionAdapter expressionAdapter;
    public ImageView expressionChange;
    /**
     * Despite its name, this holds the last isShow value from the layout's resize listener, so
     * true means the keyboard is showing.
     */
    boolean hiddenKeyBook = false;
    // 表示是否由于手动点击切换键盘而引起的隐藏键盘;用于键盘切换逻辑处理;
    boolean handHiddenKeyBook = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bean and baseView are assigned before super.onCreate, so actionBarTitle and getBaseView
        // already return them if they are called from there.
        bean = (CommunityBean) getIntent().getSerializableExtra(
                "serializeEntity");
        baseView = InflaterUtils.inflater(SendTalkActivity.this,
                R.layout.community_activity_send_talk);
        super.onCreate(savedInstanceState);
        // The saved bundle is only present after recreation, for example when the camera app ran
        // while this activity was destroyed.
        if (savedInstanceState != null) {
            strPath = savedInstanceState.getString("strPath");
        }
        setContentView(baseView);
        initProperty();
        initWidget();
        initListener();
        setAdapter();
    }

    private void initProperty() {
        // This activity is the callback, so a successful request arrives in onSuccess.
        requestHandle = new BaseLoadRequestHandler(this, this);
        // 对话框
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(SendTalkActivity.this);

        super.displaySendBtn(R.string.send);
    }

    private void initListener() {
        ActionBarUtils.getSendView(baseView).setOnClickListener(this);
    }

    // 给GridView设置适配器
    private void setAdapter() {
        // The adapter shares the imagePathList instance created in initWidget, so this must run
        // after initWidget. Later changes to the list appear after notifyDataSetChanged.
        askImageAdapter = new QAskSelectImageAdapter(mActivity, imagePathList,
                this);
        gv.setAdapter(askImageAdapter);
    }

    private void initWidget() {

        imagePathList = new ArrayList<String>();
        headPup = new BottomPopupWindow(mActivity, R.layout.common_show_head_pup);
        // 拍照
        btn_photograph = (Button) headPup.getContentView().findViewById(
                R.id.btn_photograph);
        btPhotoAlbum = (Button) headPup.getContentView().findViewById(
                R.id.btn_photo_album);
        btCancel = (Button) headPup.getContentView().findViewById(
                R.id.btn_cancel);
        // The album/camera popup layout is shared with other screens; its view-photo button is
        // hidden here.
        headPup.getContentView().findViewById(R.id.look_photo)
                .setVisibility(View.GONE);
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);


        content = (EditText) findViewById(R.id.shuoshuo_edit);
        // 禁止输入表情和特殊字符;
        EmojiFilter.filtEmojiEditText(this, content);
        // 图片选择
        gv = (GridView) findViewById(R.id.choose_iamge_gridview);
        expressionLayout_2 = (LinearLayout) getBaseView().findViewById(R.id.layout_tool_2);
        expressionLayout = (LinearLayout) getBaseView().findViewById(R.id.layout_tool);
        // 表情控件
        emojiGv = (GridView) findViewById(R.id.gv_tool);
        expressionList = new ArrayList<>();
        expressionList.addAll(EmojiResUtils.initMmojiResBeanList());

        expressionAdapter = new ExpressionAdapter(SendTalkActivity.this,
                expressionList);
        emojiGv.setAdapter(expressionAdapter);
        emojiGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 往EditText添加表情;
                content.append(expressionList.get(position).getNameStr() + "");

            }
        });

        // expressionChange is read when the user clicks, after it is assigned below, so it is not
        // null here. Tapping the text hides the emoji grid and puts back the emoji icon.
        content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                expressionLayout_2.setVisibility(View.GONE);
                // 恢复表情图标;
                expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
            }
        });


        expressionChange = (ImageView) getBaseView().findViewById(R.id.change);
        expressionChange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keyboard showing: toggling the input hides it, and the tool row stays visible
                // with the emoji grid hidden. Keyboard hidden: both layouts are shown, the icon
                // becomes a keyboard, and handHiddenKeyBook marks that the hide came from this
                // button.
                if (hiddenKeyBook) {//点击前键盘是显示的;
                    // 第一次 键盘为显示状态,则点击之后切换状态;
                    // 自动弹出键盘; 显示表情布局;
                    expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
                    expressionLayout.setVisibility(View.GONE);
                    InputMethodManagerUtils.toggleSoftInput(SendTalkActivity.this);
                    expressionLayout.setVisibility(View.VISIBLE);
                    expressionLayout_2.setVisibility(View.GONE);
                } else {
                    //显示表情布局;
                    expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));
                    expressionLayout.setVisibility(View.VISIBLE);
                    expressionLayout_2.setVisibility(View.VISIBLE);
                    //隐藏键盘;
                    InputMethodManagerUtils.hideSoftInput(SendTalkActivity.this,
                            expressionChange);
                    handHiddenKeyBook = true;
                }

            }
        });
        final HiddenKeyBookLayout mainLayout = (HiddenKeyBookLayout) findViewById(R.id.main_layout);
        //设置键盘监听
        mainLayout.setOnResizeListener(new HiddenKeyBookLayout.InputListener() {
            @Override
            public void OnInputListener(boolean isShow) {
                // When the keyboard appears after the user toggled it away, the panels are not
                // hidden that once, and the flag is then cleared. Otherwise a showing keyboard
                // hides both panels, and a hidden keyboard brings back the tool row.
                hiddenKeyBook = isShow;
                if (isShow) {
                    // 隐藏表情布局;
                    if (!handHiddenKeyBook) {
                        expressionLayout.setVisibility(View.GONE);
                        expressionLayout_2.setVisibility(View.GONE);
                    }
                    handHiddenKeyBook = false;
                } else {
                    // 显示表情布局;
                    expressionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8002 is the camera request code (0x1f42 in photoGraph). On success the stored camera
        // path is appended both to the list and to the shared map, with key and value both set to
        // the path.
        if (requestCode == 0) {
            return;
        }
        if (requestCode == 8002 && resultCode == RESULT_OK) {
            imagePathList.add(strPath);
            ZXYApplication.selectPathMap.put(strPath, strPath);
            askImageAdapter.notifyDataSetChanged();
            return;
        }
        if (requestCode == 5) {
            // 将拍摄的照片保存到集合
            UploadBitmapBean u_bean = UploadBitmap.copy(camePath);
            if (u_bean != null) {
                UploadBitmap.bmp.add(u_bean);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            File file = new File(camePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                send();
                break;
            case R.id.btn_cancel:
                headPup.dismiss();
                break;
            case R.id.btn_photo_album:// 从相册选取
                try {
                    intent = new Intent(this, PhotoAlbumActivity.class);
                    // REORDER_TO_FRONT brings an existing album activity forward instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ActivityUtils.startActivity(this, intent);
                    headPup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_photograph: // 拍照
                photoGraph();
                break;
        }
    }

    private void send() {
        // Checks run in order: empty text, no network, then the 500-character limit
        // (superLongString returning true stops the send). Each failure returns before any request
        // is made.
        if (StringUtils.isEmpty(content.getText().toString())) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.empty_content));
            return;
        }
        if (!PhoneUtils.isNetworkOk(this)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        if (StringUtils.superLongString(this, content.getText().length(), 500)) {
            return;
        }
        // With at least one selected path the paths go in the request along with an empty HashMap.
        // With none, only the user id and text are sent.
        if (imagePathList.size() > 0) {
            requestHandle.sendRequest(RequestTask.getUrl("community/trends/publish"),
                    CommunityRequestParams.sendTalk(bean.getMy_id(), StringUtils.changeYinHao(content.getText().toString()),
                            imagePathList), new HashMap());
        } else {
            requestHandle.sendRequest(RequestTask.getUrl("community/trends/publish"),
                    CommunityRequestParams.sendTalkContent(bean.getMy_id(), StringUtils.changeYinHao(content.getText().toString())));
        }
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return bean.getName();
    }

    @Override
    public void onSuccess(Map<String, Object> map, String tag) {
        setActivityResult();
        ActivityUtils.finishActivity(SendTalkActivity.this);
    }

    public void setActivityResult() {
        Intent intent = new Intent();
        // Any caller waiting for a result receives code 20 with an empty intent.
        setResult(20, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strPath", strPath);
    }

    @Override
    protected void onDestroy() {
        // The path map is static and shared, so it is cleared here to keep selections from leaking
        // into the next post.
        ZXYApplication.selectPathMap.clear();
        super.onDestroy();
    }

    @Override
    public void Click(View view, String type, int position) {
        expressionLayout.setVisibility(View.GONE);
        expressionLayout_2.setVisibility(View.GONE);
        // "delete" removes the picture at that position. "image" hides the keyboard and opens the
        // picture-source popup only for the cell one past the last path: with 2 paths, position 2.
        if (type.equals("delete")) {
            updateSelectImsge(position);
            return;
        } else if (type.equals("image")) {
            closeSoftInput();
            {
                if (position == imagePathList.size()) {// 选择图片
                    headPup.showPopup(view);
                }
            }
        }
    }

    // 删除已选择照片
    public void updateSelectImsge(int position) {
        // The map entry is removed first because it is looked up by the path at this position,
        // which must still be in the list.
        ZXYApplication.selectPathMap.remove(imagePathList.get(position));
        imagePathList.remove(position);
        askImageAdapter.notifyDataSetChanged();

    }

    private void closeSoftInput() {
        // peekDecorView returns null before the window has a decor view, and in that case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 拍照
    private void photoGraph() {
        try {
            headPup.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 在指定路径下存储照片
            File file = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            strPath = file.getPath();
            ActivityUtils.startActivityForResult(this, intent, 0x1f42);
            headPup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt only when isRefresh is set and the map has entries. isRefresh stays
        // true if the map is empty. The new order follows HashMap iteration, not the order in
        // which pictures were chosen.
        if (ZXYApplication.isRefresh) {
            if (ZXYApplication.selectPathMap.size() > 0) {
                imagePathList.clear();
                imagePathList.addAll(covertMapToArrayList(ZXYApplication.selectPathMap));
                askImageAdapter.notifyDataSetChanged();
                ZXYApplication.isRefresh = false;
            }
        }


    }

    /**
     * Returns the map's values in iteration order. An empty map gives an empty list, and keys are
     * ignored.
     */
    public ArrayList covertMapToArrayList(HashMap<String, String> map) {
        ArrayList arrayList = new ArrayList();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            arrayList.add(entry.getValue());
        }
        return arrayList;
    }
}
