/*
 * Lecturer detail screen. It inflates the sign-up layout and hides the iv_friend icon. A row click
 * reads a LecturerBean from list and sends a train/teacher/detail request through requestHandler.
 * Because this activity is also the handler's callback, the reply arrives in onSuccess.
 */
package com.pelvolix.mlds.business.search.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：更多
 */
@SuppressLint("InflateParams")
public class MoreActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 基层视图  
	 */
	private View baseView;
	private BaseLoadRequestHandler requestHandler;
	private List list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view is inflated before super.onCreate, so getBaseView returns it from then on
		// rather than null.
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_sign_up);
		super.onCreate(savedInstanceState);
		setContentView(baseView);

		initProperty();
		initWidget();
		initListener();
        initData();
        initAdapter();		
	}
	
	private void initProperty() {
		// Passing this twice makes the activity both the context and the
		// LoadRequesHandlerCallBack, so responses reach onSuccess.
		requestHandler = new BaseLoadRequestHandler(this, this);
		list = new ArrayList();
	}

	private void initListener() {
		
	}

	private void initData() {
		
	}

	/**
	 * INVISIBLE keeps the icon's layout space, so the header keeps its spacing, unlike GONE.
	 */
	private void initWidget() {
		((ImageView)baseView.findViewById(R.id.iv_friend)).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	private void initAdapter() {

	}

	@Override
	public String actionBarTitle() {
		return "";
	}

	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes list directly, and the entry must be a LecturerBean; its my_id
		// becomes the lecturer detail parameter.
		requestHandler.sendRequest(RequestTask.getUrl("train/teacher/detail"), 
				TrianRequestParams.lecturerDetail(((LecturerBean)list.get(position)).getMy_id()), MapParamsUtils.callbackTag(1));
	}

}
