/*
 * A horizontal bottom bar, inflated from path_view_detail_tab_bottom, with discuss, score and
 * abandon actions. Each tap first runs getData, then checks enrollment with isAppleStudy, which
 * shows a toast and blocks the action while apply_status is "0". Score opens NewScorePopupWindow,
 * filled in when a score already exists; its clickResult callback posts to "path/score", and on
 * success the handler writes the score into the shared detail bean. Abandon checks the network and
 * can_abandon, then asks for confirmation in a CenterPopupWindow before posting to
 * "path/abandonStudy". On status 1 it either moves the playing video to the next item or finishes
 * the activity.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

public class DetailTabBottomView extends LinearLayout implements NewScorePopupWindow.ScoreClick {
    public static final int DIS_TAG = 60001;
    public static final int NOTE_TAG = 60002;
    public static final int DOWN_TAG = 60003;

    private PathDetailActivity activity;
    /**
     * Holds the score just sent, so sendScoreHandler can write it into the bean on success; it
     * starts at 0.
     */
    private int mScore = 0;
    private ScorePopupWindow scorePopup;
    private NewScorePopupWindow newScorePopupWindow;
    private boolean isFavorite;
    private boolean isCanAbandon;
    private boolean isClickFavorite;
    /**
     * Loaded once by getData. The action methods read activity.getDetailBean() directly rather
     * than this field.
     */
    PathDetailBean bean;
    private boolean viewStatus;

    public DetailTabBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Outside PathDetailActivity, nothing is inflated and no listeners are set.
        if (!(context instanceof PathDetailActivity)) {
            return;
        }
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot true adds the children to this layout, so initDate must run after this line
        // for its findViewById calls to find them.
        mInflater.inflate(R.layout.path_view_detail_tab_bottom, this, true);
        activity = (PathDetailActivity) context;
        initDate();
    }


    public void getData() {
        // The bean is fetched only on the first call; later calls keep that first reference.
        if (bean == null) {
            bean = activity.getDetailBean();
        }
    }

    public void initDate() {
        findViewById(R.id.input).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
                if (isAppleStudy(ResourceUtils.getString(R.string.path_detail_tab_discuss))) {
                    activity.displayDisView(true);
                }
            }

        });

        findViewById(R.id.txt_course_detail_score).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
                score();
            }
        });
        findViewById(R.id.txt_course_detail_abandon).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
                abandon();
            }


        });
    }

    /**
     * 放弃学习
     */
    private void abandon() {
        if (isAppleStudy(ResourceUtils.getString(R.string.path_detail_tab_abandon))) {
            if (!PhoneUtils.isNetworkOk(activity)) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
            } else {
                // Only "1" allows abandoning; any other value shows a toast saying it is not
                // allowed.
                if (activity.getDetailBean().getCan_abandon().equals("1")) {
                    abandonStudyHintDialog();
                } else {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_bottom_unregist_hint));
                }
            }
        }
    }

    /**
     * 计分
     */
    private void score() {
        if (isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint2))) {
            String score = activity.getDetailBean().getIs_scored();
            // "0" or an empty string means not yet scored, and the popup opens in unscored mode
            // with a value of 1.
            if (score.equals("0") || score.equals("")) {
                newScorePopupWindow = new NewScorePopupWindow(activity, this, false, 1, 0);
                newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
            } else {
                // The cast truncates. For example, "4.0" gives 4 and "3.7" gives 3. A non-numeric
                // value throws NumberFormatException, which is not caught here.
                int round = (int) (Double.parseDouble(score));
                newScorePopupWindow = new NewScorePopupWindow(activity, this, true, round, 0);
                newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
            }
        }
    }

    /**
     * 判断是否申请
     */
    private boolean isAppleStudy(String hint) {
        // Appending "" turns a null status into "null", so only the exact value "0" blocks an
        // action.
        if (StringUtils.isEquals("0", activity.getDetailBean().getApply_status() + "")) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_click_study2));
            return false;
        } else {
            return true;
        }
    }

    private void abandonStudyHintDialog() {
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
        // The popup is shown first, and its title, text and button labels are filled in
        // afterwards.
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(ResourceUtils.getString(R.string.path_detail_bottom_unregist_content_hint));
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_cancle_hint));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_sure_hint));

        popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only the confirm button sends the request; cancel just dismisses the popup.
        popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RequestTask.task(RequestTask.getUrl("path/abandonStudy"), RequestParams.getPathAbandonStudy(activity
                        .getDetailBean().getPath_id()), abandonHandler);
            }
        });
    }

    @Override
    public void clickResult(int score) {
        // Stored before the request so the success handler knows which value to record.
        this.mScore = score;
        RequestTask.task(RequestTask.getUrl("path/score"), RequestParams.getPathScore(activity.getDetailBean()
                .getPath_id(), score, ""), sendScoreHandler);
    }

    private Handler sendScoreHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 3:// success
                    // For example, a score of 4 is stored as "4", so the next score() call parses
                    // it back to 4 and opens the popup in scored mode.
                    activity.getDetailBean().setIs_scored(String.valueOf(mScore));// set score 更新内存里的数据
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_success));
                    break;

                case 4:// fail
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
                    break;

                case 7:// error
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;

                default:
                    break;
            }
            return true;
        }
    });
    private Handler abandonHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 3:// success

                    // parseStatusParams returns 0 when parsing fails, so a malformed response
                    // takes the failure branch.
                    if (parseStatusParams((String) msg.obj) == 1) {// result 0:fail 1:success
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_success));
                        // While a video is playing, the controller saves the current item and
                        // moves to the next one, using the player's bean, position and in-time.
                        // Otherwise the detail screen is closed.
                        if (VitamioPlayerLayout.isPlayVedioNow) {//放弃后切换到下一个视频
                            activity.getPathDetailController().getTabPagerController().getStudyController()
                                    .saveCurrentToNextScorm(true, false,
                                            activity.getVedioView().getMediaPlayBean(),
                                            activity.getVedioView().getVideoViewCurrentPosition(),
                                            activity.getVedioView().getInTime());
                        } else {
                            ActivityUtils.finishActivity(activity);
                        }
                    } else {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
                    }
                    break;

                case 4:// fail
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
                    break;

                case 7:// error
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Reads the integer "status" from the JSON. On any exception, such as bad JSON or a missing
     * key, it falls back to 0.
     */
    public int parseStatusParams(String result) {
        int status = 0;
        try {
            JSONObject statusJson = new JSONObject(result);
            status = statusJson.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}
