/*
 * Binds HomeTrainBean items in a HomeBaseListAdapter. It loads image_path with the default_class
 * placeholder and fills the name and description before the superclass initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;

import java.util.List;

/***
 * 面授模块竖向滚动模块
 * 
 *
 */
public class TrainListAdapter extends HomeBaseListAdapter {


	public TrainListAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeTrainBean doc =(HomeTrainBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_class,doc.getImage_path());
		TextView(R.id.more_survey_titleTxt).setText(doc.getName());
		// Only this list variant of the train adapters fills contentTxt with the description.
		TextView(R.id.contentTxt).setText(doc.getDescription());
		super.initEvent(object);
	}


	@Override
	public int getLayout() {
		return R.layout.main_model_train_list_item;
	}
}
