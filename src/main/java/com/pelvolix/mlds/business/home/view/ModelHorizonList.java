/*
 * Horizontal list block for a ModelBean. It inflates a container and the AdapterView named by the
 * bean's layout, then fills that view through an adapter built by reflection from the bean's
 * adapter class. The adapter works over this object's own list, which setItemView refills in
 * place.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ModelHorizonList extends RelativeLayout {
	private LinearLayout modelPager;
	private ModelBean modelBean;
	private SimpleBaseAdapter adapter;
	private List listBean;
	private AdapterView adpterView;
	private Context mContext;

	public ModelHorizonList(Context context, ModelBean modelBean) {
		super(context);
		this.mContext = context;
		this.modelBean = modelBean;
		LayoutInflater.from(context).inflate(R.layout.home_model_horizontal_layout, this, true);
		// Inflated with no parent and added to modelPager in initView; the layout's root must be
		// an AdapterView or the cast fails.
		adpterView = (AdapterView) LayoutInflater.from(context).inflate(modelBean.getLayout(), null);
		initView();
	}

	private void initView() {
		modelPager = (LinearLayout) findViewById(R.id.modelPager);
		listBean = new ArrayList();
		listBean.addAll(modelBean.getDataLists());
		adapter = getAdapter(listBean);
		adpterView.setAdapter(adapter);
		modelPager.addView(adpterView);
	}

	public void setItemView(ModelBean modelBean) {
		// Refills the same list instance the adapter was built with and then notifies it, instead
		// of building a new adapter.
		listBean.clear();
		listBean.addAll(modelBean.getDataLists());
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	protected SimpleBaseAdapter getAdapter(List dataLists) {
		SimpleBaseAdapter adapter = null;
		try {
			// The adapter class needs a public (Context, List) constructor; if it is missing or
			// construction throws, the stack trace is printed and null is returned.
			Class[] cs = new Class[]{Context.class, List.class};
			Constructor constructor = modelBean.getAdapterClass()
					.getConstructor(cs);
			adapter = (SimpleBaseAdapter) constructor
					.newInstance(mContext, dataLists);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}
}
