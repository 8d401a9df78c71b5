/*
 * Hosts the home page inside MainActivity: a content area that scrolls under a top action bar
 * holding the title view. initView finds the content and action-bar views, and initEvent then
 * wires them together: it sets the fade offset to the theme's action-bar height, binds the bar,
 * and gives it a background. The background comes from the skin package when available and from
 * the app's own drawables otherwise. Outside callers push layout data and the message-dot state
 * through the two public setters.
 */
package com.pelvolix.mlds.business.home.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

/**
 * 首页Fragment
 */

public class HomePageFragment extends SimpleFragment implements NetWorkReceiverImpl {
    //首页内容区域Layout
    private HomeContentLayout contentView;
    //顶部切换的ActionBar视图
    private View actionBarView;
    private MainActivity activity;
    private HomeTitleView titleView;

    @Override
    protected void initView() {
        contentView = (HomeContentLayout) baseView.findViewById(R.id.contentView);
        actionBarView = baseView.findViewById(R.id.titleView);
    }

    @Override
    protected void initEvent() {
        activity = (MainActivity) getActivity();

        // actionBarView already has the id titleView, and View.findViewById returns the view
        // itself when its own id matches, so this yields the same view cast to HomeTitleView.
        titleView = (HomeTitleView) actionBarView.findViewById(R.id.titleView);
        //ActionBar高度
        int actionBarSize = (int) activity.obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize}).getDimension(0, 0);

        // Uses the theme's actionBarSize as the fade offset; if the attribute cannot be resolved,
        // getDimension returns the default 0.
        contentView.setFadingOffset(actionBarSize);

        //取皮肤包中当前皮肤定义的ActionBar背景图片
        Drawable skinActionBarBg = null;
        try {
            // Any failure while reading the skin drawable falls back to the drawable of the same
            // name in this app's package.
            skinActionBarBg = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg"));
        } catch (Exception e) {
            skinActionBarBg = getResources().getDrawable(getResources().
                    getIdentifier("common_actionbar_bg", "drawable", getContext().getPackageName()));
        }

        // The bar is bound to the content view before its background is set, and a failure while
        // setting the background is only printed.
        contentView.bindingActionBar(actionBarView);

        try {
            //设置ActionBar背景图片
            contentView.setActionBarBgDrawable(skinActionBarBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHitImageGone(int visibility) {
        // titleView is assigned only in initEvent, so calls made before that are ignored.
        if (titleView != null){
            titleView.setHitImageGone(visibility);
        }
    }

    public void setHomeListBeans(HomeLoadLayoutBean bean) {
        // contentView is found in initView, so this must be called after the views exist or it
        // throws.
        contentView.setHomeLoadLayoutBean(bean);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getLayout() {
        return R.layout.main_fragment_home_page;
    }


    @Override
    public void netWorkConnected() {
    }

    @Override
    public void netWorkDisConnected() {

    }

}
