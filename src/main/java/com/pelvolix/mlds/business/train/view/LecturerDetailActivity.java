/*
 * Shows one lecturer's profile from a LecturerBean passed in the launching intent under the
 * "serializeEntity" key. onCreate reads the bean and inflates the page. iniData copies the name,
 * title, phone, email and HTML brief into text views, loads the head photo, and makes tapping the
 * photo open it in a photo viewer. The bean and root view are fields used by every later step, so
 * both must be set before iniData or onClick run.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 讲师详情
 */
public class LecturerDetailActivity extends BaseActionbarActivity implements View.OnClickListener {  
	
	private View baseView;
	private LecturerBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bean and page view are set before super.onCreate, so getBaseView already returns the
		// page if the base class asks for it during its own setup.
		bean = (LecturerBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this,R.layout.train_lecturer_detail_page);
		
		super.onCreate(savedInstanceState);
		
		setContentView(baseView);
		iniData();
	}

	private void iniData() {
		findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
		
		getTextView(R.id.tv_lecturer_name).setText(bean.getName());
		getTextView(R.id.tv_lecturer_grade).setText(bean.getTitle());
		getTextView(R.id.tv_lecturer_phone).setText(bean.getPhone());
		TextView tv=getTextView(R.id.tv_lecturer_email);
		tv.setText(bean.getEmail());
		tv.requestFocus();
		// The brief is parsed as HTML, so markup in it is rendered rather than shown as plain
		// text.
		getTextView(R.id.tv_lecturer_introduction).setText(Html.fromHtml(bean.getBrief()+""));
		ZXYApplication.imageLoader.displayImage(
				bean.getHead_photo(), 
				(ImageView)baseView.findViewById(R.id.iv_lecturer_logo), 
				ImageLoaderHelper.configDisplay(
						R.drawable.default_user,
						R.drawable.default_user,
						R.drawable.default_user, 
						(int)ResourceUtils.getDimens(R.dimen.space_size_35))
				);
		baseView.findViewById(R.id.iv_lecturer_logo).setOnClickListener(this);
	}
	
	private TextView getTextView(int id){
		return (TextView) baseView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_lecturer_logo) {
			ActivityUtils.startSimplePhotoViewActivity(this, null, bean.getHead_photo());
		}
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.train_lecturer_detail);
	}
}
