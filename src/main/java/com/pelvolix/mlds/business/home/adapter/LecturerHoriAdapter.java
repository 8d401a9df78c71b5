/*
 * Binds HomeLecturerBean items in a HomeBaseHoriAdapter row. The head photo is loaded with a
 * placeholder chosen by sex code, then the name and org name are set and the superclass initEvent
 * runs. Finally the item view gets a 1 dp left padding. The item size comes from
 * ViewAdapterConstant's getHoriLec helpers through setHoriWidth and setHoriHeight.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.List;

/***
 * 首页讲师横向滚动模块
 * 
 *
 */
public class LecturerHoriAdapter extends HomeBaseHoriAdapter {

	public LecturerHoriAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeLecturerBean lecturer=(HomeLecturerBean) object;
		// Sex "1" picks the man placeholder, "2" the woman one, and any other value the generic
		// teacher image. getSex must not return null, since equals is called on it.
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
		TextView(R.id.nameTxt).setText(lecturer.getName());
		TextView(R.id.departmentTxt).setText(lecturer.getOrg_name());
		super.initEvent(object);
		// Set after the superclass initEvent returns, so this is the padding the view keeps from
		// this bind. dip2px turns 1 dp into pixels for the screen density.
		holder.getConvertView().setPadding(DisplayUtils.dip2px(context, 1.0F), 0, 0, 0);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_lecturer_hori_item;
	}

	@Override
	protected int setHoriHeight() {
		return ViewAdapterConstant.getHoriLecHeight(context);
	}

	@Override
	protected int setHoriWidth() {
		return ViewAdapterConstant.getHoriLecWidth(context);
	}

}
