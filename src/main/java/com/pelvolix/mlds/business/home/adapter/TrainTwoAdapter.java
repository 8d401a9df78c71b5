/*
 * Binds HomeTrainBean items in a HomeBaseTwoAdapter. It loads image_path with the default_class
 * placeholder and sets the name, then the superclass initEvent runs.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;

import java.util.List;

/***
 * 首页面授双列模块
 * 
 *
 */
public class TrainTwoAdapter extends HomeBaseTwoAdapter {

	public TrainTwoAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeTrainBean doc =(HomeTrainBean) object;
		// As in the other train adapters, the image comes from getImage_path with default_class as
		// the placeholder.
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_class,doc.getImage_path());
		TextView(R.id.more_survey_titleTxt).setText(doc.getName());
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_train_two_item;
	}


}
