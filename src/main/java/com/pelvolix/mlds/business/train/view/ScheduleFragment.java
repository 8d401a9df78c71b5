/*
 * Shows a session list taken from the host activity's "list" intent extra rather than from a
 * request, so reStartRequest has nothing to do.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.base.BaseScheduleFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 课节Fragment
 */
public class ScheduleFragment extends BaseScheduleFragment {
    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater, R.layout.trian_fragment_schedule);
        // baseView is assigned before the base setup runs, and the inherited list is filled before
        // setAdapter so the adapter starts with the passed sessions.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        setAdapter();
        return baseView;
    }

    private void initView() {
        list = (List) getActivity().getIntent().getSerializableExtra("list");
    }

    @Override
    public View getFatherView() {
        return baseView;
    }

    @Override
    public void reStartRequest() {
    }
}
