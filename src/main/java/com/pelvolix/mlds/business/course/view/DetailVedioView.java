/*
 * Hosts the course-detail video player: it inflates its layout around a VitamioPlayerLayout only
 * when created inside a CourseDetailActivity, then serves as the player's click callback. The
 * activity starts playback through startCoursePlay, forwards its lifecycle and orientation events,
 * and reads position, progress and the current MediaPlayBean back through pass-through methods. A
 * tap on the player checks the course's apply status and, when allowed, starts the chapter and
 * section selected in the directory tab. The static fullScreen flag is shared by all instances; it
 * is reset on construction and updated on each orientation change.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.controller.CourseIntervelController;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailVedioView extends RelativeLayout implements VitamioPlayerLayout.ClickPlayViewImpl{
    /**
     * 是否横屏全屏
     */
    public static boolean fullScreen;
    /**
     * 当前视频播放器布局
     */
    private VitamioPlayerLayout mp4PlayView;
    /**
     * Reused for every startCoursePlay call; its media bean and cache-load flag are overwritten
     * each time before being handed to the player.
     */
    private VedioDatasBean datasBean;
    private CourseIntervelController courseIntervelController;
    private CourseDetailActivity activity;

    public DetailVedioView(Context context, AttributeSet attr) {
        super(context, attr);
        // With any other context nothing is inflated, and activity, mp4PlayView and the controller
        // stay null.
        if(!(context instanceof CourseDetailActivity)){
            return;
        }
        fullScreen = false;
        activity = (CourseDetailActivity) context;
        LayoutInflater.from(context).inflate(R.layout.course_view_detail_vedio, this,
                true);
        mp4PlayView=(VitamioPlayerLayout) findViewById(R.id.mp4PlayView);
        datasBean = new VedioDatasBean();
        mp4PlayView.setClickPlayViewImpl(this);
        courseIntervelController=new CourseIntervelController(activity);

    }

    public void startCoursePlay(MediaPlayBean mediaPlayBean,boolean carchLoad,String playVedioUrl){
        // activity is null only when the view was built outside a CourseDetailActivity, and then
        // nothing is played.
        if(activity ==null){
            return;
        }
        datasBean.setMediaPlayBean(mediaPlayBean);
        datasBean.setCarchLoad(carchLoad);
        // The player gets the filled datasBean, the URL and the course cover image; the interval
        // controller starts only after that.
        mp4PlayView.startViewPlay(datasBean,playVedioUrl, activity.getDetailBean().getCover_url());
        if(courseIntervelController!=null){
            courseIntervelController.startBusiness();
        }
    }
    /**
     * onPause里面调用
     */
    public void onPause() {
        // Forwarded only while the player's static isPlayVedioNow flag says a video is playing.
        if(VitamioPlayerLayout.isPlayVedioNow){
            mp4PlayView.onPause();
        }
    }

    /**
     * onResume里面调用
     */
    public void onResume() {
        if(VitamioPlayerLayout.isPlayVedioNow) {
            mp4PlayView.onResume();
        }
    }

    /**
     * 切换暂停或播放
     */
    public void setStopOrPlay() {
        mp4PlayView.setStopOrPlay();
    }

    /**
     * 停止播放
     */
    public void onDestroy() {
        mp4PlayView.onDestroy();
        if(courseIntervelController!=null){
            courseIntervelController.clearBusiness();
        }
    }

    public void setCanClickable() {
        // Clickability follows whether a video is playing right now.
        mp4PlayView.setCanClickable(VitamioPlayerLayout.isPlayVedioNow);
    }

    /**
     * 横竖屏设置视频尺寸
     */
    public void onConfigurationChanged(int screenOrientation) {
        // Any orientation other than landscape, such as portrait, clears fullScreen.
        fullScreen = (screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
        mp4PlayView.onConfigurationChanged(screenOrientation);
    }

    /**
     *
     * 获取当前视频信息
     */
    public MediaPlayBean getMediaPlayBean() {
        return mp4PlayView.getMediaPlayBean();
        }

    /**
     *
     *  获取当前的播放进度
     */
    public int getVideoViewCurrentPosition() {
        return mp4PlayView.getVideoViewCurrentPosition();
    }

    /**
     *  获取进入播放器之前结课进行到的时间
     */
    public long getInTime() {
       return  mp4PlayView.getInTime();
    }

    /**
     * 点击播放视频进行判断
     */
    @Override
    public void clickPlayView() {
        // Apply status picks the outcome: 0 shows the not-authorised hint, any other value except
        // 4 (say 2) shows the prompt to start from the directory, and only 4 goes on to play.
        if(activity.getDetailBean().getApply_status()==0){
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
        }else if(activity.getDetailBean().getApply_status()!=4){
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
        }else{
            try {
                DetailDirView detailDirView = activity.getTabViewPager().getDetailDirView();
                // The chapter and section come from the directory view's current group and child
                // positions; an out-of-range position or a missing list throws and lands in the
                // catch below, which shows the chapter-error toast.
                DetailChapterBean chapterBean = detailDirView.getChapterBeans().get(detailDirView.getCurrent_groupPosition());
                DetailSectionBean sectionBean = chapterBean.getItemlist().get(
                        detailDirView.getCurrent_childPosition());
                activity.getTabViewPager().getDetailDirView().setChapterBean(chapterBean);
                activity.getTabViewPager().getDetailDirView().setSectionBean(sectionBean);
                activity.getController().getTabPagerController()
                .studyCourse(chapterBean, sectionBean);
                // Marks the directory adapter as clicked and redraws the list after the study
                // request.
                activity.getTabViewPager().getDetailDirView().getAdapter().setHasClick(true);
                activity.getTabViewPager().getDetailDirView().getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(
                        activity,
                        ResourceUtils
                                .getString(R.string.course_detail_fail_err_chapter));
            }
        }
    }

    /**
     * 获取当前的播放进度
     */
    public float getVideoProgress() {
       return mp4PlayView.getVideoProgress();
    }

    /**
     *
     * 获取当前的学习进度
     */
    public float getStudyProgress() {
        return mp4PlayView.getStudyProgress();
    }

    @Override
    public void nextPlayVedio() {
        // Saves the current media bean, playback position and in-time through the study
        // controller's saveCurrentToNextScorm, reading them through the activity's video view.
        activity.getController().getTabPagerController().getStudyController()
                .saveCurrentToNextScorm(false,true, activity.getVedioView().getMediaPlayBean(),
                        activity.getVedioView().getVideoViewCurrentPosition(),
                        activity.getVedioView().getInTime());
    }

    public void resetVedioView() {
        // Both reset and default image use the cover URL from the activity's detail bean.
        mp4PlayView.resetVedioView(activity.getDetailBean().getCover_url());
    }

    public void stopPlaybackAndCanCoutinue(){
        mp4PlayView.stopPlaybackAndCanCoutinue();
    }

    public void setDefaultImg(){
        mp4PlayView.setDefaultImg(activity.getDetailBean().getCover_url(),"course");
    }

    public View getPlayViewImg(){
       return mp4PlayView.getPlayViewImg();
    }
}
