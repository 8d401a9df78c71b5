/*
 * Hosts a radio-group set of collection pages, building its fragments and selecting the first when
 * events are set up.
 */
package com.pelvolix.mlds.business.person.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

public class PersonCollectFragment extends SimpleFragment {

    private SimpleRadioGroup mRadioGroup;

    @Override
    protected void initView() {
        // Must be found here, because initEvent uses it right away.
        mRadioGroup = baseView.findViewById(R.id.rgPersonCollect);
    }

    @Override
    protected void initEvent() {
        //初始化fragment
        mRadioGroup.setFragment();
        /** 默认设置选中 */
        mRadioGroup.setCurrentItem(0);
    }

    @Override
    public int getLayout() {
        return R.layout.person_collect_fragment;
    }
}
