/*
 * Previews picked photos in a grid and lets the user confirm them. The ImageItem list arrives as
 * the serializeEntity intent extra and feeds PhotoCheckAdapter. Confirming appends everything in
 * the static UploadBitmap.temp to UploadBitmap.bmp. onDestroy always empties temp and the adapter
 * cache, so only a confirmed preview carries its images forward.
 */
package com.pelvolix.mlds.business.community.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.PhotoCheckAdapter;
import com.pelvolix.mlds.business.community.bean.ImageItem;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 预览activity
 */
@SuppressLint("HandlerLeak")
public class CheckPhotoActivity extends BaseActionbarActivity implements View.OnClickListener {
    // 预览
    private GridView gv;

    private PhotoCheckAdapter adapter;

    private View baseView;

    public Button sure_btn;

    private List<ImageItem> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dataList = (List<ImageItem>) getIntent().getSerializableExtra("serializeEntity");
        // Inflated before super.onCreate so that getBaseView returns the layout if the base class
        // asks for it.
        baseView = InflaterUtils.inflater(this, R.layout.community_activity_album_choose);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initWidgetView();
    }

    private void initWidgetView() {
        // The album layout's send button is hidden, leaving sure_btn as the only action.
        findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        gv = (GridView) findViewById(R.id.pic_choose_gridview);
        // A transparent selector stops the grid from drawing its own highlight when an item is
        // pressed.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoCheckAdapter(this, dataList);
        gv.setAdapter(adapter);
        sure_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sure_btn:
                // Copies temp into bmp before finishing; temp itself is cleared later in
                // onDestroy.
                UploadBitmap.bmp.addAll(UploadBitmap.temp);
                ActivityUtils.finishActivity(CheckPhotoActivity.this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, confirmed or not, so a cancelled preview drops its temp images.
        UploadBitmap.temp.clear();
        adapter.clearCache();
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.albums);
    }
}
