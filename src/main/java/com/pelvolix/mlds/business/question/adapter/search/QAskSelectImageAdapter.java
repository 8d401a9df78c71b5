/*
 * Shows the chosen local image paths as grid cells, each with a delete badge, plus one trailing
 * add cell while fewer than maxCount images are chosen. The host owns the list and this class only
 * reads it, so after adding or removing a path the host must refresh the adapter for the grid to
 * change. Taps go back through RecyclerViewOnclickInterface as a tag and a cell position.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 发问/回答/追问时已选图片的网格：每张图片一格（右上角可删除），不足最多张数时最后多一格“添加”。
 * 点图片或添加格回调 Click(v, "image", position)，点删除回调 Click(v, "delete", position)；
 * 添加格的 position 等于图片张数。
 */
public class QAskSelectImageAdapter extends BaseAdapter {

	/** 最多可选的图片张数（与相册选择的默认张数一致） */
	public static final int MAX_COUNT = 3;

	private Context context;
	private List<String> list;
	private RecyclerViewOnclickInterface onclickInterface;
	/**
	 * Cap on shown images; once the list reaches this size the add cell disappears.
	 */
	private int maxCount;

	public QAskSelectImageAdapter(Context context, List<String> list,
			RecyclerViewOnclickInterface onclickInterface) {
		this(context, list, onclickInterface, MAX_COUNT);
	}

	protected QAskSelectImageAdapter(Context context, List<String> list,
			RecyclerViewOnclickInterface onclickInterface, int maxCount) {
		this.context = context;
		this.list = list;
		this.onclickInterface = onclickInterface;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		int size = list == null ? 0 : list.size();
		// With maxCount 3: 0 images give 1 cell (only the add cell), 2 images give 3 cells, and 3
		// images give 3 cells with no add cell.
		return size < maxCount ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the list size are the add cell, which has no item.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cells are recycled, so each branch below resets the picture, badge and listeners instead
		// of relying on the inflated defaults.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.question_ask_select_image_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.selectImg);
		View delete = convertView.findViewById(R.id.deleteImg);
		if (position < list.size()) {
			ZXYApplication.imageLoader.displayImage("file://" + list.get(position), image);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onclickInterface != null) {
						onclickInterface.Click(v, "delete", position);
					}
				}
			});
		} else {
			// 添加格
			ZXYApplication.imageLoader.cancelDisplayTask(image);
			// The pending load was cancelled just above, so a recycled picture cell cannot later
			// overwrite this add icon.
			image.setImageResource(R.drawable.ask_heander);
			delete.setVisibility(View.GONE);
			// Clearing the listener keeps a reused cell from carrying a delete callback for a
			// stale position.
			delete.setOnClickListener(null);
		}
		// Picture cells and the add cell both report "image"; the host tells them apart by
		// comparing position with the image count.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickInterface != null) {
					onclickInterface.Click(v, "image", position);
				}
			}
		});
		return convertView;
	}
}
