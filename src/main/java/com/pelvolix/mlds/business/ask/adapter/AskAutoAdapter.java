/*
 * Lists AskBean suggestions by their content only, and gives each row its own click listener that
 * sends a request through the handler passed in by the hosting screen. The entry whose id is
 * MY_QUESTION_ID is highlighted and asks for the ask page data; every other entry asks for its
 * question detail. The host tells the two answers apart by the callback tag.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 发布问题搜索页的列表：与输入相近的已有问题，最后一项（id "-1"）是“我要提问”。
 * 点击问题请求其详情（回调标签1），点击“我要提问”请求提问页数据（回调标签2）。
 */
public class AskAutoAdapter extends ListAdapter {
	/**
	 * Id of the app-made entry, compared as text with each bean's id.
	 */
	private static final String MY_QUESTION_ID = "-1";
	private BaseLoadRequestHandler requestHandle;

	public AskAutoAdapter(Context context, List<AskBean> list, BaseLoadRequestHandler requestHandle) {
		super(context, list);
		this.requestHandle = requestHandle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// Final so that the click listener made for this row keeps the bean of this position.
		final AskBean bean = (AskBean) list.get(position);
		TextView content = (TextView) convertView.findViewById(R.id.ask_tv_content);
		content.setText(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
		content.setTextColor(ResourceUtils.getColor(
				StringUtils.isEquals(bean.getMy_id(), MY_QUESTION_ID) ? R.color.ask_highlight_color : R.color.title_color));
		// A new listener replaces the old one on each call, so a recycled row never opens the
		// question it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEquals(bean.getMy_id(), MY_QUESTION_ID)) {
					requestHandle.sendRequest(RequestTask.getUrl("ask/my/askIndexInfo"),
							AskRequestParams.askIndexInfo(), MapParamsUtils.callbackTag(2));
				} else {
					requestHandle.sendRequest(RequestTask.getUrl("ask/questionDetail"),
							AskRequestParams.askItemOnClick(bean.getMy_id()), MapParamsUtils.callbackTag(1));
				}
			}
		});
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.ask_auto_list_item);
	}
}
