/*
 * Shows one page of a goods-details screen, picked by the "layoutType" argument: either an HTML
 * description in a WebView, or a comment list with a link to write a new comment. Both pages read
 * their data from the GdNetRequestController singleton. describeCallBack and commentCallBack push
 * fresh data into the views. One scroll listener serves both pages: it sets the host's app bar
 * state and asks for the next page of comments once the list is scrolled to its end. isLoadingMore
 * and commentSize block a new page request until the last one is handled, and stop paging once a
 * page adds nothing.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.adapter.CommentGridAdapter;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.controller.ReplayListController;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisDetailActivity;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsFragment extends BaseFragment implements FragmentControlCallBack {

    /**
     * Values for the "layoutType" argument; any other value makes onCreateView return no view.
     */
    public static final int GOODS_DETAISL_LAYOUT = 0;
    public static final int COMMENT_LAYOUT = 1;
    /**
     * Request code used when opening a comment's detail screen for a result.
     */
    public static final int REQUEST_DETAIL_CODE = 2457;
    private View baseView;
    private int layoutType;
    private LinearLayout toCommentLayout;
    private NoScrollListView noScrollGridView;
    private WebView webView;
    private NestedScrollView nestedScrollView;
    private CommentGridAdapter adapter;
    private int pageNumber = 1;
    private List<DisBean> commentBeens = new ArrayList<>();
    private TextView textView;
    private LinearLayout gdPlaceLayout;
    private TextView loadMoreTv;
    /**
     * Set when a load-more request starts. commentCallBack clears it on a refresh or when a page
     * added items. It stays set once a page adds nothing, so no further requests fire.
     */
    private boolean isLoadingMore = false;

    //计算的相关参数
    private int loadHeight;
    /**
     * Heights measured on every scroll event and compared with the scroll view's visible height to
     * detect the end of the list.
     */
    private int placeHeight;
    private int offset;
    /**
     * Comment count taken when a load-more request starts; compared after the page arrives to see
     * whether anything was added.
     */
    private int commentSize;
    /**
     * Static, so it holds the id of the most recently tapped comment across all instances of this
     * fragment.
     */
    public static String comment_id;
    private ReplayListController controller = new ReplayListController((GoodsDetailsActivity)getActivity());

    /**
     * Stores the layout type in the arguments, where onCreateView reads it back, so instances must
     * be made here and not with the bare constructor.
     */
    public static GoodsDetailsFragment newInstance(int layoutType){
        GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutType",layoutType);
        goodsDetailsFragment.setArguments(bundle);
        return goodsDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layoutType = getArguments().getInt("layoutType");
        baseView = InflaterUtils.inflater(getActivity(),R.layout.maket_goods_details_vp_fragment_layout);
        toCommentLayout = (LinearLayout) baseView.findViewById(R.id.maket_gd_vp_fragment_to_comment_layout);
        noScrollGridView = (NoScrollListView) baseView.findViewById(R.id.maket_gd_vp_fragment_gv);
        webView = (WebView) baseView.findViewById(R.id.maket_gd_vp_fragment_webview);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        gdPlaceLayout = (LinearLayout) baseView.findViewById(R.id.gd_place_layout);
        loadMoreTv = (TextView) baseView.findViewById(R.id.gd_loadmore_tv);
        loadMoreTv.setText(ResourceUtils.getString(R.string.goods_details_no_more));
        nestedScrollView = (NestedScrollView) baseView.findViewById(R.id.maket_gd_vp_fragment_nsc);
        nestedScrollView.setFillViewport(true);

        // Registered for both layouts; the load-more test still runs on the description page,
        // where the list and load-more row are hidden.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The app bar state gets false once scrolled more than 10 pixels, true near the
                // top.
                if (scrollY>10){
                    ((GoodsDetailsActivity)getActivity()).setAppBarState(false);
                }else {
                    ((GoodsDetailsActivity) getActivity()).setAppBarState(true);
                }
                int top = loadMoreTv.getTop();
                int bottom = loadMoreTv.getBottom();
                loadHeight = bottom - top;

                int top1 = gdPlaceLayout.getTop();
                int bottom1 = gdPlaceLayout.getBottom();
                placeHeight = bottom1-top1;

                int gvBottom = noScrollGridView.getBottom();
                int nscTop = nestedScrollView.getTop();
                int nscBottom = nestedScrollView.getBottom();
                // offset is the visible height of the scroll view.
                offset = nscBottom - nscTop;
                if(!isLoadingMore){
                    // Fires only when the viewport height equals the list height left below the
                    // scroll position plus the placeholder and load-more rows. Example: a viewport
                    // of 1000, list bottom 1500, placeholder 100 and load-more row 50 trigger at
                    // scrollY 650, since 1500 - 650 + 100 + 50 = 1000. Because this is an equality
                    // test, a scroll that jumps past that position does not trigger it.
                    if(offset == gvBottom-scrollY+placeHeight+loadHeight){
                        isLoadingMore = true;
                        loadMoreTv.setText(ResourceUtils.getString(R.string.goods_details_load_more));
                        // Count is recorded before the request so commentCallBack can tell whether
                        // the new page added items.
                        commentSize = commentBeens.size();
                        GdNetRequestController.singleInstance().loadMoreNetRequest(getActivity());
                    }
                }
            }
        });

        switch (layoutType){
            case GOODS_DETAISL_LAYOUT:

                noScrollGridView.setVisibility(View.GONE);
                loadMoreTv.setVisibility(View.GONE);
                baseView.findViewById(R.id.maket_gd_vp_fragment_to_comment_layout).setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                // Integer division comes first: a 1920 px screen gives 1920/5 = 384, times 4 =
                // 1536.
                layoutParams.height = PhoneUtils.getScreenHeight(getActivity())/5*4;
                webView.setLayoutParams(layoutParams);
                webView.getSettings().setDefaultFontSize(DisplayUtils.sp2px(getActivity(),5));
                setDescribeText();
                break;
            case COMMENT_LAYOUT:

                webView.setVisibility(View.GONE);
                // The adapter is built over the list the controller holds at creation time.
                commentBeens = GdNetRequestController.singleInstance().getCommentBeen();
                adapter = new CommentGridAdapter(getActivity(),commentBeens);
                noScrollGridView.setAdapter(adapter);
                noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        comment_id = commentBeens.get(position).getMy_id();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("serializeEntity", commentBeens.get(position));
                        CommentOprateBean bean=new CommentOprateBean();
                        bean.setBusinessType("type_mall_goods");
                        bean.setBussionId(((GoodsDetailsActivity)getActivity()).getGoodsId());
                        bundle.putSerializable("CommentOprateBean", bean);
                        // The detail screen reads its controller from this static field, so the
                        // field is set before the activity is started.
                        DisDetailActivity.SimpleDetailControllerUtils.controller=controller;
                        Intent intent = new Intent(getActivity(),DisDetailActivity.class);
                        intent.putExtras(bundle);
                        ((GoodsDetailsActivity)getActivity()).setResumeRequest(true);
                        ActivityUtils.startActivityForResult(getActivity(),intent, REQUEST_DETAIL_CODE);
                    }
                });

                toCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GoodsDetailsActivity)getActivity()).setResumeRequest(true);
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        intent.putExtra("commentType",true);
                        intent.putExtra("goods_id",((GoodsDetailsActivity)getActivity()).getGoodsId());
                        getActivity().startActivity(intent);
                    }
                });
                break;
            default:

                // An unknown layout type yields no view at all.
                return null;
        }
        return baseView;
    }

    /**
     * 为webview设置内容  富文本
     */
    private void setDescribeText() {

        // The description is loaded as raw HTML with no base URL; UTF-8 is given in the MIME type
        // as well as in the default encoding set in onCreateView.
        String description = GdNetRequestController.singleInstance().getGdDescribeBean().getDescription();
        webView.loadData(description,"text/html; charset=UTF-8", null);
    }

    @Override
    public void describeCallBack() {
        // Only the description page shows the WebView, so the comment page ignores this callback.
        if (layoutType == GOODS_DETAISL_LAYOUT) {
            setDescribeText();
        }
    }

    @Override
    public void commentCallBack(Object... objects) {

        // objects[0] true means the list was reloaded from scratch; false means another page was
        // appended.
        boolean refresh = (boolean) objects[0];
        if(refresh){
            isLoadingMore = false;
            if(commentBeens != null){
                commentBeens.clear();
            }
            commentBeens.addAll(GdNetRequestController.singleInstance().getCommentBeen());
            adapter.notifyDataSetChanged();
            ((GoodsDetailsActivity)getActivity()).updateInfor();
        }else{
            commentBeens.addAll(GdNetRequestController.singleInstance().getCommentBeen());
            adapter.notifyDataSetChanged();
            // Example: 20 comments before the request and 30 after, so commentSize becomes 30 and
            // paging is allowed again. If it is still 20, the "no more" text is shown and
            // isLoadingMore stays true.
            if(commentSize!=commentBeens.size()){
                commentSize = commentBeens.size();
                isLoadingMore = false;
            }else {
                loadMoreTv.setText(ResourceUtils.getString(R.string.goods_details_no_more));
            }
        }
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }
}
