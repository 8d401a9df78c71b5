/*
 * Assembles the path detail screen from custom views and a PathDetailController, and its getters
 * are how those views reach one another. The PathDetailBean arrives as the intent extra
 * "pathDetailBean" and is read by the title, video and study views. In landscape the activity
 * hides every panel except the video and the second pager, and it tells the video view of each
 * orientation change. Back presses, pause, resume and destroy are forwarded to the title and video
 * views, and results from launched screens refresh a tab in the second pager.
 */
package com.pelvolix.mlds.business.path.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.controller.PathDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

public class PathDetailActivity extends SimpleActivity {
    /**
     * Request codes checked in onActivityResult; each causes a refresh of the DetailDirView tab.
     */
    public static final int DIR_TAG = 1000;
    public static final int EXAM_TAG = 1001;
    private DetailTitleView detailTitleView;
    private DetailVedioView vedioView;
    private DetailTabViewPager tabViewPager;
    private DetailTabViewPagerTwo disView;
    private DetailStudyView studyView;
    private DetailInputContentView inputContentView;
    private DetailExamView examView;
    private DetailTabBottomView tabBottomView;
    public PathDetailBean pathDetailBean;
    private PathDetailController controller;
    /**
     * Static, and read by DetailTitleView.pressBack, which starts MainActivity and clears the flag
     * when the screen closes.
     */
    public static boolean isShare;

    @Override
    public int getLayout() {
        return R.layout.path_activity_pathdetail;
    }

    @Override
    protected void initView() {
        detailTitleView = (DetailTitleView) findViewById(R.id.titleView);
        vedioView = (DetailVedioView) findViewById(R.id.vedioView);
        tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);
        tabBottomView = (DetailTabBottomView) findViewById(R.id.tabBottomView);
        disView = (DetailTabViewPagerTwo) findViewById(R.id.disView);
        studyView = (DetailStudyView) findViewById(R.id.studyView);
        inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);
        examView = (DetailExamView) findViewById(R.id.examView);
    }

    @Override
    protected void initEvent() {
        // The controller and bean are set before anything is shown, because setDefaultImg and
        // studyView.showView read the bean.
        controller = new PathDetailController(this);
        pathDetailBean = (PathDetailBean) getIntent().getSerializableExtra("pathDetailBean");
        detailTitleView.showView();
        tabViewPager.showView();
        vedioView.setDefaultImg();
        studyView.showView(pathDetailBean.getApply_status());
        displayDisView(false);
        // The play image is hidden after setDefaultImg has run.
        vedioView.getPlayViewImg().setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏学习内容tab
     */
    protected void displayDisView(boolean isShow) {
        // showView runs before the view is made visible. When hiding, the exit animation is
        // attached as the view goes.
        if (isShow) {
            disView.showView();
            disView.setVisibility(View.VISIBLE);
            disView.setAnimation(AnimationUtils.loadAnimation(PathDetailActivity.this, R.anim.pop_enter_anim));
        } else {
            disView.setVisibility(View.GONE);
            disView.setAnimation(AnimationUtils.loadAnimation(PathDetailActivity.this, R.anim.pop_exit_anim));
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        return controller;
    }

    public PathDetailController getPathDetailController() {
        return controller;
    }

    public PathDetailBean getDetailBean() {
        return pathDetailBean;
    }

    /**
     * The video view and disView are not in this set, so they stay visible in landscape.
     */
    private void changeViewVisible(int visibility) {
        detailTitleView.setVisibility(visibility);
        tabViewPager.setVisibility(visibility);
        tabBottomView.setVisibility(visibility);
        inputContentView.setVisibility(visibility);
        examView.setVisibility(visibility);
    }

    public DetailTabBottomView getTabBottomView() {
        return tabBottomView;
    }

    public DetailExamView getExamView() {
        return examView;
    }

    public DetailVedioView getVedioView() {
        return vedioView;
    }

    /**
     * Returns disView, the DetailTabViewPagerTwo, not the tabViewPager field.
     */
    public DetailTabViewPagerTwo getTabViewPager() {
        return disView;
    }

    public DetailInputContentView getInputContentView() {
        return inputContentView;
    }

    @Override
    protected void onPause() {
        // The video is paused before the base class pauses, and in onResume it resumes before the
        // base class resumes.
        vedioView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        vedioView.onResume();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than portrait and landscape leave the panels unchanged, but the video
        // view is still told.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 非全屏
            changeViewVisible(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 全屏
            changeViewVisible(View.GONE);
        }
        vedioView.onConfigurationChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handed to DetailTitleView.pressBack, which may only rotate to portrait or save
        // progress instead of closing. False is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            detailTitleView.pressBack();
        }
        return false;
    }

    @Override
    public void continuRequest() {
        super.continuRequest();
        // After the base class continues its request, the tab pager controller resumes course
        // study.
        controller.getTabPagerController().continuStudyCourse();
    }

    @Override
    protected void onDestroy() {
        // Resets the static DetailExamView.hasCourseExam flag and deletes downloaded course
        // documents before the base teardown.
        vedioView.onDestroy();
        DetailExamView.hasCourseExam = false;
        FileUtils.deleteCourseDocDownload();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results refresh anything. Code 2457 refreshes the DetailDisView tab, and
        // only when the network is up; DIR_TAG, EXAM_TAG and 5 each refresh the DetailDirView tab.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DIR_TAG) {
                disView.updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
            } else if (requestCode == 2457) {
                if (PhoneUtils.isNetworkOk(mContext)) {
                    disView.updateTabView("com.pelvolix.mlds.business.path.view.DetailDisView");
                }
            } else if (requestCode == EXAM_TAG || requestCode == 5) {
                disView.updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the first tab pager by passing an empty name to updateTabView.
     */
    public void shuaxin(MediaPlayBean mediaPlayBean) {
        tabViewPager.updateTabView("");
    }

    /**
     * Reads the id from the bean loaded from the intent in initEvent.
     */
    public String getPathId() {
        return pathDetailBean.getPath_id();
    }

}
