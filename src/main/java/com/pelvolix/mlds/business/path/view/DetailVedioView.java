/*
 * Wraps a VitamioPlayerLayout for the path detail screen and adds a side pop-up panel holding a
 * CoursePlayItemView, plus a handle that opens the panel. PathDetailActivity forwards lifecycle
 * and orientation changes here, and most public methods pass straight through to the player. The
 * static fullScreen flag records whether the last reported orientation was landscape, and
 * DetailTitleView reads it to decide what back does. As the player's click callback, the view
 * shows a message when the detail bean's apply status is "0". When the player moves to the next
 * video, it saves progress through the study controller.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailVedioView extends RelativeLayout implements VitamioPlayerLayout.ClickPlayViewImpl {
    private PathDetailActivity activity;
    private VitamioPlayerLayout mp4PlayView;
    private CoursePlayItemView coursePlayItemView;
    /**
     * Static, so it is shared by all instances. It is reset to false each time a view is built
     * inside a PathDetailActivity, and only onConfigurationChanged changes it after that.
     */
    public static boolean fullScreen = false;
    /**
     * One bean is reused for every startCoursePlay call, and its fields are overwritten before
     * each start.
     */
    private VedioDatasBean datasBean;
    public DetailVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof PathDetailActivity) {
            fullScreen = false;
            activity = (PathDetailActivity) context;
            LayoutInflater.from(context).inflate(R.layout.course_view_detail_vedio, this, true);
            mp4PlayView = (VitamioPlayerLayout) findViewById(R.id.mp4PlayView);
            datasBean=new VedioDatasBean();
            addPopView(context);
            addPopViewOpen(context);
            mp4PlayView.setClickPlayViewImpl(this);
        }
    }

    /**
     * The panel starts hidden and becomes visible only through the open handle's click listener.
     */
    private void addPopView(Context context) {
        coursePlayItemView = new CoursePlayItemView(context);
        mp4PlayView.getPopView().addView(coursePlayItemView);
        mp4PlayView.getPopView().setVisibility(View.GONE);
    }

    /**
     * On click, the panel width is set to five sevenths of the screen width using integer math, so
     * a 1080 pixel wide screen gives 1080 * 5 / 7 = 771. The panel then slides in from the right
     * while the handle slides out to the right and is hidden. The handle itself starts hidden
     * here.
     */
    private void addPopViewOpen(final Context context) {
        ImageView rightImgLock = new ImageView(context);
        rightImgLock.setImageResource(R.drawable.common_btn_category_arrow_right);

        mp4PlayView.getPopViewOpen().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mp4PlayView.getPopView().getLayoutParams();
                    // In landscape the width comes from the window's default display; otherwise it
                    // comes from PhoneUtils.getScreenWidth.
                    lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 5 / 7; // 宽度
                    mp4PlayView.getPopView().setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mp4PlayView.getPopView().getLayoutParams();
                    lp.width = PhoneUtils.getScreenWidth(activity) * 5 / 7; // 宽度
                    mp4PlayView.getPopView().setLayoutParams(lp);
                }
                mp4PlayView.getPopView().setVisibility(View.VISIBLE);
                mp4PlayView.getPopView().setAnimation(AnimationUtils.makeInAnimation(context, false));
                mp4PlayView.getPopViewOpen().setVisibility(View.GONE);
                mp4PlayView.getPopViewOpen().setAnimation(AnimationUtils.makeOutAnimation(context, true));
            }
        });
        mp4PlayView.getPopViewOpen().addView(rightImgLock);
        mp4PlayView.getPopViewOpen().setVisibility(View.GONE);
    }

    /**
     * Does nothing when the view was not built inside a PathDetailActivity, because the player was
     * never looked up in that case.
     */
    public void startCoursePlay(MediaPlayBean mediaPlayBean,boolean carchLoad, String path) {
        if (activity == null)
            return;
        datasBean.setMediaPlayBean(mediaPlayBean);
        datasBean.setCarchLoad(carchLoad);
        mp4PlayView.startViewPlay(datasBean, path, "url");
    }

    /**
     * Pause and resume reach the player only while its static isPlayVedioNow flag is set.
     */
    public void onPause() {
        if (VitamioPlayerLayout.isPlayVedioNow)
            mp4PlayView.onPause();
    }

    public void onResume() {
        if (VitamioPlayerLayout.isPlayVedioNow)
            mp4PlayView.onResume();
    }

    public void setStopOrPlay() {
        mp4PlayView.setStopOrPlay();
    }

    public void onDestroy() {
        mp4PlayView.onDestroy();
    }

    public void setCanClickable() {
        mp4PlayView.setCanClickable(VitamioPlayerLayout.isPlayVedioNow);
    }

    /**
     * Any orientation other than landscape, portrait included, counts as not full screen.
     */
    public void onConfigurationChanged(int orientation) {
        // 横屏即全屏
        fullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
        mp4PlayView.onConfigurationChanged(orientation);
    }

    public MediaPlayBean getMediaPlayBean() {
        return mp4PlayView.getMediaPlayBean();
    }

    public int getVideoViewCurrentPosition() {
        return mp4PlayView.getVideoViewCurrentPosition();
    }

    public long getInTime() {
        return mp4PlayView.getInTime();
    }

    public float getStudyProgress() {
        return mp4PlayView.getStudyProgress();
    }

    @Override
    public void clickPlayView() {
        // The status is compared case-insensitively with "0"; any other status lets the tap pass
        // without a message.
        if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0"))
            ToastUtils.show(activity,ResourceUtils.getString(R.string.path_detail_head_study_noregister));
    }

    public float getVideoProgress() {
        return mp4PlayView.getVideoProgress();
    }

    /**
     * Passes false, true as the first two flags, where DetailTitleView.pressBack passes true,
     * false. The bean, position and in-time are read from the activity's video view.
     */
    @Override
    public void nextPlayVedio() {
        // 保存并记录之前的文档
        activity.getPathDetailController().getTabPagerController().getStudyController().saveCurrentToNextScorm(false, true, activity.getVedioView().getMediaPlayBean(),
                activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
    }

    /**
     * Both this method and setDefaultImg read the cover URL from the activity's detail bean, so
     * that bean must already be set.
     */
    public void resetVedioView() {
        mp4PlayView.resetVedioView(activity.getDetailBean().getCover_url());
    }

    public void stopPlaybackAndCanCoutinue() {
        mp4PlayView.stopPlaybackAndCanCoutinue();
    }

    public void setDefaultImg() {
        mp4PlayView.setDefaultImg(activity.getDetailBean().getCover_url(),"path");
    }

    public CoursePlayItemView getCouerseDirView() {
        return coursePlayItemView;
    }

    public LinearLayout getPopView() {
        return mp4PlayView.getPopView();
    }

    public LinearLayout getPopViewOpen() {
        return mp4PlayView.getPopViewOpen();
    }

    public View getPlayViewImg() {
        return mp4PlayView.getPlayViewImg();
    }
}
