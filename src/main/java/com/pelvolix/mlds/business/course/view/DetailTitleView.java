/*
 * Title bar of the course detail screen with a back button and a share button. Share builds a
 * ShareBean from the activity's detail bean and opens a ShareDialog. Back goes through pressBack,
 * which first leaves full screen, then saves video progress, and only otherwise closes the screen.
 */
package com.pelvolix.mlds.business.course.view;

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
	private CourseDetailActivity activity;

 
	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without a CourseDetailActivity the layout is not inflated and no listeners are set.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		this.activity = (CourseDetailActivity) context;
		LayoutInflater.from(context).inflate(
				R.layout.course_view_detail_title, this, true);

		findViewById(R.id.common_activity_backImage).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pressBack();
					}
				});
		// The listener below is still attached, but a gone view receives no taps.
		if (ZXYApplication.isHideShare) {
			findViewById(R.id.common_activity_share).setVisibility(View.GONE);
		}
		findViewById(R.id.common_activity_share).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShareBean shareBean = new ShareBean();
						shareBean.setTitle(activity.getDetailBean().getName());
						shareBean.setBd_text(activity.getDetailBean()
								.getDescription());
						shareBean
								.setId(activity.getDetailBean().getCourse_id());
						shareBean.setBd_pic(activity.getDetailBean()
								.getCover_url());
						shareBean.setResource(R.drawable.default_course);
						shareBean.setShareType("1");// 1表示课程
						shareBean.setTypeName(ResourceUtils
								.getString(R.string.main_tab_course));
						// The share URL uses the same "1" type code with the course id.
						shareBean.setUrl(ThirdContants.getUrl("1", activity
								.getDetailBean().getCourse_id()));
						ShareDialog dialog = new ShareDialog(activity,
								shareBean);
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				});
	}

	public void showView() {
		if (null == activity) {
			return;
		}
	}
	public void pressBack() {
		// Checked in order: in full screen a back press only rotates to portrait; while a video
		// plays it saves progress with the current position and entry time and does not finish
		// here; otherwise the screen closes.
		if (DetailVedioView.fullScreen) {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (VitamioPlayerLayout.isPlayVedioNow) {
			activity
					.getController()
					.getTabPagerController()
					.getStudyController()
					.saveCurrentToNextScorm(
							true,
							false,
							activity.getVedioView().getMediaPlayBean(),
							activity.getVedioView().getVideoViewCurrentPosition(),
							activity.getVedioView().getInTime());
		} else {
			// When opened from a share, MainActivity is started before finishing and the flag is
			// reset so later detail screens close normally.
			if (CourseDetailActivity.isShare) {
				ActivityUtils.startActivity(activity, MainActivity.class);
				CourseDetailActivity.isShare = false;
			}
			ActivityUtils.finishActivity(activity);
		}
	}

}
