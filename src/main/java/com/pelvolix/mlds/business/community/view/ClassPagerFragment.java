/*
 * Supplies the class-list variant of the inherited community pager: it inflates the shared
 * refresh-list layout, lets the base fragment finish its setup, and reports the endpoint and the
 * "class" pager type that setup should use.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseMyCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class ClassPagerFragment extends BaseMyCommunityFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assigned before the super call, so the inherited setup runs with this layout already in
        // place.
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl()
    {
        return RequestTask.getUrl("community/classList");
    }

    @Override
    public String getPagerType()
    {
        return "class";
    }
}
