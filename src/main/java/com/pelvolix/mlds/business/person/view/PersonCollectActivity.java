/*
 * Shows the user's collections as tabbed pages whose titles, fragment classes and tags come from
 * three array resources, passed with this class's package name. A BaseTabsPager built over
 * baseView works with setAdapter, which returns tabAdapter. The static isRefsh flag is reset in
 * each initView and, when set, makes onResume reload the document and course list fragments.
 */
package com.pelvolix.mlds.business.person.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 我的收藏
 *
 */
public class PersonCollectActivity extends SimpleActivity implements TabsPagerCallBack {
    private ImageView back_btn;
    private TextView title_textview;

    private SimpleFragmentPagerAdapter tabAdapter;
    /**
     * Public and static so code outside this instance can request a reload. It is cleared before
     * use, so each request reloads once.
     */
    public static Boolean isRefsh;

    @Override
    protected void initView() {
        isRefsh = false;

        back_btn = findViewById(R.id.common_activity_backImage);
        title_textview = findViewById(R.id.common_activity_title_textview);
    }

    @Override
    protected void initEvent() {
        title_textview.setText(preStr(R.string.person_centrality_collect));

        tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), new SimpleTabBean(getClass().getPackage().getName(), R.array.my_collection_tabs, R.array.my_collection_class, R.array.my_collection_tag));
        // setAdapter returns tabAdapter, which is null until the line above runs, so the pager
        // must be built after it. CarchPagerListener gets the same fragment array the adapter
        // holds.
        new BaseTabsPager(baseView, this).setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));

        back_btn.setOnClickListener(this);
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return this.tabAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activity_backImage:
                ActivityUtils.finishActivity(mContext);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each fragment is checked by type: only PersonDocFragment and PersonCourseFragment
        // reload, and any other fragment in the array is skipped.
        if (isRefsh) {
            isRefsh = false;
            SimpleFragment[] listFragments = tabAdapter.getFragments();
            for (SimpleFragment fragment : listFragments) {
                if (fragment instanceof PersonDocFragment) {
                    ((PersonDocFragment) fragment).reshListView();
                } else if (fragment instanceof PersonCourseFragment) {
                    ((PersonCourseFragment) fragment).reshListView();
                }
            }
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.main_activity_person_collection;
    }
}
