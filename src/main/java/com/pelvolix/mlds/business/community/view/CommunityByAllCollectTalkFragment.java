/*
 * Talk-list fragment for the user's favourited trends across all communities. It sets the entrance
 * to 2 and inflates the shared talk layout. It then tells the base fragment which endpoint to
 * load, that no new-member request is made, and which tab tag to use.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class CommunityByAllCollectTalkFragment extends BaseCommunityTalkFragment {

    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so the inherited setup sees this entrance value instead of
        // whatever the field held.
        entrance = 2;
        baseView = InflaterUtils.inflater(inflater, R.layout.community_activity_talk);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }


    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("user/myTrendsFavorite");
    }

    @Override
    public boolean isRequestNewMembers() {
        return false;
    }

    @Override
    public int tabTag() {
        return 5;
    }

}
