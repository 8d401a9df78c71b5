/*
 * Hosts the community section as two radio tabs, all communities and my communities, swapped into
 * one container by a RadioGroupFragmentManager. Each tab's fragment is created on first selection
 * and kept in a field, so later switches reuse the same instance. The static fragmentPosition
 * picks which tab is selected when the screen opens.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class CommunityTabActivity extends BaseActivity {
    private RadioGroup mRgHost;
    private Fragment allCommunityFragment;               //全部圈子
    private Fragment myCommunityFragment;                //我的圈子

    private View baseView;
    private RadioGroupFragmentManager manager;

    /**
     * Static, so a caller sets it before starting the activity, and it keeps its last value across
     * launches. It is a child index in the radio group, not a radio id.
     */
    public static int fragmentPosition;//要显示的fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.community_fragment_mian);
        setContentView(baseView);
        initUi();
    }

    private void initUi() {
        // 初始化 fragment 管理类
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.comunity_tab_content);

        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        // Attached before the initial performClick, so that click already reaches this listener
        // and shows the starting tab's fragment.
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        if (allCommunityFragment == null) {
                            allCommunityFragment = new AllCommunityFragment();
                        }
                        manager.switchFragments(allCommunityFragment);
                        break;
                    case R.id.rb2:
                        if (myCommunityFragment == null) {
                            myCommunityFragment = new MyCommunityFragment();
                        }
                        manager.switchFragments(myCommunityFragment);
                        break;
                    default:
                        break;
                }
            }
        });

        // fragmentPosition must be a valid child index, because getChildAt returns null for an
        // index with no child.
        mRgHost.getChildAt(fragmentPosition).performClick();

        TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
        titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_community));
    }


}
