/*
 * Hosts a community's talk screen: four radio tabs each show a talk list fragment, and two action
 * bar icons open the compose screen and a member list. The CommunityBean and JudgeIdentityBean
 * read from the intent are passed to every tab fragment through setDatas and reused by the click
 * handlers. Each fragment is built the first time its tab is checked, then cached and switched in
 * through RadioGroupFragmentManager, and the tab showing last is kept in currentFragment. A
 * keyboard listener reads that fragment's optLayout to decide whether the tab bar stays visible.
 */
package com.pelvolix.mlds.business.community.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 校友圈-谈说
 * @Package com.pelvolix.mlds.business.community.view
 */
public class CommunityTalkActivity extends BaseActionbarActivity implements View.OnClickListener {
    /**
     * Community whose talks are shown, taken from the "obj" extra; its name is the action bar
     * title and it goes to each tab fragment and to the screens opened from the icons.
     */
    public CommunityBean bean;
    private JudgeIdentityBean judgeIdentityBean;
    /**
     * Static reference to the most recently created instance, assigned at the start of onCreate.
     */
    public static Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // The intent data and the inflated view are set before super.onCreate, so actionBarTitle
        // and getBaseView already have values whenever they are first called.
        getIntentData();
        baseView = InflaterUtils.inflater(this, R.layout.community_activity_talk_main);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initView();
    }

    /**
     * Stays 0 in this class; it is handed unchanged to every tab fragment through setDatas.
     */
    private int entrance = 0;

    /**
     * A missing extra leaves the matching field null, because getSerializableExtra returns null
     * for an absent key.
     */
    private void getIntentData() {
        judgeIdentityBean = (JudgeIdentityBean) getIntent().getSerializableExtra("judge_identity");
        bean = (CommunityBean) getIntent().getSerializableExtra("obj");
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    private View baseView;

    @Override
    public String actionBarTitle() {
        // Concatenating with "" makes the result a String even when getName returns null, in which
        // case the title reads "null".
        return bean.getName() + "";
    }


    /**
     * Each stays null until its tab is first checked and is then reused, so a tab's list is not
     * rebuilt on later switches.
     */
    private Fragment myTalkFragment, dynamicTalkFragment, replyMyTalkFragment, collectTalkFragment;
    private RadioGroupFragmentManager manager;
    /**
     * Tab fragment showing at the moment; the keyboard listener reads its optLayout.
     */
    private BaseCommunityTalkFragment currentFragment;
    private RadioGroup mRgHost;
    private ImageView editBar, friendBar;

    private void initView() {
        findViewById(R.id.send_btn).setVisibility(View.GONE);
        editBar = (ImageView) findViewById(R.id.iv_edit);
        friendBar = (ImageView) findViewById(R.id.iv_friend);
        editBar.setVisibility(View.VISIBLE);
        friendBar.setVisibility(View.VISIBLE);
        editBar.setOnClickListener(this);
        friendBar.setOnClickListener(this);
        // Tab fragments are placed in the frg_schedule_main container by this manager.
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.frg_schedule_main);

        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab follows the same steps: create and configure the fragment once, show
                // it, then record it as current. For example, checking rb2 twice builds
                // CommunityByReplyMyTalkFragment only the first time.
                switch (checkedId) {
                    case R.id.rb1:
                        if (dynamicTalkFragment == null) {
                            dynamicTalkFragment = new CommunityByDynamicTalkFragment();
                            ((CommunityByDynamicTalkFragment) dynamicTalkFragment).setDatas(bean, judgeIdentityBean, entrance);
                        }
                        manager.switchFragments(dynamicTalkFragment);
                        currentFragment = (BaseCommunityTalkFragment) dynamicTalkFragment;
                        break;
                    case R.id.rb2:
                        if (replyMyTalkFragment == null) {
                            replyMyTalkFragment = new CommunityByReplyMyTalkFragment();
                            ((CommunityByReplyMyTalkFragment) replyMyTalkFragment).setDatas(bean, judgeIdentityBean, entrance);
                        }
                        manager.switchFragments(replyMyTalkFragment);
                        currentFragment = (BaseCommunityTalkFragment) replyMyTalkFragment;
                        break;
                    case R.id.rb3:
                        if (myTalkFragment == null) {
                            myTalkFragment = new CommunityByMyTalkFragment();
                            ((CommunityByMyTalkFragment) myTalkFragment).setDatas(bean, judgeIdentityBean, entrance);
                        }
                        manager.switchFragments(myTalkFragment);
                        currentFragment = (BaseCommunityTalkFragment) myTalkFragment;
                        break;
                    case R.id.rb4:
                        if (collectTalkFragment == null) {
                            collectTalkFragment = new CommunityByCollectTalkFragment();
                            ((CommunityByCollectTalkFragment) collectTalkFragment).setDatas(bean, judgeIdentityBean, entrance);
                        }
                        manager.switchFragments(collectTalkFragment);
                        currentFragment = (BaseCommunityTalkFragment) collectTalkFragment;
                        break;

                    default:
                        break;
                }
            }
        });

        // Clicking the first button checks it, which runs the listener above and puts a fragment
        // into currentFragment before the keyboard listener can read it.
        mRgHost.getChildAt(0).performClick();

        HiddenKeyBookLayout layout = (HiddenKeyBookLayout) findViewById(R.id.HiddenKeyBookLayout);
        // Keyboard shown: the tab bar is always visible. Keyboard hidden: the bar is hidden while
        // the current fragment's optLayout is visible and shown otherwise. When optLayout is null
        // the bar keeps its current state.
        layout.setOnResizeListener(new HiddenKeyBookLayout.InputListener() {
            @Override
            public void OnInputListener(boolean isKeyboardShown) {
                if (isKeyboardShown) {
                    mRgHost.setVisibility(View.VISIBLE);
                } else {
                    if (currentFragment.optLayout != null) {
                        if (currentFragment.optLayout.getVisibility() == View.VISIBLE) {
                            mRgHost.setVisibility(View.GONE);
                        } else {
                            mRgHost.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                // The community is added to the extras only when it is present.
                Map<String, Object> maps = new HashMap<String, Object>();
                if (bean != null) {
                    maps.put("serializeEntity", bean);
                }
                // The compose screen is started from the current page rather than from this
                // activity, so the result with request code 20 goes to that page.
                manager.getmCurrentPage().startActivityForResult(ActivityUtils.setIntent(this, SendTalkActivity.class, maps), 20);
                AnimUtils.inAnim(this);
                break;

            case R.id.iv_friend:
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("serializeEntity", bean);
                map2.put("judge_identity", judgeIdentityBean);
                // Routing: is_company "0" opens ClassmateListActivity. Any other value with
                // community_type "1" goes to intoActivity. Every other case also opens
                // ClassmateListActivity. For example, is_company "1" with community_type "2" gives
                // the classmate list.
                if (judgeIdentityBean.getIs_company().equals("0")) {
                    ActivityUtils.startActivity(this, ClassmateListActivity.class, map2);
                } else {
                    if (judgeIdentityBean.getCommunity_type().equals("1")) {
                        intoActivity(map2);
                    } else {
                        ActivityUtils.startActivity(this, ClassmateListActivity.class, map2);
                    }
                }
                break;
        }
    }

    private void intoActivity(Map<String, Object> map) {
        // Only an identity that UserRole treats as admin reaches MemberPagerActivity; every other
        // identity gets the classmate list.
        if (UserRole.isAdmin(judgeIdentityBean.getIdentity())) {
            ActivityUtils.startActivity(this, MemberPagerActivity.class, map);
        } else {
            ActivityUtils.startActivity(this, ClassmateListActivity.class, map);
        }
    }

}
