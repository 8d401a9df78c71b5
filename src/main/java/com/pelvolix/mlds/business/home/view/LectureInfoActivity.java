/*
 * Shows a lecturer's profile: photo, name, organisation and title, and a short introduction. It
 * reads a HomeLectureInfoBean from the launching intent under the key "lectureInfo" and looks up
 * its views. It then fills each area from that bean, falling back to a default text or picture
 * where a value is absent. The screen has no controller and no event handlers.
 */
package com.pelvolix.mlds.business.home.view;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class LectureInfoActivity extends SimpleActivity {
    private TitleView titleView;
    private ImageView proImg;
    private TextView nameTv;
    private TextView orgTv;
    private TextView introTv;
    private TextView levelTv;
    private HomeLectureInfoBean lectureInfoBean;
    private TextView divider;
    private WebView introWebView;

    @Override
    protected void initView() {
        super.initView();
        // initIntent runs first so lectureInfoBean is set before any init step reads it, and
        // findView must come before the steps that write to the views; swapping them would
        // dereference null view fields.
        initIntent();
        findView();
        initTitle();
        initPro();
        initName();
        initBrief();
        initIntroTv();
    }

    private void initIntroTv() {
        // A null bean and an empty brief both show the no-content text; either way the text is
        // indented by four tab characters.
        if (lectureInfoBean != null) {
            String brief = lectureInfoBean.getBrief();
            if (!TextUtils.isEmpty(brief)) {
                introTv.setText("\t\t\t\t" + brief);
            } else {
                introTv.setText("\t\t\t\t" + ResourceUtils.getString(R.string.lecture_info_no_content));
            }
        } else {
            introTv.setText("\t\t\t\t" + ResourceUtils.getString(R.string.lecture_info_no_content));
        }
    }

    private void initName() {
        // With a null bean the name view keeps whatever the layout gives it.
        if (lectureInfoBean != null) {
            String name = lectureInfoBean.getName();
            nameTv.setText(name);
        }
    }

    private void initWebContext() {
        introWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        introWebView.getSettings().setDefaultFontSize(DisplayUtils.sp2px(this, 5));
        if (lectureInfoBean != null) {
            String brief = lectureInfoBean.getBrief();
            if (!TextUtils.isEmpty(brief)) {
                introWebView.loadData(brief, "text/html; charset=UTF-8", null);
            } else {
                introWebView.loadData(ResourceUtils.getString(R.string.lecture_info_no_content), "text/html; charset=UTF-8", null);
            }
        }
    }

    private void initBrief() {
        if (lectureInfoBean != null) {
            String titleStr = lectureInfoBean.getTitle();
            String orgStr = lectureInfoBean.getOrg_name();
            // With both parts present the result reads "org / title" across three views; with the
            // title empty and the org "Dept A", only orgTv shows "Dept A". If both are empty this
            // second branch still runs and orgTv gets the empty org string.
            if (!TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(orgStr)) {
                orgTv.setText(orgStr);
                divider.setText("/");
                levelTv.setText(titleStr);
            } else if (TextUtils.isEmpty(titleStr)) {
                orgTv.setText(orgStr);
            } else if (TextUtils.isEmpty(orgStr)) {
                orgTv.setText(titleStr);
            }
        }
    }

    private void initTitle() {
        titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.lecture_info_title));
    }

    private void initPro() {
        ViewGroup.LayoutParams params = proImg.getLayoutParams();
        // The photo is a square whose side is 270/750 of the screen width, computed in integer
        // math: a 1080 px wide screen gives 1080*270/750 = 388 px.
        int proWidth = PhoneUtils.getScreenWidth(this) * 270 / 750;
        params.width = proWidth;
        params.height = proWidth;
        proImg.setLayoutParams(params);
        if (lectureInfoBean != null) {
            String sex = lectureInfoBean.getSex();
            // Sex "1" picks the male placeholder and "2" the female one; anything else, including
            // null, keeps the generic one. The chosen drawable is passed as all three placeholder
            // arguments of the display options.
            int defaultToc = R.drawable.default_teacher;
            if ("1".equals(sex)) {
                defaultToc = R.drawable.default_teacher_man;
            } else if ("2".equals(sex)) {
                defaultToc = R.drawable.default_teacher_woman;
            }
            ZXYApplication.imageLoader.displayImage(lectureInfoBean.getHead_photo(),
                    proImg,
                    ImageLoaderHelper.configDisplay(defaultToc, defaultToc, defaultToc));
        }
    }

    private void findView() {
        this.titleView = (TitleView) findViewById(R.id.title_bar_layout);
        this.proImg = (ImageView) findViewById(R.id.lecture_info_img);
        this.nameTv = (TextView) findViewById(R.id.lecture_info_name_tv);
        this.orgTv = (TextView) findViewById(R.id.lecture_info_org_tv);
        this.introTv = (TextView) findViewById(R.id.lecture_info_tv_intro);
        this.levelTv = (TextView) findViewById(R.id.lecture_info_level_tv);
        this.divider = (TextView) findViewById(R.id.lecture_info_divider_tv);
    }

    private void initIntent() {
        // The intent must carry extras, because getExtras() returns null when there are none and
        // this line would then throw NullPointerException; a missing key only leaves
        // lectureInfoBean null, which every init step checks.
        lectureInfoBean = (HomeLectureInfoBean) getIntent().getExtras().getSerializable("lectureInfo");
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        // Returns null because this screen uses no controller.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.lecture_info_layout;
    }

    @Override
    protected void initEvent() {
    }
}
