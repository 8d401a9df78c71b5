/*
 * Drives a mall front page: a header with the user's points and order count, a banner, a
 * horizontal strip of first-level categories, a pull-to-refresh goods grid and a locked right
 * drawer with second-level filters and a point range. The activity registers itself with the
 * FirstNetRequestController singleton. That controller holds both the shared request bean and the
 * latest results. User actions change fields on that bean and call startRequest or loadMore.
 * Results come back through adapteData as a type code plus a refresh flag, and the activity then
 * reads the controller's getters. A sticky bar is moved with setTranslationY as the page scrolls,
 * so it stays in view.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.adapter.MaketGridAdapter;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.FilterBean;
import com.pelvolix.mlds.business.maket.bean.FirstClassBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageGoodsBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageNormalBean;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.view.MaketBannerView;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.business.question.view.search.FlowLayout;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */
public class MaketActivity extends MaketBaseActivity implements ToTopScrollView.Callbacks,IadapteData{

    /**
     * Root view created in getLayout; onCreate hands it to setContentView, so getLayout must
     * already have run by then.
     */
    private View baseView;
    private MaketBannerView maketBanner;
    private List<MaketBannerBean> maketBannerBeens;
    private LinearLayout maketPlaceLayout;
    private NoScrollGridView maketGoodsGridview;
    private LinearLayout maketChoiceGallery;
    private ToTopPtrScrollView maketPtrScrollview;
    private ToTopScrollView refreshableView;
    private LinearLayout maketFirstpageHeader;
    private FlowLayout maketFirstpageDrawerFlow;
    private RelativeLayout maketFirstpageDrawer; //抽屉布局
    private DrawerLayout maketFirstpageDrawerlayout;
    private LinearLayout maketStickyLayout;
    private TextView maketMyInteTv;
    private TextView maketMyOrderTv;
    private LinearLayout maketFpNoloadLayout;
    private ImageView inteImg;
    private ImageView timeImg;
    private EditText mallMinEt;
    private EditText mallMaxEt;
    private TextView filterTv;
    private TextView noMore;
    private MaketGridAdapter adapter;
    /**
     * One shared listener serves every category TextView; it tells them apart by the view id,
     * which is the list index.
     */
    private MaketFirstItemOnClickListner maketFirstItemOnClickListner=new MaketFirstItemOnClickListner();
    private FirstPageNormalBean firstPageNormalBean=new FirstPageNormalBean();//首页基本信息Bean

    private List<FirstClassBean> firstClassBeens=new ArrayList<>();//首页一级分类Bean
    private List<FirstPageGoodsBean> firstPageGoodsBeen=new ArrayList<>();//首页商品Bean
    private List<FilterBean> filterBeen;//右边二级分类筛选Bean
    /**
     * Inner scroll offset recorded while the outer pull-to-refresh view sits at scroll 0; later
     * outer scroll amounts are added to it to place the sticky bar.
     */
    private int lastScrollY;
    private boolean toTop=false;
    /**
     * Index of the selected drawer chip; a value equal to filterBeen.size() means no chip is
     * selected.
     */
    private int lastIdForFlow=0;//标记分类
    /**
     * Index of the highlighted category in maketChoiceGallery, and also the index into
     * firstClassBeens whose id is restored as type_id after a filter request.
     */
    private int lastIdForHorizontal=0;//标记一级分类
    private String firstClassStr;
    /**
     * Guards initBannerView so the banner height is set only once.
     */
    private boolean first=true;
    /**
     * Goods count after the previous load, compared with the new count to decide whether paging
     * has reached the end.
     */
    private int goodsSize;
    private int moreType=0; //0,首页，1，数据回来没更多，2加载更多，3筛选没更多,内容已加载完  ,4无课，无更多
    private final int NO_MORE=1;
    private final int NO_MORE_CLASS=2;
    private final int NO_MORE_FILTER=3;
    /**
     * Set true once the user picks a category or a sort; while true, loadFirstClassData will not
     * build the category strip. A pull-down resets it to false.
     */
    private boolean ifFirstChoice=false;
    /**
     * True means the next tap on the points sort asks for "desc"; each tap flips it. ifTimeAsc
     * works the same way for time.
     */
    private boolean ifInteAsc=true;
    private boolean ifTimeAsc=true;

    public ToTopPtrScrollView getMaketPtrScrollview() {
        return maketPtrScrollview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on baseView having been inflated by getLayout before this point; setContentView
        // with a null view would fail.
        setContentView(baseView);
        initView();
        // Registration must happen so the controller can call adapteData with results.
        initController();
    }

    private void initController() {
        FirstNetRequestController.singleInstance().setFistPageAdapter(this);
    }

    @Override
    public View getLayout() {
        baseView=InflaterUtils.inflater(this, R.layout.maket_firstpage);
        return baseView;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the pull-up mode and hides the end-of-list footer before asking again, because a new
     * query may have more pages even if the last one did not.
     */
    private void refreshRequest(){
        loadMoreLayout(true);
        FirstNetRequestController.singleInstance().startRequest(this,null);
    }

    private void initView(){
        baseView.setHorizontalFadingEdgeEnabled(false);//关闭水平方向的边界颜色渐进
        findView();
        initTitleView();
        // Shows zeros until the controller's cached values are applied by loadData at the end of
        // initView.
        initHeaderView(0,0);
        initBannerView();
        initToTopView();
        initRefreshListener();
        initGridView();
        initDrawer();
        initFirstShow();
        initLoadLayout();
        // Must run last: it uses the adapter from initGridView and the views found in findView.
        loadData();
    }

    /**
     * Fills the page from whatever the controller already holds, with no network call. Any
     * exception on the way, such as a null goods list at size(), skips the rest of the steps and
     * is only printed.
     */
    private void loadData(){
        try {
            firstPageNormalBean.setOrder_count(FirstNetRequestController.singleInstance().getOrderCount());
            firstPageNormalBean.setPoint(FirstNetRequestController.singleInstance().getPoint());
            initHeaderView(firstPageNormalBean.getPoint(), firstPageNormalBean.getOrder_count());
            loadBannerData();
            loadFirstClassData();
            firstPageGoodsBeen = FirstNetRequestController.singleInstance().getFirstPageGoodsBeen();
            // Sets the paging baseline so the first load-more can be judged by how many items it
            // adds.
            goodsSize = firstPageGoodsBeen.size();
            adapter.setData(firstPageGoodsBeen);
            adapter.notifyDataSetChanged();
            loadMoreLayout(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initLoadLayout(){
        maketFpNoloadLayout.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新或者上拉加载
     */
    private void initRefreshListener(){
        maketPtrScrollview.setOnRefreshListener(new FirstPageRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ToTopScrollView> refreshView) {
                  // A pull-down keeps the current category and sort but clears the point range
                  // before reloading page one.
                  if (PhoneUtils.isNetworkOk(MaketActivity.this)) {
                      ifFirstChoice=false;
                      loadMoreLayout(true);
                      FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMaxPoint("");
                      FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMinPoint("");
                      FirstNetRequestController.singleInstance().startRequest(MaketActivity.this, null);
                  } else {
                      //提示联网
                      ToastUtils.show(MaketActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
                      // No response will reach adapteData here, so the spinner has to be stopped
                      // by hand.
                      maketPtrScrollview.onRefreshComplete();
                  }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ToTopScrollView> refreshView) {
                if (PhoneUtils.isNetworkOk(MaketActivity.this)) {
                   // The appended page comes back through adapteData as type 2; there a false
                   // ifRefresh flag marks it as load-more.
                   FirstNetRequestController.singleInstance().loadMore(MaketActivity.this);
                } else {
                    //提示联网
                    ToastUtils.show(MaketActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
                    maketPtrScrollview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Gives initial focus to the header, so the drawer's point EditTexts do not take focus when
     * the page opens.
     */
    private void initFirstShow(){
        maketFirstpageHeader.setFocusable(true);
        maketFirstpageHeader.setFocusableInTouchMode(true);
        maketFirstpageHeader.requestFocus();
    }

    private void findView(){
        maketFirstpageHeader = (LinearLayout) findViewById(R.id.maket_firstpage_header);
        maketBanner= (MaketBannerView) findViewById(R.id.maket_banner);
        maketPlaceLayout= (LinearLayout) findViewById(R.id.maket_placeLayout);
        maketGoodsGridview= (NoScrollGridView) findViewById(R.id.maket_goods_gridview);
        maketChoiceGallery= (LinearLayout) findViewById(R.id.maket_choice_gallery);
        maketPtrScrollview= (ToTopPtrScrollView) findViewById(R.id.maket_ptr_scrollview);
        maketFirstpageDrawerFlow= (FlowLayout) findViewById(R.id.maket_firstpage_drawer_flow);
        maketFirstpageDrawer= (RelativeLayout) findViewById(R.id.maket_firstpage_drawer);
        maketFirstpageDrawerlayout= (DrawerLayout) findViewById(R.id.maket_firstpage_drawerlayout);
        maketStickyLayout= (LinearLayout) findViewById(R.id.maket_sticky_layout);
        maketMyInteTv= (TextView) findViewById(R.id.maket_my_inte_tv);
        maketMyOrderTv= (TextView) findViewById(R.id.maket_my_order_tv);
        maketFpNoloadLayout= (LinearLayout) findViewById(R.id.maket_fp_noload_layout);
        inteImg= (ImageView) findViewById(R.id.maket_firstpage_choice_inte_img);
        timeImg= (ImageView) findViewById(R.id.maket_firstpage_choice_time_img);
        mallMinEt= (EditText) findViewById(R.id.mall_fp_minpoint_et);
        mallMaxEt= (EditText) findViewById(R.id.mall_fp_maxpoint_et);
        filterTv= (TextView) findViewById(R.id.maket_firstpage_drawer_no_filter_tv);
        noMore= (TextView) findViewById(R.id.no_more);
    }

    private void initGridView(){
        maketGoodsGridview = (NoScrollGridView) baseView.findViewById(R.id.maket_goods_gridview);
        // The adapter starts with the empty list. loadData and adapteData later swap in the
        // controller's list through setData.
        adapter=new MaketGridAdapter(this,firstPageGoodsBeen);
        maketGoodsGridview.setAdapter(adapter);
        maketGoodsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes firstPageGoodsBeen, which must be the same list the adapter
                // shows; the two are always replaced together.
                GdNetRequestController.singleInstance().setGoodsId(firstPageGoodsBeen.get(position).getMy_id());
                GdNetRequestController.singleInstance().refreshNetRequest(MaketActivity.this);
            }
        });
        maketGoodsGridview.setOnScrollListener(new FirstPageGVOnScollListener(){
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 初始化横幅，调整高度
     */
    private void initBannerView(){
        if(first){
            first= false;
            ViewGroup.LayoutParams params=maketBanner.getLayoutParams();
            // The banner gets a quarter of the screen height; on a 1920-pixel-high screen that is
            // (int)(1920*0.25) = 480 px.
            params.height= (int)(PhoneUtils.getScreenHeight(MaketActivity.this)*0.25);
            maketBanner.setLayoutParams(params);
            maketBanner.showType(true);
        }
    }

    private void initHeaderView(float point,int orderCount){
        // Float concatenation keeps the decimal, so 12 points shows as "12.0".
        maketMyInteTv.setText(point+"");
        maketMyOrderTv.setText(orderCount+"");
    }

    private void initTitleView(){
        // titleShowName and maketTitleNameTv come from the base class; the mall string is used
        // when no name is given.
        if(!StringUtils.isEmpty(titleShowName)) {
            maketTitleNameTv.setText(titleShowName);
        }else{
            maketTitleNameTv.setText(ResourceUtils.getString(R.string.mall));
        }
    }


    //设置竖直方向的滑动监听
    private void initToTopView(){
        refreshableView = maketPtrScrollview.getRefreshableView();
        refreshableView.setCallbacks(this);
        // Allows both pull-down refresh and pull-up load-more; loadMoreLayout later switches
        // between this and PULL_FROM_START.
        maketPtrScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        // Runs after every layout pass and is never removed, so the sticky bar is placed again
        // each time content size changes, using the inner view's current scroll.
        refreshableView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MaketActivity.this.onScrollChanged(refreshableView.getScrollY());//获取之前滑动的距离
            }
        });
        initScrollListener();
    }

    /**
     * 设置滑动监听
     */
    @TargetApi(23)
    private void initScrollListener(){
        // View.setOnScrollChangeListener exists only from API 23 on; on older devices only
        // onScrollChanged moves the sticky bar.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
            maketPtrScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (maketPtrScrollview.getScrollY() > 0) {
                        int scrollViewY = lastScrollY + maketPtrScrollview.getScrollY();
                        // The bar never rises above the placeholder's top. Example: placeholder
                        // top 600, lastScrollY 700 and outer scroll 50 give max(750, 600) = 750.
                        maketStickyLayout.setTranslationY(Math.max(scrollViewY, maketPlaceLayout.getTop()));
                    }
                }
            });
        }
    }
    /**
     * Rebuilds the category strip from firstClassBeens.
     */
    private void refreshFirstTitle(){
        maketChoiceGallery.removeAllViews();//移除所有view
        try {
            for(int  i = 0; i< firstClassBeens.size(); i++){
                TextView tv =new TextView(this);
                // The px dimension is turned into sp, then set in sp units, so the final size
                // matches the dimension resource.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtils.px2sp(this, ResourceUtils.getDimens(R.dimen.txt_size_14)));
                tv.setText(firstClassBeens.get(i).getName());
                tv.setTextColor(Color.argb(255, 51, 51, 51));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(40,0,10,0);
                // The id equals the list index; MaketFirstItemOnClickListner uses it to index both
                // the gallery and firstClassBeens.
                tv.setId(i);
                tv.setLayoutParams(params);
                tv.setOnClickListener(maketFirstItemOnClickListner);
                maketChoiceGallery.addView(tv);
            }
            // With an empty list getChildAt returns null, and the exception from setTextColor is
            // caught below, so the strip simply stays empty.
            TextView textView= (TextView) maketChoiceGallery.getChildAt(lastIdForHorizontal);
            textView.setTextColor(Color.argb(255, 250, 96, 0));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 抽屉点击事件监听
     */
    private void initDrawer(){
        // Swipe gestures cannot open the drawer; it opens only through choice, which also asks for
        // the filter list.
        maketFirstpageDrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        maketFirstpageDrawerlayout.setDrawerListener(new FirstPageDrawerListener(){

            @Override
            public void onDrawerOpened(View drawerView) {
                maketFirstpageDrawer.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Hides the keyboard left up by the point EditTexts when the drawer closes.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    //隐藏软键盘
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * 初始化抽屉后二级分类数据
     */
    private void initDrawerTextView(){
        // Rebuilds the drawer chips from filterBeen, which must already be set by a type 1
        // response. Each chip gets its list index as its id.
        maketFirstpageDrawerFlow.removeAllViews();//移除所有view
        MaketDrawerItemOnClickListener  maketDrawerItemOnClickListener=new MaketDrawerItemOnClickListener();
        // space_size_3 is passed through dip2px to get the chip padding in pixels.
        int padding= DisplayUtils.dip2px(this, ResourceUtils.getDimens(R.dimen.space_size_3));
        for(int  i = 0; i< filterBeen.size(); i++){
            TextView tv =new TextView(this);
            tv.setText(filterBeen.get(i).getName());
            tv.setTextColor(Color.argb(255,51, 51, 51));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtils.px2sp(this, ResourceUtils.getDimens(R.dimen.txt_size_14)));
            tv.setBackgroundResource(R.drawable.maket_firstpage_choice_view_shape);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(maketDrawerItemOnClickListener);
            tv.setId(i);
            tv.setSingleLine();
            tv.setPadding(padding, padding, padding, padding);
            maketFirstpageDrawerFlow.addView(tv);
        }
        // The empty-state text is shown only when the filter list has no entries.
        if(filterBeen.size()>0){
            filterTv.setVisibility(View.GONE);
        }else{
            filterTv.setVisibility(View.VISIBLE);
        }
        // Starts with no chip selected after every rebuild.
        lastIdForFlow=filterBeen.size();
    }

    /**
     * ScrollView滑动事件
     */
    @Override
    public void onScrollChanged(int y) {
        // Only while the outer container is unscrolled does the inner offset move the bar; the
        // value is saved for the API 23 listener to add to.
        if(maketPtrScrollview.getScrollY()==0){
            lastScrollY=y;
            maketStickyLayout.setTranslationY(Math.max(maketPlaceLayout.getTop(), y));
        }else{
            int scrollViewY=maketPtrScrollview.getScrollY();
        }
    }

    public void choice(View view){
        maketFirstpageDrawerlayout.openDrawer(maketFirstpageDrawer);
        // The drawer opens at once; its chips are rebuilt when the type 1 response arrives.
        FirstNetRequestController.singleInstance().filterNetRequest();//二级筛选条件网络请求
    }

    /**
     * 关闭抽屉
     * @param view
     */
    public void closeDrawer(View view){
        maketFirstpageDrawerlayout.closeDrawer(maketFirstpageDrawer);
        // Closing without confirming discards typed point bounds; the chip selection stays.
        mallMaxEt.setText("");
        mallMinEt.setText("");
    }

    /**
     * 选择筛选条件筛选
     * @param view
     */
    public void sureChoice(View view){
        maketFirstpageDrawerlayout.closeDrawer(maketFirstpageDrawer);
        if(filterBeen!=null &&filterBeen.size()>0){
            // When lastIdForFlow equals the list size, no chip is selected and type_id keeps the
            // current category id.
            if(lastIdForFlow<filterBeen.size()){
                FirstNetRequestController.singleInstance().getFirstPageRequestBean().setType_id(filterBeen.get(lastIdForFlow).getMy_id());
            }
        }
        String minStr=String.valueOf(mallMinEt.getText());//积分最小值

        // An empty field sends "" so that an earlier bound is not kept.
        if(!TextUtils.isEmpty(minStr)){
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMinPoint(minStr);
        }else{
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMinPoint("");
        }

        String maxStr=String.valueOf(mallMaxEt.getText());//积分最大值
        if(!TextUtils.isEmpty(maxStr)){
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMaxPoint(maxStr);
        }else{
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMaxPoint("");
        }
        //请求发出后恢复为当前一级分类
        FirstNetRequestController.singleInstance().startRequest(this,null);
        // Needs firstClassBeens to contain lastIdForHorizontal; an empty category list throws
        // here. The point bounds are not restored and stay in the bean until a pull-down or a
        // category tap clears them.
        FirstNetRequestController.singleInstance().getFirstPageRequestBean().setType_id(firstClassBeens.get(lastIdForHorizontal).getMy_id());
        mallMaxEt.setText("");
        mallMinEt.setText("");
        moreType=3;
    }

    /**
     * 积分排序，网络请求
     * @param view
     */
    public void inteSort(View view){
        // Only one sort is active at a time: choosing the points sort clears the time sort and
        // resets its icon. ifTimeAsc is left as it was, so the next time tap continues from its
        // previous direction.
        if(ifInteAsc){
            ifInteAsc=false;
            inteImg.setImageResource(R.drawable.new_sort_down);
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setPointSort("desc");
        }else{
            ifInteAsc=true;
            inteImg.setImageResource(R.drawable.new_sort_up);
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setPointSort("asc");
        }
        timeImg.setImageResource(R.drawable.new_sort);
        FirstNetRequestController.singleInstance().getFirstPageRequestBean().setTimeSort("");
        ifFirstChoice=true;
        refreshRequest();
    }

    /**
     * The time sort mirrors inteSort: it flips ifTimeAsc, clears the points sort and reloads page
     * one.
     */
    public void timeSort(View view){
        if(ifTimeAsc){
            ifTimeAsc=false;
            timeImg.setImageResource(R.drawable.new_sort_down);
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setTimeSort("desc");
        }else{
            ifTimeAsc=true;
            timeImg.setImageResource(R.drawable.new_sort_up);
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setTimeSort("asc");
        }
        inteImg.setImageResource(R.drawable.new_sort);
        FirstNetRequestController.singleInstance().getFirstPageRequestBean().setPointSort("");
        ifFirstChoice=true;
        refreshRequest();
    }

    //跳转我的订单
    public void toMyOrder(View view){
        Intent intent=new Intent(this,MyOrderActivity.class);
        startActivity(intent);
    }

    /**
     * 抽屉二级分类点击监听
     */
    class MaketDrawerItemOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(lastIdForFlow==id){
                TextView textView = (TextView) maketFirstpageDrawerFlow.getChildAt(lastIdForFlow);
                textView.setBackgroundResource(R.drawable.maket_firstpage_choice_view_shape);
                textView.setTextColor(Color.argb(255, 51, 51, 51));
                if(filterBeen!=null && filterBeen.size()>0){
                    lastIdForFlow=filterBeen.size();
                }
            }else{
                if(lastIdForFlow<filterBeen.size()) {
                    TextView lastTextView = (TextView) maketFirstpageDrawerFlow.getChildAt(lastIdForFlow);
                    lastTextView.setBackgroundResource(R.drawable.maket_firstpage_choice_view_shape);
                    lastTextView.setTextColor(Color.argb(255, 51, 51, 51));
                    TextView textView = (TextView) maketFirstpageDrawerFlow.getChildAt(id);
                    textView.setBackgroundResource(R.drawable.maket_firstpage_choice_view_sel_shape);
                    textView.setTextColor(Color.argb(255, 255, 96, 0));
                    lastIdForFlow = id;
                }else if(lastIdForFlow==filterBeen.size()){
                    lastIdForFlow=id;
                    TextView textView = (TextView) maketFirstpageDrawerFlow.getChildAt(id);
                    textView.setBackgroundResource(R.drawable.maket_firstpage_choice_view_sel_shape);
                    textView.setTextColor(Color.argb(255, 255, 96, 0));
                }
            }
        }
    }

    /**
     * Moves the highlight to the tapped category and reloads page one for it. The request bean's
     * sorts and point range are cleared, but the sort icons and direction flags are not reset.
     */
    class MaketFirstItemOnClickListner implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id=v.getId();
            TextView lastTextView = (TextView) maketChoiceGallery.getChildAt(lastIdForHorizontal);
            lastTextView.setTextColor(Color.argb(255, 51, 51, 51));
            TextView textView = (TextView) v;
            textView.setTextColor(Color.argb(255, 250, 96, 0));
            lastIdForHorizontal=id;
            // The chip was just recorded as lastIdForHorizontal, so this reads the tapped view's
            // own text.
            firstClassStr= (String) ((TextView)maketChoiceGallery.getChildAt(lastIdForHorizontal)).getText();
            ifFirstChoice=true;
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setType_id(firstClassBeens.get(lastIdForHorizontal).getMy_id());
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setPointSort("");
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setTimeSort("");
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMinPoint("");
            FirstNetRequestController.singleInstance().getFirstPageRequestBean().setMaxPoint("");
            refreshRequest();
        }
    }

    /**
     * 网络返回
     * @param args
     */
    @Override
    public void adapteData(Object... args) {
        // Expects args[0] to be a boxed int type code and args[1] a boxed boolean; other types
        // fail at the cast.
        int type = (int) args[0];
        boolean ifRefresh=(boolean) args[1];
        switch (type){
            // Type 0 refreshes the banner, the category strip (only if it was never built) and the
            // header numbers.
            case 0://首页
                loadBannerData();
                loadFirstClassData();
                firstPageNormalBean.setOrder_count(FirstNetRequestController.singleInstance().getOrderCount());
                firstPageNormalBean.setPoint(FirstNetRequestController.singleInstance().getPoint());
                initHeaderView(firstPageNormalBean.getPoint(),firstPageNormalBean.getOrder_count());
                break;
            case 1://二级筛选
                filterBeen=FirstNetRequestController.singleInstance().getFilterBeen();
                initDrawerTextView();
                break;
            case 2://首页物品宫格数据
                firstPageGoodsBeen=FirstNetRequestController.singleInstance().getFirstPageGoodsBeen();
                adapter.setData(firstPageGoodsBeen);
                adapter.notifyDataSetChanged();
                if(!ifRefresh){
                    // Paging assumes pages of 10. loadMoreLayout runs before goodsSize is updated,
                    // so it judges by the old count. Example: 20 before, 27 after gives 7 new, not
                    // 10; the footer appears with "no more content" because 20 > 10.
                    if(firstPageGoodsBeen.size()-goodsSize!=10){//加载更多到底没更多情况
                        loadMoreLayout(false);
                    }
                    goodsSize=firstPageGoodsBeen.size();
                }else{
                    goodsSize=firstPageGoodsBeen.size();
                    // After a refresh, fewer than 10 items means a single page. With 0 items the
                    // footer shows the no-goods text, and with 1 to 9 it shows an invisible
                    // placeholder.
                    if(goodsSize<10){//第一次下拉加载有数据但不足一面也认为加载了所有数据
                        loadMoreLayout(false);
                    }
                }
                break;
        }
        // Runs for every type, so the pull spinner stops even after a filter or header response.
        maketPtrScrollview.onRefreshComplete();
    }

    /**
     * Builds the strip only while the gallery is empty and the user has made no choice; later type
     * 0 responses leave an existing strip alone.
     */
    private void loadFirstClassData(){
        if(maketChoiceGallery.getChildCount()==0){
            firstClassBeens=FirstNetRequestController.singleInstance().getFirstClassBeens();
            if(!ifFirstChoice){
                refreshFirstTitle();
            }
        }
    }

    private void loadBannerData(){
        maketBannerBeens=FirstNetRequestController.singleInstance().getMaketBannerBeen();
        // A null banner list keeps the banner as it was.
        if (maketBannerBeens!=null) {
            maketBanner.setView(maketBannerBeens);
        }
    }

    /**
     * True hides the footer and enables both pull directions. False shows the footer and disables
     * pull-up, and the text depends on goodsSize: 0 shows the no-goods message, 1 to 10 leaves the
     * text invisible but still taking space, and more than 10 shows "no more content".
     */
    private void loadMoreLayout(boolean flag){
        if(flag){
            maketFpNoloadLayout.setVisibility(View.GONE);
            maketPtrScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        }else{
            maketFpNoloadLayout.setVisibility(View.VISIBLE);
            if(goodsSize==0){//第一次就没返回物品
                noMore.setVisibility(View.VISIBLE);
                noMore.setText(ResourceUtils.getString(R.string.no_class_goods));
            }else{
                if(goodsSize>0 && goodsSize<=10){
                    noMore.setVisibility(View.INVISIBLE);
                }else if(goodsSize>10){
                    noMore.setVisibility(View.VISIBLE);
                    noMore.setText(ResourceUtils.getString(R.string.no_more_content));
                }
            }
            maketPtrScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
