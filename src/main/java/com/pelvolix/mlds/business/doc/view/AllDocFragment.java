/*
 * Hosts the document list pages as tabs under a filter-chain layout that slides over them.
 * initEvent builds the tab data, adapter and pager in that order, then routes each page change to
 * the filter controller. When a filter is chosen, reshCourseList renames the first tab, returns to
 * the previously selected tab, closes the filter chain and refreshes every DocBFragment page. The
 * static tabPos is read once when the pager is built.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.controller.DocDirController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class AllDocFragment extends SimpleFragment implements View.OnClickListener, TabsPagerCallBack {
    /**
     * 用于保存选中的页卡的位置
     */
    public static int tabPos = 1;
    /**
     * 过滤链布局
     */
    private DirLayout dirLayout;
    /**
     * 顶部的页卡显示
     */
    private BaseTabsPagerDir tabPager;
    /**
     * pageradapter适配器
     */
    private SimpleFragmentPagerAdapter tabAdapter;
    /**
     * 适配器需要的数据表
     */
    private SimpleTabBean tabBean;
    /**
     * 过滤链控制器
     */
    private DocDirController dirController;

    @Override
    protected void initView() {
        dirLayout = (DirLayout) baseView.findViewById(R.id.dirLayout);
    }

    @Override
    protected void initEvent() {
        // The controller gets this fragment so that it can call back into loadDirLayout,
        // closeDirLayout and reshCourseList.
        dirController = new DocDirController(this);
        tabBean = new SimpleTabBean(preStr(R.string.doc_fragment_class_packname), R.array.doc_all_doc_tabs,
                R.array.doc_all_fragment_class, R.array.doc_all_fragment_tag);
        // The adapter is created before the pager because the pager receives this fragment as its
        // callback and obtains the adapter through setAdapter.
        tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabBean);
        tabPager = new BaseTabsPagerDir(baseView, this);
        tabPager.setCurrentItem(tabPos);
        // A value of 2 selects that tab only once; it is reset to 1 so the next time this fragment
        // is built it opens on tab 1.
        if (tabPos == 2)
            tabPos = 1;
        tabPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()) {
            @Override
            public void onPageSelected(int position) {
                // The filter controller sees the new position before the base listener handles the
                // page change.
                dirController.onPageSelected(position);
                super.onPageSelected(position);
            }
        });
        dirLayout.setOnClickListener(this);
    }

    /**
     * 打开过滤链
     */
    public void loadDirLayout() {
        dirLayout.loadDir(dirController);
    }

    /**
     * 关闭过滤链
     *
     * @param ann 是否需要动画
     */
    public void closeDirLayout(boolean ann) {
        dirLayout.closeDir(dirController, ann);
    }

    /**
     * 刷新当前页卡界面数据
     */
    public void reshCourseList(String newConyentName) {
        // The title is edited in place as a mutable character sequence, replacing its whole range,
        // so the stored title object stays the same and only its text changes.
        tabBean.getTabTitles()[0].replace(0, tabBean.getTabTitles()[0].length(), newConyentName);

        reBackLastPosition();
        // No animation is used here, because the list is about to reload.
        closeDirLayout(false);

        SimpleFragment[] currFragments = tabAdapter.getFragments();
        for (SimpleFragment simpleFragment : currFragments) {
            // Only DocBFragment pages are reloaded; other page types in the adapter are left
            // untouched.
            if (simpleFragment instanceof DocBFragment)
                ((DocBFragment) simpleFragment).reshListView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dirLayout:
                // Tapping the filter-chain overlay counts as cancelling, so the earlier tab and
                // its style come back before the chain animates closed.
                reBackLastPosition();
                closeDirLayout(true);
                break;
        }
    }

    public void reBackLastPosition() {
        // The last tab's style is restored before selecting it, so the highlighted tab and the
        // shown page stay in step.
        tabPager.setLastTabStyples();
        tabPager.setCurrentItem(tabPager.getLastPositon());
    }

    @Override
    public SimpleFragmentPagerAdapter setAdapter() {
        return tabAdapter;
    }

    @Override
    public int getLayout() {
        return R.layout.common_fragment_content_dir;
    }
}
