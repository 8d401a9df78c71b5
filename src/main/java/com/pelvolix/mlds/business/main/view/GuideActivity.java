/*
 * Shows a four-page swipeable introduction in portrait mode with no title bar. When the user
 * chooses to begin, it opens the login screen with the same launch data and clears the first-open
 * preference. onCreate sets up the window and layout and then builds the pager; beganToExperience
 * ends the flow.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.SimplePagerAdapter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The no-title feature and window flags are requested before super.onCreate and
        // setContentView, because requesting a window feature after content is set throws an
        // exception.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_guide);
        initView();
    }
    /**
     * 初始化界面
     */
    @SuppressLint("InflateParams")
    private void initView() {
        ArrayList<View> list=new ArrayList<View>();
        // Each page is inflated with a null parent, which is why the InflateParams lint warning is
        // suppressed; the order they are added to the list is the swipe order.
        View viewOne = LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_one,null);
        View viewTwo = LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_two,null);
        View viewThree = LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_three,null);
        View viewFour = LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_four,null);
        list.add(viewOne);
        list.add(viewTwo);
        list.add(viewThree);
        list.add(viewFour);
        // vp_guide exists only once setContentView has run, so initView must stay after it.
        ViewPager mViewPager=(ViewPager) findViewById(R.id.vp_guide);
        mViewPager.setAdapter(new SimplePagerAdapter(list));
    }

    public void beganToExperience(View view){
        // Forwards the data URI of the intent that started this screen to LoginActivity, then
        // clears the flag and finishes this screen.
        ActivityUtils.startActivityWithData(GuideActivity.this,LoginActivity.class,getIntent().getData());
        PreferencesDB.getInstance().setFirstOppen(false);
        ActivityUtils.finishActivity(GuideActivity.this);
    }
}
