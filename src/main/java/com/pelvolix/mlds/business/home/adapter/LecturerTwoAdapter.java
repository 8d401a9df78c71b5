/*
 * Binds HomeLecturerBean items in a HomeBaseTwoAdapter. The head photo is loaded with a
 * placeholder chosen by sex code, then the name and org name are set, then the superclass
 * initEvent runs. Item size comes from ViewAdapterConstant's getTwoLec helpers.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;

import java.util.List;

/***
 * 首页讲师双列模块
 * 
 *
 */
public class LecturerTwoAdapter extends HomeBaseTwoAdapter  {

	public LecturerTwoAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		// Every item in the list given to the constructor must be a HomeLecturerBean, otherwise
		// this cast throws ClassCastException.
		HomeLecturerBean doc =(HomeLecturerBean) object;
		// Same mapping as the other lecturer adapters: "1" man, "2" woman, any other value the
		// generic teacher placeholder.
		if(doc.getSex().equals("1")){
			ImageLoadDefault(R.id.more_survey_logo_Img,
					R.drawable.default_teacher_man,doc.getHead_photo());
		}else if(doc.getSex().equals("2")){
			ImageLoadDefault(R.id.more_survey_logo_Img,
					R.drawable.default_teacher_woman,doc.getHead_photo());
		}else {
			ImageLoadDefault(R.id.more_survey_logo_Img,
					R.drawable.default_teacher,doc.getHead_photo());
		}
		TextView(R.id.more_survey_titleTxt).setText(doc.getName());
		TextView(R.id.departmentTxt).setText(doc.getOrg_name());
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_lecturer_two_item;
	}

	@Override
	protected int setHoriWidth() {
		return ViewAdapterConstant.getTwoLecWidth(context);
	}

	@Override
	protected int setHoriHeight() {
		return ViewAdapterConstant.getTwoLecHeight(context);
	}

}
