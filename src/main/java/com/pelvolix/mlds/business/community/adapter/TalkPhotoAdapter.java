/*
 * Shows the images of one talk in a grid. Each cell loads its picture through the application
 * image loader. When tapped, a cell opens PhotoViewByViewPagerActivity at its own index, passing
 * the whole image list.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论的图片Adapter
 */
public class TalkPhotoAdapter extends ListAdapter {

    /**
     * Chooses the image size: 1 loads the full url, and any other value loads the thumbnail url.
     */
    int tag = 0;

    public TalkPhotoAdapter(Context context, List<?> list, int tag) {
        super(context, list);
        this.tag = tag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = super.getView(position, convertView, parent);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The same default list logo serves as both placeholder images; for example, tag 0 with
        // the bean at position 2 loads that bean's thumbnail url.
        ZXYApplication.imageLoader.displayImage(tag == 1 ? getBean(position).getUrl() : getBean(position).getThumbnail_url(), holder.image, ImageLoaderHelper.configDisplay(com.hqft.mlds.business.main.R.drawable.common_list_item_default_logo, com.hqft.mlds.business.main.R.drawable.common_list_item_default_logo));
        // Replaced on every bind so a recycled cell opens the index it now shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("index", position);
                // The whole list is passed so the viewer can page through all images, starting at
                // the tapped index.
                params.put("serializeEntity", list);
                ActivityUtils.startActivity(context, PhotoViewByViewPagerActivity.class, params);
            }
        });

        return convertView;
    }

    static class Holder {
        private ImageView image;
    }

    /**
     * Unchecked cast: the list must hold only ImageBean items.
     */
    private ImageBean getBean(int position) {
        return (ImageBean) list.get(position);
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, com.hqft.mlds.business.main.R.layout.community_talk_gridview_imgs_item);
    }

}
