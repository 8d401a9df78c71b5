/*
 * An ImageView that, when hosted by PathDetailActivity, starts hidden and shows only while the
 * static hasCourseExam flag is true, because its setVisibility override turns every request into
 * GONE otherwise. viewStatus records whether the view was last shown or hidden. animView slides
 * the view 250 px up and can launch ExamPagerActivity for a course exam when the slide ends.
 * backAnim slides it back down, but only while viewStatus is true. examHistoryScoreHandler shows
 * and dismisses the activity's loading dialog around a request. On success it parses the payload
 * into a CourseExamDetailBean and runs the slide without starting an exam.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pelvolix.mlds.business.course.bean.CourseExamDetailBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

public class DetailExamView extends ImageView implements View.OnClickListener {
	private PathDetailActivity activity;
	/**
	 * Static, so every instance shares it, and it must be set before showView or setVisibility for
	 * the view to appear.
	 */
	public static boolean hasCourseExam = false;
	private boolean viewStatus;// true show, false hide
	private CourseExamDetailBean detailBean;

	public DetailExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the host is not PathDetailActivity, construction stops here: activity stays null, no
		// click listener is set and the initial hiding is skipped.
		if (!(context instanceof PathDetailActivity)) {
			return;
		}
		activity = (PathDetailActivity) context;
		setOnClickListener(this);
		// This goes through the override below, so it yields GONE whatever hasCourseExam is.
		setVisibility(View.GONE);
		viewStatus = false;
	}

	@Override
	public void onClick(View v) {
		if (!PhoneUtils.isNetworkOk(activity)) {
			return;
		}
	}

	public void animView(final boolean isStartExam) {
		// Moves the view 250 px up from its current position over 50 ms; fill-after keeps it at the raised
		// spot once the animation ends.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -250);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(50);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Blocks further taps while the view is raised; backAnim re-enables them, since
				// setOnClickListener makes the view clickable again.
				setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isStartExam) {
					// The extras tell the exam screen to open in exam mode for a course exam;
					// request code 2 is passed with it.
					Intent intent = new Intent(activity, ExamPagerActivity.class);
					intent.putExtra("show_style", "show_exam");
					intent.putExtra("exam_type", "course_exam");
					ActivityUtils.startActivityForResult(activity, intent, 2);
				}
			}
		});
		startAnimation(anim);
	}

	public void backAnim() {
		if (!viewStatus) {// 已经隐藏状态不作处理
			return;
		}
		// The reverse of animView, from -250 back to 0, so fill-after leaves the view at its
		// original spot.
		TranslateAnimation anim = new TranslateAnimation(0, 0, -250, 0);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(50);
		anim.setFillAfter(true);
		startAnimation(anim);
		// Re-registering the listener makes the view clickable again after animView's
		// onAnimationStart turned that off.
		setOnClickListener(this);
	}

	public void showView() {
		if (hasCourseExam) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		// Set to true even when hasCourseExam is false and the view stays GONE, so a later
		// backAnim still runs.
		viewStatus = true;
	}

	public void hideView() {
		setVisibility(View.GONE);
		viewStatus = false;
	}

	@Override
	public void setVisibility(int visibility) {
		// VISIBLE marks the view as shown, but other values leave viewStatus unchanged; only
		// hideView and the constructor clear it.
		if (visibility == VISIBLE) {
			viewStatus = true;
		}
		if (hasCourseExam) {
			super.setVisibility(visibility);
		} else {
			super.setVisibility(GONE);
		}
	}



	private Handler examHistoryScoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Codes: 1 shows the loading dialog; 3, 4 and 7 each dismiss it; any other code is
			// ignored.
			switch (msg.what) {

			case 1:// loading
				((PathDetailActivity) activity).loadDialog.loadDialogShow();
				break;

			case 3:// success
				try {
					// If parsing throws, the slide is skipped, but the dialog below is still
					// dismissed.
					detailBean = JsonUtils.parseToObjectBean((String) msg.obj, CourseExamDetailBean.class);
					animView(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((PathDetailActivity) activity).loadDialog.loadDialogDismiss();
				break;
			case 4:// fail

				((PathDetailActivity) activity).loadDialog.loadDialogDismiss();
				break;

			case 7:// error

				((PathDetailActivity) activity).loadDialog.loadDialogDismiss();
				break;

			default:
				break;
			}
			return true;
		}
	});

}
