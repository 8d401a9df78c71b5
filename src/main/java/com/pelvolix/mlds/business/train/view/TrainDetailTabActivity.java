/*
 * Shows a training class's details as four tabs in an Android activity, starting from a
 * TrainClassDetail passed in the intent extra "train_class_detail". A RadioGroup drives a
 * RadioGroupFragmentManager that swaps fragments into one container, creating each fragment on
 * first selection. The fourth tab, the classmate community, opens only when the class has a
 * community id; otherwise the earlier tab is checked again. A share button builds a ShareBean from
 * the class, and the edit and friend icons open post-sending and classmate-list screens with the
 * community data. Both the toolbar back button and the hardware back key go through pressBack,
 * which opens MainActivity first when the static isShare flag is set.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.view.ClassmateListActivity;
import com.pelvolix.mlds.business.community.view.CommunityByDynamicTalkFragment;
import com.pelvolix.mlds.business.community.view.SendTalkActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题培训--详情--fragments
 */
public class TrainDetailTabActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 报名状态 1:已报名、2：未报名
     */
    public static final String SIGNED = "1";
    public static final String UN_SIGNED = "2";
    /**
     * Static, so it is shared by every instance and outlives this activity; pressBack reads it and
     * resets it to false, so one setting sends only one back press to MainActivity.
     */
    public static boolean isShare;
    /**
     * Holds the radio button id, not the position, of the last of the first three tabs shown; the
     * community tab uses it to check that tab again when it refuses to open.
     */
    private int index = 0;
    private RadioGroup mRgHost;
    private RadioGroupFragmentManager manager;
    /**
     * Each fragment is created on its first selection and then kept, so going back to a tab reuses
     * the same instance.
     */
    private Fragment guideFragment, scheduleFragment,
            questionnaireFragment, classmateFragment;
    /**
     * Read in onCreate and used without null checks by initUi, the share listener and the
     * community code, so the intent must carry it.
     */
    private TrainClassDetail classDetailBean;
    private ImageView edit, friend;
    /**
     * Stays null until the community tab is first opened successfully; onClick passes it on even
     * while it is null.
     */
    public CommunityBean communityBean;
    private JudgeIdentityBean judgeIdentityBean;
    private View baseView;
    private TextView sendBtn, actionbarTitle;
    /**
     * The fragment now on screen; the keyboard listener checks it to decide whether to adjust the
     * tab bar.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean is loaded and the view inflated before super.onCreate; initUi runs after
        // setContentView because it also looks views up through the activity's own findViewById,
        // which needs the content set.
        getIntentData();
        baseView = InflaterUtils.inflater(this, R.layout.train_fragment_detail_by_sign_up);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initUi();
    }

    private void getIntentData() {
        Intent i = getIntent();
        // Returns null when the extra is missing, and the first dereference in initUi would then
        // throw.
        classDetailBean = (TrainClassDetail) i.getSerializableExtra("train_class_detail");
    }

    private void initUi() {
        baseView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        });

        actionbarTitle = (TextView) baseView
                .findViewById(android.support.design.R.id.action_bar_title);
        sendBtn = (TextView) baseView.findViewById(R.id.btn_sgin);
        // The generic send button in this layout is hidden; this screen uses the edit and friend
        // icons instead.
        baseView.findViewById(R.id.send_btn).setVisibility(View.GONE);
        edit = (ImageView) baseView.findViewById(R.id.iv_edit);
        friend = (ImageView) baseView.findViewById(R.id.iv_friend);
        edit.setOnClickListener(this);
        friend.setOnClickListener(this);

        // All tab fragments are swapped into the train_tab_content container.
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(),
                R.id.train_tab_content);
        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For rb1 to rb3 the steps match: set share visibility from
                // ZXYApplication.isHideShare, create the fragment if needed, switch to it and
                // record the tab in index and currentFragment.
                switch (checkedId) {
                    case R.id.rb1: // 培训指南
                        if (ZXYApplication.isHideShare) {
                            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
                        }
                        if (guideFragment == null) {
                            guideFragment = new GuideTabFragment();
                        }
                        manager.switchFragments(guideFragment);
                        index = R.id.rb1;
                        currentFragment = guideFragment;
                        break;
                    case R.id.rb2: // 培训安排
                        if (ZXYApplication.isHideShare) {
                            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
                        }
                        if (scheduleFragment == null) {
                            scheduleFragment = new ScheduleTabFragment();
                        }
                        manager.switchFragments(scheduleFragment);
                        index = R.id.rb2;
                        currentFragment = scheduleFragment;
                        break;
                    case R.id.rb3: // 课前问卷
                        if (ZXYApplication.isHideShare) {
                            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
                        }
                        if (questionnaireFragment == null) {
                            questionnaireFragment = new QuestionnaireTabFragment();
                        }
                        manager.switchFragments(questionnaireFragment);
                        index = R.id.rb3;
                        currentFragment = questionnaireFragment;
                        break;
                    case R.id.rb4: // 同学圈
                        findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        // Returns true when a community exists. If it does not, a toast is shown
                        // and check(index) checks the previous tab again, which calls this
                        // listener once more for that tab.
                        if (disabledCommunity()) {
                            setCommunityData();
                            manager.switchFragments(classmateFragment);
                        } else {
                            mRgHost.check(index);
                        }
                        currentFragment = classmateFragment;
                        break;
                }
            }
        });
        // Clicking the first child triggers the listener above, so the first tab is shown when the
        // screen opens.
        mRgHost.getChildAt(0).performClick();
        HiddenKeyBookLayout resizeLayout = (HiddenKeyBookLayout) findViewById(R.id.HiddenKeyBookLayout);
        // Only community talk fragments are affected. With the keyboard shown, the tab bar is
        // visible and the fragment's optLayout is hidden; with it hidden, the tab bar is hidden
        // exactly when optLayout is visible, and nothing changes if optLayout is null.
        resizeLayout.setOnResizeListener(new HiddenKeyBookLayout.InputListener() {
            @Override
            public void OnInputListener(boolean isInputShown) {
                if (currentFragment instanceof BaseCommunityTalkFragment) {
                    if (isInputShown) {
                        mRgHost.setVisibility(View.VISIBLE);
                        if (((BaseCommunityTalkFragment) currentFragment).optLayout != null) {
                            ((BaseCommunityTalkFragment) currentFragment).optLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (((BaseCommunityTalkFragment) currentFragment).optLayout != null) {
                            if (((BaseCommunityTalkFragment) currentFragment).optLayout.getVisibility() == View.VISIBLE) {
                                mRgHost.setVisibility(View.GONE);
                            } else {
                                mRgHost.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // Sets the share button's starting visibility by the same rule the first three tabs use.
        if (ZXYApplication.isHideShare) {
            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
        } else {
            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new payload is built on each click. The URL comes from ThirdContants.getUrl
                // with share type "4" and the class id, and the type name comes from the train
                // menu string.
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(classDetailBean.getName());
                shareBean.setBd_text(classDetailBean
                        .getTrain_introduction());
                shareBean.setResource(R.drawable.default_class);
                shareBean.setUrl(ThirdContants.getUrl("4", classDetailBean.getMy_id()));
                shareBean.setShareType("4");
                shareBean.setBd_pic(classDetailBean.getCover());
                shareBean.setId(classDetailBean.getMy_id());
                shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
                ShareDialog shareDialog = new ShareDialog(TrainDetailTabActivity.this, shareBean);
                // Each click makes a fresh dialog, so this check only protects that new instance.
                if (!shareDialog.isShowing())
                    shareDialog.show();
            }
        });

        // The toolbar title is the class name.
        actionbarTitle.setText(classDetailBean.getName());
    }

    /**
     * 教室讨论区
     *
     * @return
     */
    private boolean disabledCommunity() {
        // 不存在教室讨论区
        if (StringUtils.isEmpty(classDetailBean.getCommunity_id())) {
            // A class with an empty community id has no discussion area, so the caller stays on
            // the current tab.
            ToastUtils.show(this, ResourceUtils.getString(R.string.train_not_community));
            return false;
        }
        return true;
    }

    /**
     * 同学区数据拼装
     */
    private void setCommunityData() {
        // Runs only once: after the fragment exists, later calls keep the first beans. Both beans
        // use community type "2", is_company is "1", and the identity comes from the class.
        if (classmateFragment == null) {
            communityBean = new CommunityBean();
            communityBean.setMy_id(classDetailBean.getCommunity_id());
            communityBean.setName(classDetailBean.getName());
            communityBean.setCommunity_type("2");
            judgeIdentityBean = new JudgeIdentityBean();
            judgeIdentityBean.setIs_company("1");
            judgeIdentityBean.setCommunity_type("2");
            judgeIdentityBean.setIdentity(classDetailBean.getIdentity());
            classmateFragment = new CommunityByDynamicTalkFragment();
            ((CommunityByDynamicTalkFragment) classmateFragment).setDatas(communityBean, judgeIdentityBean, 1);
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map;
        switch (v.getId()) {
            case R.id.iv_edit:
                // The edit icon does nothing until the community tab has been opened at least
                // once.
                if (classmateFragment == null) {
                    break;
                }
                map = new HashMap<String, Object>();
                if (communityBean != null) {
                    map.put("serializeEntity", communityBean);
                }
                // The fragment starts the activity, so request code 20 comes back to that
                // fragment's onActivityResult and not to this activity's.
                classmateFragment.startActivityForResult(ActivityUtils.setIntent(TrainDetailTabActivity.this, SendTalkActivity.class, map), 20);
                AnimUtils.inAnim(TrainDetailTabActivity.this);
                break;
            case R.id.iv_friend:
                map = new HashMap<String, Object>();
                // If the community tab was never opened, both extras are null here.
                map.put("serializeEntity", communityBean);
                map.put("judge_identity", judgeIdentityBean);
                ActivityUtils.startActivity(TrainDetailTabActivity.this,
                        ClassmateListActivity.class, map);
                break;
            default:
                break;
        }
    }

    public TrainClassDetail getClassDetailBean() {
        return classDetailBean;
    }

    public void setClassDetailBean(TrainClassDetail classDetailBean) {
        this.classDetailBean = classDetailBean;
    }

    public TextView getSendBtn() {
        return sendBtn;
    }

    /**
     * Takes a Button but stores it in a TextView field, which works because Button extends
     * TextView.
     */
    public void setSendBtn(Button sendBtn) {
        this.sendBtn = sendBtn;
    }

    public ImageView getEdit() {
        return edit;
    }

    public void setEdit(ImageView edit) {
        this.edit = edit;
    }

    public ImageView getFriend() {
        return friend;
    }

    public void setFriend(ImageView friend) {
        this.friend = friend;
    }

    public void setActionbarTitle(TextView actionbarTitle) {
        this.actionbarTitle = actionbarTitle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to pressBack. The method returns false for every key and never calls
        // super.onKeyDown, so each event is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
        }
        return false;

    }

    private void pressBack() {//如果由分享页面进入返回键时返回首页
        // When the screen was opened from a share, MainActivity is started before this activity
        // finishes, so back leads to the home screen and not out of the app.
        if (isShare) {
            ActivityUtils.startActivity(TrainDetailTabActivity.this, MainActivity.class);
            isShare = false;
        }
        ActivityUtils.finishActivity(this);
    }

}
