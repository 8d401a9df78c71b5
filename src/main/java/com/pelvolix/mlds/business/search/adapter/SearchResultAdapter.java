/*
 * Binds search hits to result rows: each row shows the hit's id, name and description and, unless
 * the search type is "4", a cover image loaded through the application's shared image loader.
 * Callers pass the result list and a drawable resource, then call setSearchType before the list is
 * drawn, since getView checks that type for every row.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 搜索结果列表的adapter
 */

@SuppressLint("InflateParams")
public class SearchResultAdapter extends ListAdapter {

    /**
     * The same list object given to the superclass, cast to ArrayList<SearchTypeBean>; a List of
     * another implementation class makes the constructor throw ClassCastException.
     */
    private ArrayList<SearchTypeBean> list;
    /**
     * Drawable resource id passed as all three arguments of ImageLoaderHelper.configDisplay when a
     * cover is loaded.
     */
    private int drawable;
    /**
     * Compared with "4" in getView; null or any other value takes the cover branch.
     */
    private String searchType;

    public SearchResultAdapter(Context context, List<?> list, int drawable) {
        super(context, list);
        this.list = (ArrayList<SearchTypeBean>) list;
        this.drawable = drawable;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        super.getView(position, view, parent);
        final ViewHolder holder;
        // A null view means there is no row to reuse: the row comes from super.getView, and its
        // child views are looked up once and kept in a ViewHolder tag, which recycled rows read
        // back.
        if (view == null) {
            holder = new ViewHolder();
            view = super.getView(position, view, parent);
            holder.search_result_id = (TextView) view.findViewById(R.id.search_result_id);
            holder.search_title = (EmojiTextView) view.findViewById(R.id.search_title);
            holder.search_brife = (EmojiTextView) view.findViewById(R.id.search_brife);
            holder.search_iamge = (ImageView) view.findViewById(R.id.iv_cover);
            holder.layout_cover = (LinearLayout) view.findViewById(R.id.layout_cover);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.search_result_id.setText(list.get(position).getMy_id());
        // Type "4" rows hide the cover layout and load no image. Rows are recycled, so the other
        // branch must set the layout back to VISIBLE.
        if ("4".equals(searchType)) {
            holder.layout_cover.setVisibility(View.GONE);
            holder.search_title.setText(list.get(position).getName());
            holder.search_brife.setText(list.get(position).getDescription());

        } else {
            holder.layout_cover.setVisibility(View.VISIBLE);
            holder.search_title.setText(list.get(position).getName());
            holder.search_brife.setText(list.get(position).getDescription());
            ZXYApplication.imageLoader.displayImage(list.get(position).getCover(), holder.search_iamge, ImageLoaderHelper.configDisplay(drawable, drawable, drawable));


        }


        return view;
    }

    @Override
    public View inflate() {
        return LayoutInflater.from(context).inflate(R.layout.search_result_list_item, null);
    }

    private final class ViewHolder {

        public LinearLayout layout_cover;
        public TextView search_result_id;
        public EmojiTextView search_title;
        public EmojiTextView search_brife;
        public ImageView search_iamge;


    }
}
