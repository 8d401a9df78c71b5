/*
 * Binds HomeLecturerBean items in a HomeBaseListAdapter. The head photo is loaded with a
 * placeholder chosen by sex code, and the name, org name and biography fill three text views. The
 * superclass initEvent runs after that. Item width and height come from ViewAdapterConstant's
 * getListLec helpers through setHoriWidth and setHoriHeight.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;

import java.util.List;

/***
 * 首页讲师竖向滚动模块
 * 
 *
 */
public class LecturerListAdapter extends HomeBaseListAdapter {

	public LecturerListAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeLecturerBean lecturer=(HomeLecturerBean) object;
		// Sex code "1" selects the man placeholder, "2" the woman, and anything else the generic
		// teacher image. A null sex throws here, because equals is called on it.
		if(lecturer.getSex().equals("1")){
			ImageLoadDefault(R.id.more_survey_logo_Img,
					R.drawable.default_teacher_man,lecturer.getHead_photo());
		}else if(lecturer.getSex().equals("2")){
			ImageLoadDefault(R.id.more_survey_logo_Img,
					R.drawable.default_teacher_woman,lecturer.getHead_photo());
		}else {
			ImageLoadDefault(R.id.more_survey_logo_Img,
					R.drawable.default_teacher,lecturer.getHead_photo());
		}
		TextView(R.id.more_survey_titleTxt).setText(lecturer.getName());
		TextView(R.id.departmentTxt).setText(lecturer.getOrg_name());
		TextView(R.id.contentTxt).setText(lecturer.getBiography());
		super.initEvent(object);
	}

	@Override
	protected int setHoriWidth() {
		return ViewAdapterConstant.getListLecWidth(context);
	}

	@Override
	protected int setHoriHeight() {
		return ViewAdapterConstant.getListLecHeight(context);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_lecturer_list_item;
	}
}
