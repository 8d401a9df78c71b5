/*
 * Shows the course screen, whose content is driven by a SimpleRadioGroup that is kept hidden, so
 * no tab bar is visible.
 */
package com.pelvolix.mlds.business.main.view;

import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

/**
 * 菜单 - 课程界面  fragment
 */
public class CourseFragment extends SimpleFragment{
    private SimpleRadioGroup mRadioGroup;
    /**
     * Static, so one value is shared by all instances; initEvent selects it each time.
     */
    public static int fragmentPosition = 0;


    @Override
    public int getLayout() {
        return R.layout.main_course_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.rgCourse);
        mRadioGroup.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        // The group is set up before the stored position is selected.
        mRadioGroup.setFragment();
        mRadioGroup.setCurrentItem(fragmentPosition);
    }
}
