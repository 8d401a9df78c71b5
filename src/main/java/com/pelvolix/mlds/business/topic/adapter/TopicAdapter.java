/*
 * Binds a list of TopicBean items to rows built from topic_list_item, showing a title, a
 * description, three counts and a cover image. getView creates a ViewHolder only when no recycled
 * row is passed in and stores it in the row's tag. On every call it refills the holder through
 * displayData, so a recycled row never keeps the previous item's values.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TopicAdapter extends ListAdapter{

	public TopicAdapter(Context context, List list) {
		super(context, list);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(null == convertView){
			holder = new ViewHolder();
			// The row comes from the base class, and initView expects it to contain every id it
			// looks up.
			convertView = super.getView(position, convertView, parent);
			initView(convertView,holder);
			convertView.setTag(holder);
		}else{
			// A recycled row carries the holder set when it was created, because each new row gets
			// its tag before it is returned.
			holder = (ViewHolder) convertView.getTag();
		}
		
		displayData(position, holder);
		
		
		return convertView;
	}


	private void displayData(int position, ViewHolder holder) {
		// Each value is prefixed with an empty string so that any type becomes text for setText;
		// the three counts also go through StringUtils.displayNum.
		holder.name.setText("" + getBean(position).getTitle());
		holder.description.setText("" + getBean(position).getDescription());
		holder.courseNum.setText(StringUtils.displayNum("" + getBean(position).getCourse_count()));
		holder.docNum.setText(StringUtils.displayNum("" + getBean(position).getDoc_count()));
		holder.browseNum.setText(StringUtils.displayNum("" + getBean(position).getBrowse_count()));
		// default_spceial is passed as the fallback image for the cover load.
		ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(),R.drawable.default_spceial);
	}
	
	
	private void initView(View v,ViewHolder holder){
		holder.name = (TextView) v.findViewById(R.id.more_live_tv_name);
		holder.description = (TextView) v.findViewById(R.id.tv_description);
		holder.courseNum = (TextView) v.findViewById(R.id.tv_course_num);
		holder.docNum = (TextView) v.findViewById(R.id.tv_doc_num);
		holder.browseNum = (TextView) v.findViewById(R.id.tv_browse_num);
		holder.cover = (ImageView) v.findViewById(R.id.iv_cover);
	}

	
	
	static class ViewHolder{
		public TextView name;
		public TextView description;
		public TextView courseNum;
		public TextView docNum;
		public TextView browseNum;
		public ImageView cover;
	}
	
	
	private TopicBean getBean(int position){
		return (TopicBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_list_item);
	}

}
