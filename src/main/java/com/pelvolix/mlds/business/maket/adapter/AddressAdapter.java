/*
 * List adapter showing saved addresses, one row per AddressBean with name, phone and address, plus
 * delete and edit buttons. Each button is tagged with its row position on every getView. Delete
 * records that position in pos and sends a mall/deleteAddress request; addressListHandler removes
 * the row when the reply reports success. Edit opens NewAddressActivity in mode 1 with the bean
 * and its id. setListView must be called before a delete can empty the list, because the success
 * path shows the empty prompt through it.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.NewAddressActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

public class AddressAdapter extends ListAdapter {

	/**
	 * Set on each delete tap and read when the reply arrives, so it holds only the most recently
	 * tapped row.
	 */
	private int pos;

	private BasePullToRefreshListView listView;

	public BasePullToRefreshListView getListView() {
		return listView;
	}


	public void setListView(BasePullToRefreshListView listView) {
		this.listView = listView;
	}

	public AddressAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.address_lv_item);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and wired; recycled rows reuse the ViewHolder stored in
		// their tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are reset on every call because a recycled row moves: a view first built for
		// position 0 and reused at position 7 must report 7 when tapped.
		holder.address_lv_address_delete.setTag(Integer.valueOf(position));
		holder.address_lv_address_edit.setTag(Integer.valueOf(position));
		diplayData(holder, position);
		return convertView;
	}

	private void diplayData(ViewHolder holder, int position) {
		AddressBean addressBean = (AddressBean) this.list.get(position);
		holder.address_tv.setText(addressBean.getAddress());
		holder.name_tv.setText(addressBean.getName());
		holder.phoneNum_tv.setText(addressBean.getPhone());	
	}

	/***
	 * 设置viewholder
	 */
	class ViewHolder {
		TextView name_tv, phoneNum_tv, address_tv;
		TextView address_lv_address_delete;
		TextView address_lv_address_edit;
	}

	private void initView(final ViewHolder holder, View convertView) {
		// 找到组件
		holder.name_tv = (TextView) convertView.findViewById(R.id.address_lv_name_tv);
		holder.phoneNum_tv = (TextView) convertView.findViewById(R.id.address_lv_phoneNum_tv);
		holder.address_tv = (TextView) convertView.findViewById(R.id.address_lv_address_tv);

		holder.address_lv_address_delete=(TextView) convertView.findViewById(R.id.address_lv_address_delete);
		holder.address_lv_address_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				TextView textView=(TextView) clickedView;
				//用于发送网络请求
				int i = (Integer) textView.getTag();
				pos=i;
				NetRequest(i);
			}
		});
		holder.address_lv_address_edit = (TextView) convertView.findViewById(R.id.address_lv_address_edit);
		holder.address_lv_address_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				TextView textView=(TextView) clickedView;
				int i = (Integer) textView.getTag();
				AddressBean addressBean = (AddressBean) list.get(i);
				Intent intent =new Intent(context, NewAddressActivity.class);
				// Mode 1 together with the bean and address_id tells NewAddressActivity which
				// existing address to load.
				intent.putExtra("addresstype", 1);
				intent.putExtra("bean", addressBean);
				intent.putExtra("address_id", addressBean.getMy_id());
				context.startActivity(intent);
			}
		});		
	}

	private MallHandler addressListHandler = new MallHandler(){
		@Override
		protected void handlerNewData() {
		}
		@Override
		protected void handlerStart() {
		}
		@Override
		protected void handlerError() {

		}
		@Override
		protected void handlerCache() {
		}
		@Override
		public void handlerSuc(String msg) {
			// A "result" value of "1" means deleted and "0" means failed; an empty or missing
			// value shows the commit-failed toast; any other value is ignored.
			String result=JsonUtils.getKeyResult(msg, "result");
			if(!TextUtils.isEmpty(result)){
				if("0".equals(result)){
					ToastUtils.show(context, ResourceUtils.getString(R.string.address_delete_fail));

				}else if("1".equals(result)){
					ToastUtils.show(context, ResourceUtils.getString(R.string.address_delete_suc));
					// Removes the row saved in pos, then refreshes and shows the empty prompt once
					// the last address is gone.
					list.remove(pos);
					notifyDataSetChanged();					
					if(list.size()==0){
						listView.getPromptView().displayEmpty();
					}
				}
			}else{
				ToastUtils.show(context, ResourceUtils.getString(R.string.commit_failed));
			}
		}
	};

	private void NetRequest(int index) {
		String url=RequestTask.getUrl("mall/deleteAddress");
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}else{		
			AddressBean bean= (AddressBean) list.get(index);
			// Starts from the shared sid parameters and adds the id of the address to delete.
			Map<String, Object> requestParams=BaseRequestParams.sidParams();
			requestParams.put("address_id", bean.getMy_id());
			RequestTask.task(url, requestParams, addressListHandler);
		}

	}
}
