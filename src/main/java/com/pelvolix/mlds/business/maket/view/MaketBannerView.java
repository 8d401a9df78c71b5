/*
 * Shows a banner of market images that adapts to how many image URLs it is given. setView copies
 * each bean's image URL into dataUrl, a list the pager adapter holds by reference. showBanner then
 * chooses a layout: with zero or one URL a single ImageView shows the image or a default drawable
 * and the pager is hidden; with more, an auto-scrolling pager is shown over a huge virtual page
 * count, mapping positions onto URLs by modulo. showType switches between the home layout, which
 * shows titles and indicator dots and opens BannerDetailActivity on tap, and another layout, which
 * shows an "n/total" page counter in a square at the bottom right. Touching the pager pauses
 * auto-scroll, and lifting the finger resumes it.
 */
package com.pelvolix.mlds.business.maket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.view.BannerDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.LocalPictureUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class MaketBannerView extends RelativeLayout {

    String TAG = MaketBannerView.class.getSimpleName();
    private Context mContext;
    /*---------头部 image 区域-----------*/

    private ImageView zeroOrOneImg;
    private AutoScrollViewPager homePager;
    private CirclePageIndicator mIndicator;
    private TextView bannerTitle;
    private View bannerTitleLayout;

    private List<MaketBannerBean> banners;//记录轮番ViewPager里面的所有图片

    private List<View> bannerViews;
    private LocalPictureUtils lpUtils;
    private MallPagerAdapter mallPagerAdapter;
    /**
     * Defaults to the home layout until showType is called; this flag picks default drawables,
     * click behaviour and title text throughout.
     */
    private boolean mIsFirstLayout = true;//轮番是否在首页

    private boolean firstTime = true;
    private int times;
    private boolean zeroFlag = false;

    /**
     * This exact list object is shared with MallPagerAdapter, so it must be changed in place
     * (clear/add) and never reassigned.
     */
    private ArrayList<String> dataUrl = new ArrayList<String>();
    private SpannableString spannableString;

    public MaketBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.maket_banner_view, this, true);
        initView();
        initEvent();
    }

    public void showType(boolean isFirstLayout) {
        mIsFirstLayout = isFirstLayout;
        try {
            // This sits in a try block because banners is null before the first setView and can be
            // empty afterwards.
            bannerTitle.setText(banners.get(0).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!mIsFirstLayout) {//非首页时隐藏指示器，在右下角显示页码
            mIndicator.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams)
                    bannerTitleLayout.getLayoutParams(); //取控件当前的布局参数
            // The counter box is square and sized to 11.2% of the screen width; for example, 1080
            // px gives (int) 120.96 = 120 px on each side.
            layoutParams.width = (int) (PhoneUtils.getScreenWidth(mContext) * 0.112);
            layoutParams.height = layoutParams.width;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DisplayUtils.dip2px(mContext, 10);
            layoutParams.setMargins(0, 0, margin, margin);

            bannerTitleLayout.setLayoutParams(layoutParams);
            bannerTitleLayout.setBackgroundResource(R.drawable.maket_banner_show_layout);//设置背景
            // This reuses the counter text built most recently by initEvent or loadViewPagerData.
            bannerTitle.setText(spannableString);
        } else {
            // In the home layout the box is made fully transparent and the title text is hidden.
            bannerTitleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            bannerTitle.setVisibility(GONE);
        }
    }

    private void initView() {
        zeroOrOneImg = (ImageView) findViewById(R.id.singleImg);
        zeroOrOneImg.setScaleType(ImageView.ScaleType.FIT_XY);
        homePager = (AutoScrollViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        bannerTitle = (TextView) findViewById(R.id.txtInfo);
        bannerTitleLayout = findViewById(R.id.maket_banner_show_layout);

    }

    private void initEvent() {
        lpUtils = new LocalPictureUtils();
        bannerViews = new ArrayList<View>();
        defaultBanner();
        // defaultBanner has just added one view, so this starts as "1/1". The first character is
        // sized at 34 px and characters 1 to 3 at 24 px, so "1/5" renders a large "1" and a
        // smaller "/5".
        spannableString = new SpannableString("1/" + bannerViews.size());
        spannableString.setSpan(new AbsoluteSizeSpan(34), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Clears the previous list before adopting the new one, unless the new one is that same list;
     * the previous list may be the caller's own list, which is emptied. A null or empty argument becomes an empty list, so later code may
     * use banners without a null check.
     */
    public void setView(List<MaketBannerBean> banners) {
        if (this.banners != null && this.banners != banners) {
            this.banners.clear();
        }
        if (bannerViews != null) {
            bannerViews.clear();
        }
        this.banners = banners;
        if (this.banners == null || this.banners.size() == 0) {
            this.banners = new ArrayList<>();
        }
        // dataUrl must be filled before showBanner, because both the loader and the zero/one/many
        // branch read its size.
        setBannerItem(this.banners);
        showBanner();
    }


    private void setBannerItem(List<MaketBannerBean> banners) {
        String itemImage;
        if (banners != null) {
            // setView never passes null, so in practice the URLs are always rebuilt from scratch;
            // a null image string is still added and counted.
            dataUrl.clear();
            for (int i = 0; i < banners.size(); i++) {
                // 加载网络图片
                itemImage = banners.get(i).getImage();
                dataUrl.add(itemImage);
            }
        }

    }

    /**
     * 展现banner
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showBanner() {
        // loadViewPagerData always runs first and may start auto-scroll; the zero and one branches
        // below stop it again.
        loadViewPagerData();
        int defaultImage;
        if (mIsFirstLayout) {
            defaultImage = R.drawable.appbanner;
        } else {
            defaultImage = R.drawable.new_shopbig_nopic2x;
        }
        //空图像
        if (dataUrl.size() == 0) {
            stopViewPagerScroll();
            zeroOrOneImg.setVisibility(VISIBLE);
            // All three display options point at defaultImage, so this placeholder string ends up
            // showing the default drawable.
            ZXYApplication.imageLoader.displayImage("---", zeroOrOneImg,
                    ImageLoaderHelper.configDisplay(defaultImage,
                            defaultImage, defaultImage));
            //点击事件
            zeroOrOneImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            homePager.setVisibility(INVISIBLE);
        } else if (dataUrl.size() == 1) {//一个图像
            stopViewPagerScroll();
            zeroOrOneImg.setVisibility(VISIBLE);
            ZXYApplication.imageLoader.displayImage(dataUrl.get(0), zeroOrOneImg,
                    ImageLoaderHelper.configDisplay(defaultImage, defaultImage,
                            defaultImage));

            zeroOrOneImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //品牌风采
                    if (mIsFirstLayout) {
                        // Index 0 is valid here because dataUrl was built from banners and holds
                        // exactly one entry.
                        MaketBannerBean bannerBean = banners.get(0);
                        String bannerInfo = bannerBean.getUrl();
                        String bannerTitle = bannerBean.getTitle();
                        // The detail screen opens only when the banner has a non-empty link; it
                        // receives that link as "info" and the title as "title".
                        if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo)) {
                            Intent intent = new Intent(mContext, BannerDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("info", bannerInfo);
                            bundle.putString("title", bannerTitle);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            homePager.setVisibility(INVISIBLE);


        } else if (dataUrl.size() > 1) {//多个图像
            // With more than one URL, only the pager shows; the single image is removed from
            // layout with GONE.
            zeroOrOneImg.setVisibility(GONE);
            homePager.setVisibility(VISIBLE);
        }
    }

    /**
     * 轮番图adapter
     */
    private void loadViewPagerData() {
        // Because getItemPosition returns POSITION_NONE, this notification rebuilds every page, so
        // the new URLs replace the old images.
        mallPagerAdapter.notifyDataSetChanged();

        stopViewPagerScroll();
        if (dataUrl.size() == 0) {
            stopViewPagerScroll();
        } else {
            startViewPagerScroll(2000);
        }

        // The indicator is re-bound on each load so its dot count follows the current number of
        // URLs.
        mIndicator.setCircleStatus(true, dataUrl.size());
        mIndicator.setViewPager(homePager);
        if (!mIsFirstLayout) {
            // This builds the counter text for the non-home layout; when times equals 2, the total
            // is forced to "2" whatever dataUrl holds.
            spannableString = new SpannableString("1/" + dataUrl.size());
            if (times == 2) {
                spannableString = new SpannableString("1/2");
            }
            spannableString.setSpan(
                    new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 17)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 12)), 1, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTitle.setText(spannableString);
        }

        // The listener is replaced on each load, so it always reads the current dataUrl and
        // banners.
        homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    if (dataUrl != null && dataUrl.size() > 0) {
                        // Pager positions are virtual and are folded onto real banners. For
                        // example, with 3 URLs the starting position 1073741823 gives 1073741823 %
                        // 3 = 0, the first banner.
                        final int pos = position % dataUrl.size();
                        // The dots only move when there is more than one image.
                        if (dataUrl.size() > 1)
                            mIndicator.setCurrentItem(pos);

                        //首页显示banner中的title，否则显示页码
                        if (mIsFirstLayout) {
                            // banners and dataUrl have the same length by construction, so pos is
                            // a valid index into both.
                            bannerTitle.setText(banners.get(pos).getTitle());
                        } else {
                            // The counter reads (pos + 1) over the total, so the third of five
                            // images reads "3/5".
                            spannableString = new SpannableString((pos + 1)
                                    + "/" + dataUrl.size());
                            if (times == 2) {
                                spannableString = new SpannableString((pos + 1)
                                        + "/2");
                            }
                            spannableString.setSpan(
                                    new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext,
                                            17)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(
                                    new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext,
                                            12)), 1, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            bannerTitle.setText(spannableString);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        //OnTouch事件
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move pause auto-scroll, and up resumes it only when there are URLs. A
                // cancel event falls to default and leaves scrolling stopped.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //按下
                        stopViewPagerScroll();

                        break;
                    case MotionEvent.ACTION_UP: // 松开
                        if (dataUrl.size() < 1) { //当data集合为空时
                            stopViewPagerScroll();
                        } else {
                            startViewPagerScroll(2000);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE: //滑动
                        stopViewPagerScroll();
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        };

        homePager.setOnTouchListener(onTouchListener);
    }

    /**
     * 开启轮播
     */
    public void startViewPagerScroll(int time) {
        // The interval and the disabled border animation are set after startAutoScroll receives
        // time, and the interval is always 2000.
        homePager.startAutoScroll(time);
        //两秒切换一张图片
        homePager.setInterval(2000);
        //禁止边界动画
        homePager.setBorderAnimation(false);
    }

    /**
     * 停止轮播
     */
    public void stopViewPagerScroll() {
        homePager.stopAutoScroll();
    }

    /**
     * 默认轮播图
     */
    private void defaultBanner() {
        // The placeholder view goes into bannerViews, which the pager adapter does not read; the
        // adapter works only from dataUrl.
        ImageView image = new ImageView(mContext);
        image.setImageBitmap(((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.new_shopbig_nopic2x)).getBitmap());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerViews.add(image);
        // The adapter is created only once, and it is bound to the dataUrl list object that later
        // loads refill.
        if (mallPagerAdapter == null) {
            mallPagerAdapter = new MallPagerAdapter(dataUrl, mContext);
            homePager.setAdapter(mallPagerAdapter);
            // 1073741823 is Integer.MAX_VALUE / 2, so the pager starts in the middle of its
            // virtual range and can be swiped a very long way in either direction.
            homePager.setCurrentItem(1073741823);
            mallPagerAdapter.notifyDataSetChanged();
        }
    }

    /*
    * viewpager 的适配器
    * */
    class MallPagerAdapter extends PagerAdapter {

        /**
         * This is the outer dataUrl object, so refills done by setBannerItem show up here without
         * rebuilding the adapter.
         */
        private ArrayList<String> dataUrl;
        private Context context;

        public MallPagerAdapter(ArrayList<String> dataUrl, Context context) {
            this.dataUrl = dataUrl;
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The effectively endless count lets the banner loop; instantiateItem maps each
            // position back onto a real URL.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int defaultImage;
            if (mIsFirstLayout) {
                defaultImage = R.drawable.appbanner;
            } else {
                defaultImage = R.drawable.new_shopbig_nopic2x;
            }

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            final String url;

            // With no URLs, each page shows the default drawable and gets no click listener.
            if (dataUrl.isEmpty()) {
                imageView.setImageResource(defaultImage);
            } else {
                url = dataUrl.get(position % dataUrl.size());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsFirstLayout) {
                            // The index is computed from dataUrl's size at tap time, so it tracks
                            // the current list rather than the one present when the page was
                            // created.
                            MaketBannerBean bannerBean = banners.get(position % dataUrl.size());
                            //品牌风采
                            String bannerInfo = bannerBean.getUrl();
                            String bannerTitle = bannerBean.getTitle();
                            if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo)) {
                                Intent intent = new Intent(mContext, BannerDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("info", bannerInfo);
                                bundle.putString("title", bannerTitle);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
                ZXYApplication.imageLoader.displayImage(url, imageView, ImageLoaderHelper.configDisplay(defaultImage,
                        defaultImage, defaultImage));
            }
            container.addView(imageView);

            return imageView;
        }

    }


}
