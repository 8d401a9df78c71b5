package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

/**
 * Binds a HomeActBean to a two-column item, using the same type-to-placeholder and logo-level
 * mapping as the other activity adapters.
 */
public class ActTwoAdapter extends HomeBaseTwoAdapter {

	public ActTwoAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@Override
	public void initEvent(Object object) {
		// getType() must be non-null or the comparisons below throw.
		HomeActBean item = (HomeActBean) object;
		// An unmatched type keeps the course placeholder and the previous logo level.
		int resId = R.drawable.default_course;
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
			// Both exam types, "3" and "5", use level 4.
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
		// Both dates are needed for the range; with an end time alone nothing is set.
		if(!TextUtils.isEmpty(endTime)){
			if (!TextUtils.isEmpty(stTime))
		TextView(R.id.act_time).setText(TimeUtils.getYearTime(TimeUtils.switchMillionTime(stTime))+"~"+TimeUtils.getYearTime(TimeUtils.switchMillionTime(endTime)));
		}else{
			// With no end time the start string is shown as is, without formatting.
			if(stTime!=null)
		TextView(R.id.act_time).setText(stTime);
		}
		/**显示参与人数或报名人数*/
		if(HomeActLayout.NUM_SHOW==1){
			if(item.getType().equals("1")){
				String showNum = StringUtils.displayNum(0+"");
				String actSignUp = ResourceUtils.getString(R.string.recommend_act_sign_up).replace("%",showNum);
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
				// The span start is the first match of the count text, so an earlier identical
				// substring in the template shifts the highlight.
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
		// The base class runs after the fields are bound.
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_act_two_item;
	}

}
