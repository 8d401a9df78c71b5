/*
 * Binds HomeObliBean items in a HomeBaseTwoAdapter. The item type selects a placeholder drawable
 * and an image level for status_type_logo. The cover is then loaded with that placeholder, the
 * name is set and the superclass initEvent runs. getLayout returns main_model_obli_two_item.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/***
 * 首页 必学 双列模块
 * 
 * 
 */
public class ObliTwoAdapter extends HomeBaseTwoAdapter {

	public ObliTwoAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {

		HomeObliBean obli = (HomeObliBean) object;
		// Kept as default_course for type "course" and for any type no branch matches.
		int defResId = R.drawable.default_course;
		/*
		 * @type course 课程 @type train 面授 @type path 路线 @type survey 调研
		 * @type exam 考试 @type gensee 直播
		 */
		if (obli.getType().equals("course")) {
			ResourceUtils
					.getString(R.string.home_status_logo_course);
			// The level mapping is train 1, survey 2, gensee 3, exam 4, course 5, path 6, applied
			// to status_type_logo's drawable. No level is set for an unknown type, and a null type
			// throws on equals.
			ImageView(R.id.status_type_logo).setImageLevel(5);
		} else if (obli.getType().equals("train")) {
			defResId = R.drawable.default_class;
			ResourceUtils
					.getString(R.string.home_status_logo_train);
			ImageView(R.id.status_type_logo).setImageLevel(1);
		} else if (obli.getType().equals("path")) {
			defResId = R.drawable.default_route;
			ResourceUtils
					.getString(R.string.home_status_logo_path);
			ImageView(R.id.status_type_logo).setImageLevel(6);

		} else if (obli.getType().equals("survey")) {
			defResId = R.drawable.default_survey;
			ResourceUtils
					.getString(R.string.home_status_logo_survey);
			ImageView(R.id.status_type_logo).setImageLevel(2);

		} else if (obli.getType().equals("exam")) {
			defResId = R.drawable.default_exam;
			ResourceUtils
					.getString(R.string.home_status_logo_exam);
			ImageView(R.id.status_type_logo).setImageLevel(4);

		} else if (obli.getType().equals("gensee")) {
			defResId = R.drawable.default_live;
			ResourceUtils
					.getString(R.string.home_status_logo_gensee);
			ImageView(R.id.status_type_logo).setImageLevel(3);
		}
		// defResId holds the placeholder chosen above. ImageLoadDefault receives it together with
		// the cover URL for the same image view.
		ImageLoadDefault(R.id.more_survey_logo_Img, defResId, obli.getCover());
		TextView(R.id.more_survey_titleTxt).setText(obli.getName());
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_obli_two_item;
	}

}
