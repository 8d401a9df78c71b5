/*
 * Sets the title bar of a screen laid out by activity_more_obligatory, using the intent's
 * "titleShowName" extra when present and a resource string otherwise.
 */
package com.pelvolix.mlds.business.main.view;

import android.os.Bundle;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 必修课更多的页面
 * */
public class MoreObligatoryActivity extends SimpleActivity{
    TitleView titleView;
    private String title;

    /**
     * Reading the intent here fills title, and initView then reads it; if initView runs first,
     * title is still null there and the fallback title is shown.
     */
    @Override
    protected void initEvent() {
        initIntent();
    }

    /**
     * 获取Intent对象携带的标题
     * */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        // Both the bundle and the key are checked, so a launch without extras leaves title null
        // and falls back to the default.
        if(bundle!=null){
            if(bundle.containsKey("titleShowName")){
                title = bundle.getString("titleShowName");
            }
        }
    }

    @Override
    protected void initView() {
        titleView = ((TitleView) findViewById(R.id.title_bar_layout));
        if(StringUtils.isEmpty(title)){
            titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_home_recommend_obli));
        }else{
            titleView.setTitleAndBackEvent(title);
        }

    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_more_obligatory;
    }
}
