/*
 * GoodsDetailsActivity shows one goods item: a square image banner, name, price and stock, an
 * exchange button, and two tabbed fragments for description and comments. All item data is read
 * from the GdNetRequestController singleton, and the activity registers itself with that singleton
 * as its IadapteData target. adapteData then fills either the header and description or the
 * comment list, and recomputes the button. Pull-to-refresh starts a network request and is allowed
 * only while the app bar is fully expanded. The exchange button opens the order confirmation
 * screen with the describe bean.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.GdBannerBean;
import com.pelvolix.mlds.business.maket.bean.GdDescribeBean;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.view.MaketBannerView;
import com.pelvolix.mlds.business.maket.view.SureOrderActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.myview.viewpager.PagerSlidingTabStrip;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener only with a logging stub; the pull-to-refresh view's own listener
 * does the real refresh.
 */
public class GoodsDetailsActivity extends MaketBaseActivity implements SwipeRefreshLayout.OnRefreshListener,IadapteData {
    private android.support.design.widget.AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private PagerSlidingTabStrip tabLayout;
    private AppBarLayout.LayoutParams layoutParams;
    private ViewPager viewPager;
    private GDViewPagerAdapter viewPagerAdapter;
    private MaketBannerView bannerView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private List<MaketBannerBean> maketBannerBeens;
    private TextView maketGDNameTV;
    private TextView maketGDPriceTV;
    private TextView maketGDStockTV;
    private SkinButton exchangeBtn;
    /**
     * Both fields point at the same fragments held by the pager adapter, so the activity can push
     * data into each tab directly.
     */
    private FragmentControlCallBack tvControlCallBack;
    private FragmentControlCallBack gvControlCallBack;
    private List<GdBannerBean> gdBannerBeen;
    private GdDescribeBean gdDescribeBean;
    private String goods_id;
    private boolean show_comment;
    private View baseView;

    /**
     * Set from outside through setResumeRequest and read once in onResume.
     */
    private boolean resumeRequest = false;

    public PullToRefreshScrollView getPullToRefreshScrollView() {
        return pullToRefreshScrollView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        show_comment = intent.getBooleanExtra("show_comment",false);
        // baseView is assigned only in getLayout, so this line needs getLayout to have run first;
        // otherwise it passes null.
        this.setContentView(baseView);
        init();
    }
    private void init() {
        initView();
        initController();
        // loadData runs straight after registration and reads whatever the controller already
        // holds, before any refresh is made.
        loadData();
    }
    private void loadData() {
        loadBannerData();
        loadNormalData();
        loadBtn();
    }
    private void loadBtn() {
        exchangeBtn.setEnabled(true);
        initBtnColor();
        // A button state is chosen by three checks in order, and each failing check overwrites the
        // text set by the previous one. For example, stock 0 with too few points shows the
        // not-enough-points text, and an isSelling of "0" overrides both.
        GdDescribeBean gdDescribeBean = GdNetRequestController.singleInstance().getGdDescribeBean();
        int stock = gdDescribeBean.getStock();
        double point = FirstNetRequestController.singleInstance().getPoint();
        String isSelling = gdDescribeBean.getIsSelling();

        exchangeBtn.setText(ResourceUtils.getString(R.string.to_exchange));

        if (stock == 0) {
            exchangeBtn.setEnabled(false);
            exchangeBtn.setText(ResourceUtils.getString(R.string.stock_not_enough));
            Drawable drawable = getResources().getDrawable(R.color.mall_inputhint_color);
            exchangeBtn.setBackgroundDrawable(drawable);
        }
        // Compares the user's point balance with the item's point price; both are reread each
        // time, so loadBtn must run again after a refresh.
        if (point < GdNetRequestController.singleInstance().getGdDescribeBean().getPoint()) {
            exchangeBtn.setEnabled(false);
            exchangeBtn.setText(ResourceUtils.getString(R.string.point_not_enough));
            Drawable drawable = getResources().getDrawable(R.color.mall_inputhint_color);
            exchangeBtn.setBackgroundDrawable(drawable);
        }
        // An empty or null isSelling skips the off-sale check, so only an explicit "0" disables
        // the button here.
        if (!TextUtils.isEmpty(isSelling))
            if ("0".equals(isSelling)) {
                exchangeBtn.setEnabled(false);
                exchangeBtn.setText(ResourceUtils.getString(R.string.goods_sale_off));
                Drawable drawable = getResources().getDrawable(R.color.mall_inputhint_color);
                exchangeBtn.setBackgroundDrawable(drawable);
            }

    }
    private void initBtnColor(){
        try {
            // Uses the skin resources first; any exception, such as a missing skin drawable, falls
            // back to the app's own drawable of the same name.
            Drawable drawable = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg"));
            exchangeBtn.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            exchangeBtn.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("common_actionbar_bg","drawable",getPackageName())));
        }
    }
    private void initController() {
        // Registers this activity as the controller's data adapter; adapteData is the method
        // through which refreshed data arrives.
        GdNetRequestController.singleInstance().setGdAdapter(this);
    }
    private void initView(){
        findView();
        initTitle();
        initRefreshView();
        initAppBar();
        initToolbar();
        initBanner();
        initViewPager();
        initTab();
        initBtn();
        // Gives the banner focus.
        initRequest();
    }

    private void initRequest(){
        bannerView.setFocusable(true);
        bannerView.setFocusableInTouchMode(true);
        bannerView.requestFocus();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before the request, so a single setResumeRequest(true) causes
        // exactly one refresh on the next resume.
        if(resumeRequest){
            resumeRequest = false;
            startRequest();
        }
        super.onResume();
    }

    private void setText(String name,String price,String stock){
        maketGDNameTV.setText(name);
        maketGDStockTV.setText(stock);
        SpannableString spannableString = new SpannableString(price);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(255, 250, 96, 0));
        // The colour span covers the price minus the trailing unit text. For example, the number
        // "120" followed by a two-character unit gives a length of 5 and a span of 0 to 3. This
        // relies on loadNormalData appending that same resource string last.
        spannableString.setSpan(foregroundColorSpan,0,spannableString.length() - ResourceUtils.getString(R.string.goods_details_inte).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        maketGDPriceTV.setText(spannableString);
    }
    private void initAppBar(){
        appBarLayout.addOnOffsetChangedListener(new android.support.design.widget.AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(android.support.design.widget.AppBarLayout appBarLayout, int i) {
                // Offset 0 means the app bar is fully expanded; pull-down refresh is enabled only
                // then, so it does not fight the collapsing scroll.
                if(Math.abs(i) == 0){
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }
    private void initToolbar(){
        // The layoutParams object is kept in a field because setAppBarState later changes its
        // scroll flags.
        layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }
    private void initBtn() {
        // Stays disabled until loadBtn decides whether an exchange is possible.
        exchangeBtn.setEnabled(false);
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gdBannerBeen = GdNetRequestController.singleInstance().getGdBannerBeen();
                gdDescribeBean = GdNetRequestController.singleInstance().getGdDescribeBean();
                // When banner images exist, the first one is copied into the describe bean so the
                // order screen can show it. With no images, the bean keeps its previous image URL.
                if (gdBannerBeen.size() > 0) {
                    GdBannerBean gdBannerBean = gdBannerBeen.get(0);
                    String image = gdBannerBean.getImage();
                    gdDescribeBean.setImgUrl(image);
                }
                Intent intent = new Intent(GoodsDetailsActivity.this, SureOrderActivity.class);
                Bundle bundle = new Bundle();
                // The describe bean is sent under the key "gdBannerBeen" inside a bundle stored as
                // the extra "bundle"; the receiver must use both names.
                bundle.putSerializable("gdBannerBeen", gdDescribeBean);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }
        });
    }
    private void initTab(){
        tabLayout.setViewPager(viewPager);
        tabLayout.setTextColor(Color.rgb(102,102,102));
        tabLayout.setTextSize(DisplayUtils.sp2px(this,14));
    }
    private void initBanner() {
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // Height is set to the screen width, which makes the banner square on a full-width layout.
        layoutParams.height = PhoneUtils.getScreenWidth(this);
        bannerView.setLayoutParams(layoutParams);
        bannerView.showType(false);
    }
    private void initViewPager() {
        viewPagerAdapter = new GDViewPagerAdapter(getSupportFragmentManager());
        // Index 0 is the description tab and index 1 the comment tab; the adapter returns
        // fragments in the order they were added, and show_comment relies on index 1.
        GoodsDetailsFragment tDgoodsDetailsFragment = GoodsDetailsFragment.newInstance(0);
        tvControlCallBack = tDgoodsDetailsFragment;
        viewPagerAdapter.addFragment(tDgoodsDetailsFragment, ResourceUtils.getString(R.string.goods_describe));
        GoodsDetailsFragment gvGoodsDetailsFragment = GoodsDetailsFragment.newInstance(1);
        gvControlCallBack = gvGoodsDetailsFragment;
        viewPagerAdapter.addFragment(gvGoodsDetailsFragment,ResourceUtils.getString(R.string.goods_comment));
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps both tabs alive, so the callbacks can update a tab that is not
        // visible.
        viewPager.setOffscreenPageLimit(2);
        if(show_comment)viewPager.setCurrentItem(1);
    }
    private void initRefreshView(){
        pullToRefreshScrollView.getRefreshableView().setFillViewport(true);
        // Starts DISABLED; the app bar offset listener enables PULL_FROM_START once it reports an
        // expanded bar.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                startRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {} });
    }
    private void startRequest(){
        // Without network, the pending refresh spinner is ended right away and a toast is shown,
        // so the view does not stay refreshing.
        if (PhoneUtils.isNetworkOk(this))
            GdNetRequestController.singleInstance().refreshNetRequest(this);
        else{
            pullToRefreshScrollView.onRefreshComplete();
            ToastUtils.show(this,ResourceUtils.getString(R.string.common_network_wrong));
        }
    }
    /**
     * 设置AppBarLayout的滚动标志
     * @param isCanScroll
     */
    public void setAppBarState(boolean isCanScroll){
        // With ENTER_ALWAYS the toolbar comes back on any downward scroll; with SCROLL alone it
        // comes back only when the content is scrolled back to the top.
        if(isCanScroll)  layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        else layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
    }
    private void initTitle() {
        this.maketTitleNameTv.setText(ResourceUtils.getString(R.string.goods_details));
    }
    private void findView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.maket_gd_ptrscrollview);
        bannerView=(MaketBannerView) this.findViewById(R.id.maket_gd_banner);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        tabLayout = (PagerSlidingTabStrip) this.findViewById(R.id.tabLayout);
        maketGDNameTV = (TextView) this.findViewById(R.id.maket_gd_name_tv);
        maketGDPriceTV = (TextView) this.findViewById(R.id.maket_gd_price_tv);
        maketGDStockTV = (TextView) this.findViewById(R.id.maket_gd_stock_tv);
        exchangeBtn = (SkinButton) this.findViewById(R.id.maket_gd_btn);
        toolbar = (Toolbar) this.findViewById(R.id.maket_gd_toolBar);
        appBarLayout = (android.support.design.widget.AppBarLayout) this.findViewById(R.id.maket_gd_appbarlayout);
    }
    @Override
    public View getLayout() {
        // Keeps the inflated view so onCreate can pass it to setContentView.
        baseView = InflaterUtils.inflater(this,R.layout.maket_goods_details_layout);
        return baseView;
    }
    @Override
    public void onRefresh() {
        System.out.println("REFRESH---COMEON");
    }
    @Override
    public void adapteData(Object... objects) {
        // Expects an Integer section code at index 0 and a Boolean at index 1; other types fail
        // the cast, and fewer than two arguments throw.
        int view = (int) objects[0];
        boolean b = (boolean) objects[1];
        switch (view) {
            case 0:
                loadBannerData();
                loadNormalData();
                loadDescribeData();
                break;
            case 1:
                loadCommentListData(b);
                break;
        }
        // Runs for any code, including unknown ones, so the refresh spinner always ends and the
        // button state is recomputed.
        this.pullToRefreshScrollView.onRefreshComplete();
        loadBtn();

        // Resets the pull mode to DISABLED and sets the listener again; the next app bar offset
        // change enables it once more.
        initRefreshView();
    }

    private void loadCommentListData(boolean b){
        // The boolean from adapteData is passed through to the comment fragment unchanged.
        gvControlCallBack.commentCallBack(b);
    }
    private void loadDescribeData(){
        if(tvControlCallBack!=null)
            tvControlCallBack.describeCallBack();
    }
    private void loadNormalData(){
        // The price string is the point value followed by the unit text, and setText depends on
        // that order to size its colour span.
        setText(GdNetRequestController.singleInstance().getGdDescribeBean().getName(),
                GdNetRequestController.singleInstance().getGdDescribeBean().getPoint()+ ResourceUtils.getString(R.string.goods_details_inte),
                ResourceUtils.getString(R.string.goods_details_remain_stock)+GdNetRequestController.singleInstance().getGdDescribeBean().getStock()+ResourceUtils.getString(R.string.goods_details_single_num));
    }
    private void loadBannerData(){
        List<GdBannerBean> gdBannerBeens = GdNetRequestController.singleInstance().getGdBannerBeen();
        // A null or empty list leaves the previous banner showing. Otherwise each image and id is
        // copied into a new MaketBannerBean with empty title and url.
        if(gdBannerBeens!=null&&gdBannerBeens.size()>0){
            maketBannerBeens = new ArrayList<>();
            for(GdBannerBean gdBannerBean:GdNetRequestController.singleInstance().getGdBannerBeen()){
                MaketBannerBean maketBannerBean = new MaketBannerBean();
                maketBannerBean.setImage(gdBannerBean.getImage());
                maketBannerBean.setMy_id(gdBannerBean.getMy_id());
                maketBannerBean.setTitle("");
                maketBannerBean.setUrl("");
                maketBannerBeens.add(maketBannerBean);
            }
            bannerView.setView(maketBannerBeens);
        }
    }

    public void updateInfor(){
        if(pullToRefreshScrollView!=null){
            pullToRefreshScrollView.onRefreshComplete();
        }
    }
    public String getGoodsId() {
        // Returns the controller's goods id rather than the goods_id read from the intent.
        return GdNetRequestController.singleInstance().getGoodsId();
    }

    /** 下次onResume时刷新数据 **/
    public void setResumeRequest(boolean resumeRequest) {
        this.resumeRequest = resumeRequest;
    }
    /**
     * Keeps fragments and titles in two parallel lists, so the title at each position belongs to
     * the fragment at the same position.
     */
    public class GDViewPagerAdapter extends FragmentPagerAdapter{
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentsTitles = new ArrayList<>();
        public GDViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public void addFragment(Fragment fragment,String title){
            mFragments.add(fragment);
            mFragmentsTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
           return mFragmentsTitles.get(position);
        }
    }
}
