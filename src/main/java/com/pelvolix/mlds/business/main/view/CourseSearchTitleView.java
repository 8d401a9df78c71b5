/*
 * Title bar for the course screen: it inflates its own layout into itself, shows the course tab
 * title, hides the ask button and sizes a top spacer to the status bar. Tapping the search icon
 * opens NSearchActivity with a bundle naming the search type and title. All setup happens in the
 * constructor, so the bar is ready once it is inflated from XML.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.search.view.NSearchActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 菜单 - 课程主界面  带搜索功能菜单Title
 */
public class CourseSearchTitleView extends SkinRelativeLayout {
    private TextView modelTitleTxt;
    // 搜索
    private View searchImg;
    // 提问
    private View askAddImg;

    private final Context mContext;
    private final View statusLayout;


    public CourseSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_with_search_title_view, this, true);

        askAddImg = findViewById(R.id.askAddImg);
        searchImg = findViewById(R.id.searchImg);
        modelTitleTxt = (TextView) findViewById(R.id.modelTitleTxt);
        statusLayout = findViewById(R.id.status_layout);

        askAddImg.setVisibility(View.GONE);

        askAddImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // NSearchActivity receives searchType "1" and the course menu title.
                bundle.putString("searchType", "1");
                bundle.putString("searchTitle", ResourceUtils.getString(R.string.main_menu_course));
                // The context must be a MainActivity; any other host makes this cast throw
                // ClassCastException when search is tapped.
                ActivityUtils.startActivity((MainActivity) mContext, NSearchActivity.class, bundle);
            }
        });
        modelTitleTxt.setText(ResourceUtils.getString(R.string.main_tab_course));
        initStatusLayout();
    }

    private void initStatusLayout() {
        // On API 21 and up the spacer is as tall as the status bar, so the title sits below it; on
        // older versions its height is 0 and it takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height = PhoneUtils.getStatusBarHeight(mContext);
            statusLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height = 0;
            statusLayout.setLayoutParams(layoutParams);
        }
    }

}
