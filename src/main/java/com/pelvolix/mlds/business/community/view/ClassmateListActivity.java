/*
 * Shows a classmate list screen whose body is an AllMemberPagerFragment placed into the
 * frg_member_all container, with the send button hidden and the title taken from a string
 * resource.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class ClassmateListActivity extends BaseActionbarActivity {

    private View baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated before super.onCreate, so getBaseView already returns this view if the base
        // class asks for it during its own onCreate.
        baseView = InflaterUtils.inflater(this, R.layout.community_activity_classmate_list);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);

        AllMemberPagerFragment allMemberPagerFragment = new AllMemberPagerFragment();
        // commitAllowingStateLoss commits even after the activity state has been saved, and
        // accepts that this transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.frg_member_all, allMemberPagerFragment).commitAllowingStateLoss();
    }


    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.xyq_classmete_list_title);
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

}
