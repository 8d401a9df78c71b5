/*
 * Binds HomeTrainBean items in a HomeBaseHoriAdapter row. The image is loaded from image_path with
 * the default_class placeholder and the name is set before the superclass initEvent runs.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;

import java.util.List;

/***
 * 面授模块横向滚动模块
 * 
 *
 */
public class TrainHoriAdapter extends HomeBaseHoriAdapter {

	public TrainHoriAdapter(Context context, List<?> datas) {
		super(context, datas);
	}


	@Override
	public void initEvent(Object object) {
		HomeTrainBean doc =(HomeTrainBean) object;
		
		// Reads getImage_path rather than a cover field, with default_class used as the
		// placeholder.
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_class,doc.getImage_path());
		TextView(R.id.more_survey_titleTxt).setText(doc.getName());
		super.initEvent(object);
	}


	@Override
	public int getLayout() {
		return R.layout.main_model_train_hori_item;
	}

}
