/*
 * Directory preview fragment that only inflates the shared empty layout; its event setup does
 * nothing.
 */
package com.pelvolix.mlds.business.course.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

/**
 * 目录预览
 */
public class DirCourseFragment extends SimpleFragment{

    @Override
    public int getLayout() {
        return R.layout.common_fragment_empty;
    }

    @Override
    protected void initEvent() {
        
    }

}
