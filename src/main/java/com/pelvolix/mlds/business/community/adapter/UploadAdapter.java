/*
 * Shows the images picked for a new talk plus one trailing add-image cell, built over the list
 * from UploadBitmap.bmp. Each picked-image cell has a delete button that removes its entry from
 * that list and refreshes the grid.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

/**
 * 上传图片的Adapter
 */
public class UploadAdapter extends ListAdapter {

    public UploadAdapter(Context context) {
        super(context, UploadBitmap.bmp);
    }

    @Override
    public int getCount() {
        // One extra cell for the add button; for example, two images give a count of 3, with
        // position 2 as the add cell.
        return list.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = super.getView(position, convertView, parent);
            holder = new ViewHolder();
            initView(convertView, holder);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        displayData(position, holder);

        // Bound again on every call so the captured position matches the cell now shown.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(list) && position <= list.size()) {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        holder.deleteImg = (ImageView) convertView.findViewById(R.id.iv_delete);
    }

    private void displayData(int position, ViewHolder holder) {
        // The last position is the add cell; it has no bean, so getBean must not be called for it.
        if (position == list.size()) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.common_icon_upload_img));
            // With three images the add cell sits at position 3 and is hidden.
            holder.image.setVisibility(position == 3 ? View.GONE : View.VISIBLE);

            holder.deleteImg.setVisibility(View.GONE);
        } else {
            holder.image.setImageBitmap(getBean(position).getBitmap());
            holder.image.setVisibility(View.VISIBLE);
            holder.deleteImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unchecked cast: the list must hold only UploadBitmapBean items.
     */
    private UploadBitmapBean getBean(int position) {
        return (UploadBitmapBean) list.get(position);
    }

    static class ViewHolder {
        private ImageView image, deleteImg;
    }

    /**
     * 自定义View
     *
     * @return
     */
    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.community_send_talk_gridview_item);
    }

}
