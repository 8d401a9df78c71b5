package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

/**
 * Binds a HomeActBean to one vertical list item, using the same type mapping as the horizontal
 * adapter.
 */
public class ActListAdapter extends HomeBaseListAdapter {

	public ActListAdapter(Context context, List<?> list) {
		super(context, list);
		
	}
	
	@Override
	public void initEvent(Object object) {
		// A null type throws on the first equals call.
		HomeActBean item = (HomeActBean) object;
		int resId = R.drawable.default_course;
		// Types outside "1" to "5" keep the course placeholder and do not reset the status logo
		// level.
		if (item.getType().equals("1")) {
			resId = R.drawable.default_class;
			ResourceUtils.getString(R.string.home_act_status_logo_class);
			ImageView(R.id.status_type_logo).setImageLevel(1);
		}else if (item.getType().equals("2")) {
			resId = R.drawable.default_survey;
			ResourceUtils.getString(R.string.home_act_status_logo_survey);
			ImageView(R.id.status_type_logo).setImageLevel(2);
		}else if (item.getType().equals("3")) {
			resId = R.drawable.default_exam;
			ResourceUtils.getString(R.string.home_act_status_logo_signup_exam);
			// "3" and "5" both map to level 4 and the exam placeholder.
			ImageView(R.id.status_type_logo).setImageLevel(4);
		}else if(item.getType().equals("4")){
			resId = R.drawable.default_live;
			ResourceUtils.getString(R.string.home_act_status_logo_gensee);
			ImageView(R.id.status_type_logo).setImageLevel(3);
		}else if (item.getType().equals("5")) {
			resId = R.drawable.default_exam;
			ResourceUtils.getString(R.string.home_act_status_logo_model_exam);
			ImageView(R.id.status_type_logo).setImageLevel(4);
		}
		
		ImageLoadDefault(R.id.more_survey_logo_Img, resId, item.getCover());//加载图标
		TextView(R.id.more_survey_titleTxt).setText(item.getName());//加载标题
		/**加载图标底部文字*/
		String stTime = item.getBegin_time(),endTime=item.getEnd_time();
		// A range is shown only when both times are non-empty; an end time with no start leaves
		// the time text untouched.
		if(!TextUtils.isEmpty(endTime)){
			if (!TextUtils.isEmpty(stTime))
		TextView(R.id.act_time).setText(TimeUtils.getYearTime(TimeUtils.switchMillionTime(stTime))+"~"+TimeUtils.getYearTime(TimeUtils.switchMillionTime(endTime)));
		}else{
			// Unlike the horizontal adapter, the raw start string is shown here without
			// formatting.
			if(stTime!=null)
		TextView(R.id.act_time).setText(stTime);
		}
		
		// NUM_SHOW 1 forces a zero count; 0 uses the attend number; other values skip this text.
		if(HomeActLayout.NUM_SHOW==1){
			if(item.getType().equals("1")){
				String showNum = StringUtils.displayNum(0+"");
				String actSignUp = ResourceUtils.getString(R.string.recommend_act_sign_up).replace("%",showNum);
				// The span starts at the first occurrence of the count in the filled template and
				// runs for its length, e.g. index 3 and length 2 give 3 to 5.
				int indx = actSignUp.indexOf(showNum);
				int end = indx+StringUtils.displayNum(0+"").length();
				SkinTextView(R.id.act_content).setText(actSignUp);
				SkinTextView(R.id.act_content).setPartText(indx,end);
			}else{
				String showNum = StringUtils.displayNum(0+"");
				String recommendActJoin = ResourceUtils.getString(R.string.recommend_act_join).replace("%",showNum);
				int indx = recommendActJoin.indexOf(showNum);
				int end = indx+StringUtils.displayNum(0+"").length();
				SkinTextView(R.id.act_content).setText(recommendActJoin);
				SkinTextView(R.id.act_content).setPartText(indx,end);
			}
		}else if(HomeActLayout.NUM_SHOW==0){
			if(item.getType().equals("1")){
				String count = item.getAttend_num()+"";
				String actSignUp = ResourceUtils.getString(R.string.recommend_act_sign_up).replace("%",StringUtils.displayNum(count+""));
				int indx = actSignUp.indexOf(StringUtils.displayNum(count+""));
				int end = indx+StringUtils.displayNum(count+"").length();
				SkinTextView(R.id.act_content).setText(actSignUp);
				SkinTextView(R.id.act_content).setPartText(indx,end);
			}else{
				String count = item.getAttend_num()+"";
				String recommendActJoin = ResourceUtils.getString(R.string.recommend_act_join).replace("%",StringUtils.displayNum(count));
				int indx = recommendActJoin.indexOf(StringUtils.displayNum(count));
				int end = indx+StringUtils.displayNum(count).length();
				SkinTextView(R.id.act_content).setText(recommendActJoin);
				SkinTextView(R.id.act_content).setPartText(indx,end);
			}
		}
		// Called after the fields are bound.
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_act_list_item;
	}

}
