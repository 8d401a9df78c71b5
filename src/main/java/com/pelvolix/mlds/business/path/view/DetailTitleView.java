/*
 * Builds the title bar of the path detail screen, with a back button and a share button that are
 * wired only when the host context is a PathDetailActivity. Sharing reads the activity's
 * PathDetailBean at click time to fill a ShareBean and opens a ShareDialog. Back handling reads
 * static flags from DetailVedioView, VitamioPlayerLayout and PathDetailActivity to choose one of
 * three steps: return to portrait, save the playing video's progress, or close the screen.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class DetailTitleView extends RelativeLayout {
    /**
     * Set only when the view is built inside a PathDetailActivity; otherwise it stays null, no
     * layout is inflated and no listeners exist.
     */
    private PathDetailActivity activity;

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof PathDetailActivity) {
            activity = (PathDetailActivity) context;
            LayoutInflater.from(context).inflate(R.layout.course_view_detail_title, this, true);
            findViewById(R.id.common_activity_backImage).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    pressBack();
                }
            });

            // Hiding only removes the button from view; its click listener is still attached
            // below.
            if (ZXYApplication.isHideShare) {
                findViewById(R.id.common_activity_share).setVisibility(View.GONE);
            }
            findViewById(R.id.common_activity_share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Every field is read from the activity's detail bean on each click. "2" is
                    // passed both to ThirdContants.getUrl and as the share type.
                    ShareBean share = new ShareBean();
                    share.setTitle(activity.getDetailBean().getPath_name());
                    share.setResource(R.drawable.default_route);
                    share.setUrl(ThirdContants.getUrl("2", activity.getDetailBean().getPath_id()));
                    share.setShareType("2");
                    share.setBd_pic(activity.getDetailBean().getCover_url());
                    share.setId(activity.getDetailBean().getPath_id());
                    share.setTypeName(ResourceUtils.getString(R.string.main_menu_path));
                    ShareDialog dialog = new ShareDialog(activity, share);
                    if (!dialog.isShowing())
                        dialog.show();
                }
            });
        }
    }

    public void showView() {
        if (activity == null)
            return;
    }

    /**
     * Each press does only the first matching step. For example, a press in landscape only rotates
     * back to portrait, and a second press then reaches the save or close step.
     */
    public void pressBack() {
        if (DetailVedioView.fullScreen) {
            // 设置为竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (VitamioPlayerLayout.isPlayVedioNow) {
            // 保存并记录之前的文档
            activity.getPathDetailController().getTabPagerController().getStudyController().saveCurrentToNextScorm(true, false, activity.getVedioView().getMediaPlayBean(),
                    activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
        } else {
            // The share flag is cleared after MainActivity starts, so later detail screens close
            // without opening it.
            if(PathDetailActivity.isShare){
                ActivityUtils.startActivity(activity,MainActivity.class);
                PathDetailActivity.isShare=false;
            }
            ActivityUtils.finishActivity(activity);
        }
    }

}
