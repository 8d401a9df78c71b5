/*
 * Hosts the path section: it sets the title bar text and has a SimpleRadioGroup attach its
 * fragments, opening on the tab given by the static fragmentPosition.
 */
package com.pelvolix.mlds.business.path.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 路径页面
 */
public class PathActivity extends SimpleActivity{
    private SimpleRadioGroup mRadioGroup;
    /**
     * Static and never reset here, so callers set it before starting the activity, and the value
     * carries over to later launches.
     */
    public static int fragmentPosition;

    @Override
    protected void initView() {
        mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgPath);
        // A non-empty titleShowName is used as the title; otherwise the title falls back to the
        // main_menu_path string.
        if(!StringUtils.isEmpty(titleShowName)){
            ((TitleView)findViewById(R.id.title_bar_layout))
                    .setTitleAndBackEvent(titleShowName);
        }else{
            ((TitleView)findViewById(R.id.title_bar_layout))
                    .setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_path));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.path_fragment_mian;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initEvent() {
        // The fragments are attached first, and only then is the tab at fragmentPosition selected.
        mRadioGroup.setFragment();
        mRadioGroup.setCurrentItem(fragmentPosition);
    }
}
