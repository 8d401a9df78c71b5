/*
 * Lets the user compose and publish a question: text with an emoji check and a 200 counter, an
 * optional reward capped by the user's available score, up to three tags picked from a locally
 * stored tag table read 16 at a time, and optional photos from the camera or the album. Photos
 * live in the static UploadBitmap.bmp list, which the image grid adapter and the photo screens
 * read, and which onDestroy clears. send checks the network, the reward and the tags, then posts
 * with or without the image map. onSuccess closes the screen only when the server reports result
 * "1".
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.adapter.AskAllTagAdapter;
import com.pelvolix.mlds.business.ask.adapter.AskSelectTagAdapter;
import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.business.ask.bean.LodingQuestionBean;
import com.pelvolix.mlds.business.community.adapter.UploadAdapter;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.CameraPopupWindow;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.community.view.PhotoAlbumActivity;
import com.pelvolix.mlds.business.community.view.PhotoViewByLocalActivity;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AskPublishQuestionsActivity extends BaseActionbarActivity implements
        LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener {
    private View baseView;
    private BaseLoadRequestHandler requestHandle;
    private NoScrollGridView allTag, selectTag;
    private EditText content, score;
    private GridView gv;
    private UploadAdapter adapter;
    private List<AskTagBean> allTagList;
    private BaseLoadDialog loadDialog;
    private CameraPopupWindow pw;
    /**
     * Path of the file the camera writes to. It is kept in the saved state so that
     * onActivityResult can still find it if the activity is recreated while the camera app is
     * open.
     */
    private String camePath;
    /**
     * Offset of the next tag page in the local table; findLimit advances it or wraps it to 0.
     */
    private int limit_start = 0;
    private List<AskTagBean> selsctTagList;
    /**
     * Cap on the selected tags, checked when a tag in gv_tag is tapped.
     */
    private int MAX_DIC_NUMB = 3;// 标签最大标签数
    private AskAllTagAdapter allTagAdapter;
    private AskSelectTagAdapter selsctTagAdapter;
    private TextView next, tv_num;
    /**
     * Page size for tag reads; a full page makes the next button visible.
     */
    private int limit_pager_num = 16;
    /**
     * Entity read from the "serializeEntity" extra; its getScore is shown in tv_score and is the
     * upper bound for the reward in send.
     */
    private LodingQuestionBean bean;
    private String content_auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // baseView is assigned before super.onCreate, so getBaseView returns a view from then on.
        bean = (LodingQuestionBean) getIntent().getSerializableExtra("serializeEntity");
        content_auto = getIntent().getStringExtra("content_auto");
        baseView = InflaterUtils.inflater(this, R.layout.ask_activity_send_question);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            camePath = savedInstanceState.getString("camePath");
        }
        setContentView(baseView);
        // initWidget must run before initTagData, which sets the visibility of the next button it
        // looks up, and before setListener, which uses the grids it finds.
        createObject();
        initWidget();
        initTagData();
        initSelectTagData();
        setListener();
        setAdapter();
    }

    private void initWidget() {
        content = (EditText) findViewById(R.id.shuoshuo_edit);
        next = (TextView) findViewById(R.id.tv_next);
        tv_num = (TextView) findViewById(R.id.tv_num);
        // Prefills the question text from the optional "content_auto" extra.
        content.setText(StringUtils.isEmpty(content_auto) ? "" : content_auto + "");
        score = (EditText) findViewById(R.id.ed_score);
        EmojiFilter.filtEmojiEditText(this, score);
        ((Button) findViewById(R.id.send_btn)).setText("发布");
        ((TextView) findViewById(R.id.tv_score)).setText(bean.getScore());
        gv = (GridView) findViewById(R.id.choose_iamge_gridview);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        allTag = (NoScrollGridView) findViewById(R.id.gv_tag);
        selectTag = (NoScrollGridView) findViewById(R.id.gv_select_tag);
        next.setOnClickListener(this);
        // The counter starts from the prefilled length, because the watcher is added only on the
        // next line.
        tv_num.setText(content.getText().length() + "/200");
        content.addTextChangedListener(watcher);
    }

    private void createObject() {
        requestHandle = new BaseLoadRequestHandler(this, this);
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
        super.displaySendBtn(R.string.send);
    }

    private void setListener() {
        ActionBarUtils.getSendView(baseView).setOnClickListener(this);
        gv.setOnItemClickListener(this);
        selectTag.setOnItemClickListener(this);
        allTag.setOnItemClickListener(this);
    }

    private void setAdapter() {
        adapter = new UploadAdapter(this);
        gv.setAdapter(adapter);
    }

    /**
     * Loads the first tag page. The next button shows only for a full page: with 10 stored tags it
     * is hidden, with 16 or more it shows.
     */
    private void initTagData() {
        allTagList = new ArrayList<>();
        List<AskTagBean> tagList = findLimit();
        if (!ListUtils.isEmpty(tagList) && tagList.size() >= limit_pager_num) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }
        allTagList.addAll(tagList);
        allTagAdapter = new AskAllTagAdapter(this, allTagList);
        allTag.setAdapter(allTagAdapter);
    }

    /**
     * Reads up to 16 tags from offset limit_start. A short page wraps the offset to 0, so the next
     * read starts over, and a full page moves it on by 16. With 40 tags the offsets go 0, 16, 32;
     * the third read returns 8 and resets the offset to 0. An empty result leaves the offset
     * unchanged.
     */
    private List<AskTagBean> findLimit() {
        List<AskTagBean> tagList = DataSupport.limit(limit_pager_num).offset(limit_start)
                .find(AskTagBean.class);
        if (!ListUtils.isEmpty(tagList)) {
            if (tagList.size() < limit_pager_num) {
                limit_start = 0;
            } else {
                limit_start += limit_pager_num;
            }
        }
        return tagList;
    }

    private void initSelectTagData() {
        selsctTagList = new ArrayList<>();
        selsctTagAdapter = new AskSelectTagAdapter(this, selsctTagList);
        selectTag.setAdapter(selsctTagAdapter);
    }

    /**
     * 发送请求调用
     */
    private void send() {
        // Checks run in order: network, reward sign, reward against the available score, then at
        // least one tag. An empty or "0" reward skips both reward checks and is sent as 0. A
        // negative reward shows the zero toast from the last branch. With 50 available, a reward
        // of 60 is rejected.
        if (!PhoneUtils.isNetworkOk(this)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
        } else if (isEmptyOrZero() || Integer.parseInt(score.getText() + "") >= 0) {
            if (!isEmptyOrZero() && Integer.parseInt(score.getText() + "") > Integer.parseInt(bean.getScore() + "")) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.ask_reward_big_used_score));
                return;
            }
            if (StringUtils.isEmpty(getSelectTagIds())) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.ask_choose_tag));
            } else {
                int scores = isEmptyOrZero() ? 0 : Integer.parseInt(score.getText().toString());
                // When any image is picked, the request goes through the overload that also takes
                // a map; otherwise only the content, reward and tag ids are sent.
                if (!ListUtils.isEmpty(UploadBitmap.bmp)) {
                    requestHandle.sendRequest(RequestTask.getUrl("ask/my/publishQuestion"),
                            AskRequestParams.sendQuestion(StringUtils.changeYinHao(content.getText() + ""),
                                    scores, getSelectTagIds()), new HashMap<String, Object>());
                } else {
                    requestHandle.sendRequest(RequestTask.getUrl("ask/my/publishQuestion"),
                            AskRequestParams.sendQuestionContent(StringUtils.changeYinHao(content.getText() + ""),
                                    scores, getSelectTagIds()));
                }
            }
        } else {
            ToastUtils.show(this, ResourceUtils.getString(R.string.ask_reward_big_zero));
        }
    }

    /**
     * True only for an empty field or the exact text "0"; "00" gives false but still parses to 0
     * in send.
     */
    public boolean isEmptyOrZero() {
        return StringUtils.isEmpty(score.getText() + "") || StringUtils.isEquals(score.getText() + "", "0") ? true : false;
    }

    /**
     * 打开照相机拍照
     */
    public void pictures() {
        // Needs mounted external storage. It creates the upload directory, names the file after
        // the current time in milliseconds, and records its path in camePath before launching the
        // camera with request code 5, which onActivityResult handles.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            new File(GlobalConstants.saveImageUploadFileDir()).mkdirs();
            File file = new File(GlobalConstants.saveImageUploadFileDir(), System.currentTimeMillis() + ".JPEG");
            camePath = file.getPath();
            // 把文件地址转换成Uri格式
            Uri uri = Uri.fromFile(file);
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 5);
        } else {
            ToastUtils.show(this, ResourceUtils.getString(R.string.empyt_sdcard));
        }
    }

    /**
     * 获取选中标签的id
     *
     * @return
     */
    private String getSelectTagIds() {
        // Joins the ids of the selected tags with commas and no trailing comma; ids 3 and 7 give
        // "3,7". An empty selection gives "", which send treats as no tag chosen.
        StringBuffer buffer = new StringBuffer();
        if (ListUtils.isEmpty(selsctTagList)) {
            return "";
        }
        for (int i = 0; i < selsctTagList.size(); i++) {
            if (i == selsctTagList.size() - 1) {
                buffer.append(selsctTagList.get(i).getMy_id());
            } else {
                buffer.append(selsctTagList.get(i).getMy_id() + ",");
            }
        }
        return buffer.toString();
    }

    /**
     * Matches on my_id rather than on object identity, because the page list is reloaded from the
     * database and holds new objects. It returns the selected entry, or null when the argument is
     * null or the tag is not selected.
     */
    private AskTagBean isExistBySelectTagList(AskTagBean selectTag) {
        if (selectTag == null) return null;
        if (!ListUtils.isEmpty(selsctTagList)) {
            for (AskTagBean bean : selsctTagList) {
                if (StringUtils.isEquals(selectTag.getMy_id(), bean.getMy_id()))
                    return bean;
            }
        }
        return null;
    }

    /**
     * Sets the highlight flag on every entry of the current page that has the same my_id, then
     * refreshes the grid. It is used to clear the highlight when a tag is removed and to restore
     * it after a page change.
     */
    private void isExistByAllTagList(AskTagBean select, boolean isSelect) {
        if (select == null) return;
        if (!ListUtils.isEmpty(allTagList)) {
            for (int i = 0; i < allTagList.size(); i++) {
                if (StringUtils.isEquals(select.getMy_id(), allTagList.get(i).getMy_id()))
                    allTagList.get(i).setSelect(isSelect);
            }
            allTagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击图片响应
     *
     * @param view
     * @param position
     */
    private void onclickImage(View view, int position) {
        // A position equal to the image count is taken as the add-photo cell: it opens the
        // camera/album popup and hides the keyboard. Any other position opens the local photo
        // viewer at that index.
        if (position == UploadBitmap.bmp.size()) {
            pw = new CameraPopupWindow(this, cameraPwClickListener);
            pw.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            InputMethodManagerUtils.hideSoftInput(this, view);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("index", position);
            ActivityUtils.startActivity(this, PhotoViewByLocalActivity.class, map);
        }
    }

    @Override
    public View getBaseView() {
        return this.baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.activity_actionbar_ask_my_questions);
    }

    /**
     * 相机监听
     */
    private View.OnClickListener cameraPwClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before either choice, so it is not left open behind the
            // camera or album screen.
            pw.dismiss();
            switch (v.getId()) {
                case R.id.taking_pictures:// 拍照
                    pictures();
                    break;
                case R.id.photo_album:// 相册
                    Intent intent = new Intent(AskPublishQuestionsActivity.this,
                            PhotoAlbumActivity.class);
                    ActivityUtils.startActivity(AskPublishQuestionsActivity.this, intent);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is ignored. Only code 5, the camera, is handled; the result code is not
        // read.
        if (requestCode == 0) {
            return;
        }
        switch (requestCode) {
            case 5:// 拍照
                // The captured file is copied into an upload bean, added to the shared list and
                // shown, and then the original capture file is deleted.
                UploadBitmapBean bimp = UploadBitmap.copy(camePath);
                if (null != bimp) {
                    UploadBitmap.bmp.add(bimp);
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                File file = new File(camePath);
                if (file.exists()) {
                    file.delete();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the image grid from UploadBitmap.bmp when the user returns from the album or
        // the photo viewer.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camePath", camePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static image lists so that the next compose screen starts with no images.
        UploadBitmap.bmp.clear();
        UploadBitmap.temp.clear();
    }


    boolean hiddenKeyBook = false;
    boolean handHiddenKeyBook = false;

    @Override
    public void onSuccess(Map<String, Object> parmas, String json) {
        // On result "1", sets AskTabActivity.intoMyQuestion to 1 before finishing; any other
        // result keeps the screen open with a failure toast.
        if (StringUtils.isEquals(JsonUtils.getKeyResult(json, "result"), "1")) { //发表成功
            AskTabActivity.intoMyQuestion = 1;
            ActivityUtils.finishActivity(this);
        } else {
            ToastUtils.show(this, ResourceUtils.getString(R.string.ask_ask_fail));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.choose_iamge_gridview:// 图片
                onclickImage(view, position);
                break;
            case R.id.gv_tag:
                // The cap is checked before the duplicate check, so with three tags selected,
                // tapping one of them shows the over-limit toast, not the already-chosen toast.
                if (selsctTagList != null && selsctTagList.size() < MAX_DIC_NUMB) {
                    if (isExistBySelectTagList(allTagList.get(position)) == null) {
                        selsctTagList.add(allTagList.get(position));
                        selsctTagAdapter.notifyDataSetChanged();
                        allTagList.get(position).setSelect(true);
                        allTagAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(this, ResourceUtils.getString(R.string.ask_choosed_tag));
                    }
                } else {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.ask_choosed_more_three));
                }
                break;
            case R.id.gv_select_tag:
                // The highlight is cleared while the entry can still be read at this position; the
                // removal comes after.
                isExistByAllTagList(selsctTagList.get(position), false);
                selsctTagList.remove(selsctTagList.get(position));
                selsctTagAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                send();
                break;
            case R.id.tv_next:
                // The local list hides the field. The page is replaced only when the read is not
                // empty, and tags already selected are highlighted again on the new objects.
                List<AskTagBean> allTagList = findLimit();
                if (!ListUtils.isEmpty(allTagList)) {
                    this.allTagList.clear();
                    this.allTagList.addAll(allTagList);
                    for (int i = 0; i < selsctTagList.size(); i++) {
                        isExistByAllTagList(selsctTagList.get(i), true);
                    }
                    allTagAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Text as it was before the current edit, put back when an emoji insertion is rejected.
     */
    private String tmp = "";
    private boolean resetText;

    /**
     * 监听
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                // Only a two-char insertion is checked; text snapshotted in beforeTextChanged is
                // put back when it is all emoji, per EmojiFilter.containsNonEmoji. Setting the text
                // fires this watcher again, so resetText makes that nested call skip the check and
                // clear the flag.
                if (count == 2 && !EmojiFilter.containsNonEmoji(s.toString().substring(start, start + 2))) {
                    resetText = true;
                    content.setText(tmp);
                    content.invalidate();
                    if (content.getText().length() > 1)
                        Selection.setSelection(content.getText(), content.getText().length());
                    Toast.makeText(AskPublishQuestionsActivity.this, ResourceUtils.getString(R.string.ask_nofit_emojy_input), Toast.LENGTH_SHORT).show();
                }
            } else {
                resetText = false;
            }
            // The counter is updated on every call, including the nested call caused by the
            // rollback.
            tv_num.setText(content.getText().length() + "/200");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No snapshot is taken during a rollback, so tmp keeps the text from before the emoji.
            if (!resetText) {
                tmp = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
