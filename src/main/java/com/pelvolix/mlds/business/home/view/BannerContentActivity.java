/*
 * Shows a banner's title and an HTML body taken from the intent extras "title" and "info", renders
 * the body as styled text in a TextView, and closes the screen when the back image is tapped.
 */
package com.pelvolix.mlds.business.home.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;

/**
 * Banner 文本显示
 *
 */
public class BannerContentActivity extends SimpleActivity {
    private TextView titleView;
    private TextView contentView;
    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.main_view_banner_textview_page;
    }

    @Override
    protected void initView() {
        titleView=(TextView)findViewById(R.id.common_activity_title_textview);
        contentView=(TextView)findViewById(R.id.contentView);
    }

    @Override
    protected void initEvent() {
        Bundle bundle = this.getIntent().getExtras();
        String info = bundle.getString("info");
        String title=bundle.getString("title");
        titleView.setText(title);
        // The markup is turned into styled text rather than being shown as raw tags.
        contentView.setText(Html.fromHtml(info));
        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Tapping back only ends this screen; nothing is handed back to the caller.
                finish();
            }

        });
    }
}
