/*
 * Binds TopicDetailsBean items to rows from topic_details_list_item, where reference type "0"
 * marks a course and any other value is treated as a document. getView reuses a ViewHolder cached
 * in the row tag, then runs displayTag before displayData, so visibility, colors and the tag label
 * are set before the text and cover are filled. Course rows show the hour and score with their
 * icons and use a fixed course cover fallback. Other rows hide the score and both icons, show a
 * trimmed time in the hour field, and take a fallback cover from the file type through isType.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TopicDetailsAdapter extends ListAdapter{

	
	
	public TopicDetailsAdapter(Context context, List list) {
		super(context, list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both calls also run for recycled rows, so every visibility and color is set again for
		// each position instead of being left from the row's previous item.
		displayTag(position, holder);
		displayData(position, holder);
		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		holder.name.setText("" + getBean(position).getName());
		holder.description.setText("" + getBean(position).getDescription());
		// Html.fromHtml parses the built strings, so any markup in the resource strings or bean
		// values is rendered rather than shown as raw text.
		holder.courseHour.setText(Html.fromHtml(""+isCourserHour(position)));
		holder.courseScore.setText(Html.fromHtml(""+isCourseScore(position,holder)));
		// Course rows use the fixed course fallback cover. Any other reference type picks one from
		// the type string, which must be non-null because isType lowercases it.
		if(StringUtils.isEquals(getBean(position).getReference_type(), "0")){
			ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(),R.drawable.default_course);
		}else{
			int intType = isType(getBean(position).getType());
			ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(),intType);
		}
		
	}


	private void displayTag(int position, ViewHolder holder) {
		if(StringUtils.isEquals(getBean(position).getReference_type(), "0")){
			holder.courseHourTag.setVisibility(View.VISIBLE);
			holder.courseScoreTag.setVisibility(View.VISIBLE);
			holder.courseScore.setVisibility(View.VISIBLE);
		}else{
			holder.courseHourTag.setVisibility(View.GONE);
			holder.courseScoreTag.setVisibility(View.GONE);
			holder.courseScore.setVisibility(View.GONE);
		}

		int hourTagColor = R.color.communtiy_number_color ;
		holder.courseHour.setTextColor(ResourceUtils.getColor(hourTagColor));
		
		// isCourseScore sets this same color again later in displayData, so the final score color
		// comes from there.
		int scoreTagColor = !StringUtils.isEquals(getBean(position).getReference_type(), "0") ? R.color.brief_color : R.color.communtiy_number_color;
		holder.courseScore.setTextColor(ResourceUtils.getColor(scoreTagColor));
		
		int strId = StringUtils.isEquals(getBean(position).getReference_type(), "0") ? R.string.topic_course : R.string.topic_doc;
		holder.tag.setText(ResourceUtils.getString(strId));
		int colorId = StringUtils.isEquals(getBean(position).getReference_type(), "0") ? R.drawable.common_lab_blue : R.drawable.common_lab_yellow;
		holder.tag.setBackgroundDrawable(ResourceUtils.getDrawable(colorId));
		holder.tag.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
	}
	
	
	private String isCourserHour(int position){
		// A course shows the hour label followed by the formatted course_hour. A document shows
		// the time label followed by the time cut by getTtime.
		String courseHourStr = StringUtils.isEquals(getBean(position).getReference_type(), "0") ?
				ResourceUtils.getString(R.string.topic_course_hour) + StringUtils.displayNum(getBean(position).getCourse_hour())
				: ResourceUtils.getString(R.string.topic_doc_time) + getTtime(position);
		return courseHourStr;
	}
	
	
	/**
	 * Besides building the text, this method sets the score view's color, so it needs a holder
	 * that is already bound to this row.
	 */
	private String isCourseScore(int position,ViewHolder holder){
		String courseScoreStr = "";
		// Document rows also get time text here, but displayTag has already hidden courseScore for
		// them.
		if(StringUtils.isEquals(getBean(position).getReference_type(), "0")){
			courseScoreStr = ResourceUtils.getString(R.string.topic_course_score) + getBean(position).getScore();
			holder.courseScore.setTextColor(ResourceUtils.getColor(R.color.communtiy_number_color));
		}
		else {
			courseScoreStr = ResourceUtils.getString(R.string.topic_doc_time) + getTtime(position);
			holder.courseScore.setTextColor(ResourceUtils.getColor(R.color.brief_color));
		}
		return courseScoreStr;
	}
	
	
	private String getTtime(int position){
		// A null or empty time gives an empty string. Otherwise at most the first 11 characters of
		// the time are kept.
		if(StringUtils.isEmpty(getBean(position).getTime())){
			return "";
		}
		// A 19-character time keeps characters 0 to 10, while a 5-character time is returned
		// whole.
		return getBean(position).getTime().substring(0, Math.min(11, getBean(position).getTime().length()));
	}
	
	
	private void initView(View v,ViewHolder holder){
		holder.name = (TextView) v.findViewById(R.id.more_live_tv_name);
		holder.description = (TextView) v.findViewById(R.id.tv_description);
		holder.courseHour = (TextView) v.findViewById(R.id.tv_course_hour);
		holder.courseScore = (TextView) v.findViewById(R.id.tv_course_score);
		holder.tag = (TextView) v.findViewById(R.id.tv_status);
		holder.cover = (ImageView) v.findViewById(R.id.iv_cover);
		holder.courseHourTag = (ImageView) v.findViewById(R.id.iv_course_hour);
		holder.courseScoreTag = (ImageView) v.findViewById(R.id.iv_course_score);
	}
	
	
	static class ViewHolder{
		public TextView name;
		public TextView description;
		public TextView courseHour;
		public TextView courseScore;
		public TextView tag;
		public ImageView cover;
		public ImageView courseHourTag;
		public ImageView courseScoreTag;
	}
	
	
	/**获取列表Bean*/
	private TopicDetailsBean getBean(int position){
		return (TopicDetailsBean) list.get(position);
	}

	
	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_details_list_item);
	}

	
	/**根据文件类型返回默认封面图，较长的扩展名需先判断*/
	private int isType(String str){
		// For example, "Report.DOCX" becomes "report.docx", fails the txt and pdf checks, and
		// returns default_docx before the doc check is reached. "a.txt.pdf" matches txt first. A
		// string matching no check, such as "zip", falls through to default_knowledge.
		String strr = str.toLowerCase();
		if(strr.contains("txt"))
			return R.drawable.default_txt;
		else if(strr.contains("pdf"))
			return R.drawable.default_pdf;
		else if(strr.contains("docx"))
			return R.drawable.default_docx;
		else if(strr.contains("doc"))
			return R.drawable.default_doc;
		else if(strr.contains("pptx"))
			return R.drawable.default_pptx;
		else if(strr.contains("ppt"))
			return R.drawable.default_ppt;
		else if(strr.contains("xlsx"))
			return R.drawable.default_xlsx;
		else if(strr.contains("xls"))
			return R.drawable.default_xls;
		else if(strr.contains("mp4"))
			return R.drawable.default_mp4;
		else if(strr.contains("mp3"))
			return R.drawable.default_mp3;
		else if(strr.contains("epub"))
			return R.drawable.default_epub;
		return R.drawable.default_knowledge;
	}
}
