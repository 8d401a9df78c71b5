/*
 * List adapter that fills each menu row with a MenuBean's title and icon, reusing row views
 * through a ViewHolder stored in the view tag. The row whose position equals selectItem gets the
 * pressed background, and every other row is reset to transparent, so a recycled view never keeps
 * a stale highlight. setSelectItem only stores the index; the change shows on the next getView
 * pass.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.MenuBean;
import com.pelvolix.mlds.business.main.view.MenuFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * Description : MENU 适配器
 */
public class MenuListAdapter extends ListAdapter{
	private Context context;
	
	public MenuListAdapter(Context context,List<MenuBean> list,MenuFragment menuFragment) {
		super(context, list);
		this.context = context;
	}


	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		MenuBean entity 	= (MenuBean)list.get(position);	

		if(convertView == null)
		{
			// The base adapter supplies the new row view; the child views are looked up once and
			// cached in the tag.
			convertView = super.getView(position, convertView,parent);
			viewHolder = new ViewHolder();
			viewHolder.menu_bg_layout = (RelativeLayout) convertView.findViewById(R.id.menu_bg_layout);
			viewHolder.imgIcon  = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.txtTitle = (TextView)  convertView.findViewById(R.id.title);					    
			convertView.setTag(viewHolder);				
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.txtTitle.setText(entity.getTitle());
		viewHolder.imgIcon.setImageResource(entity.getIcon());
		
		// For example, after setSelectItem(2), only position 2 is highlighted. With the default of
		// -1, no row is.
		if (position == selectItem) {
			viewHolder.menu_bg_layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.home_icon_nav_bg_pre));
		} else {
			viewHolder.menu_bg_layout.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
		}
		return convertView;
	}
	
	/**
	 * -1 means no row is selected.
	 */
	private int selectItem = -1;
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class ViewHolder
	{
		public RelativeLayout menu_bg_layout;
		public ImageView imgIcon;
		public TextView txtTitle;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflated with no parent, so root layout params from the XML are not applied.
		return LayoutInflater.from(context).inflate(R.layout.main_fragment_menu_item, null);
	}
}
