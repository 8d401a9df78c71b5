/*
 * Lists existing question titles matched while the user types a new question's title, one
 * QAsktitleBean per row. A row tap reports "selectTitle" with the row position, and the host looks
 * the bean up in its own list.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 输入提问标题时联想出的已有问题标题；点一行回调 Click(v, "selectTitle", position)
 */
public class QaskTitleFilterAdapter extends SimpleBaseAdapter {

	private RecyclerViewOnclickInterface onclickInterface;

	public QaskTitleFilterAdapter(Context context, List<QAsktitleBean> list,
			RecyclerViewOnclickInterface onclickInterface) {
		super(context, list);
		this.onclickInterface = onclickInterface;
	}

	@Override
	public int getLayout() {
		return R.layout.question_ask_title_filter_item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The row view is recycled, so the listener is replaced on every call; the position is
		// captured here because initEvent receives only the item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickInterface != null) {
					onclickInterface.Click(v, "selectTitle", position);
				}
			}
		});
		return view;
	}

	@Override
	public void initEvent(Object obj) {
		TextView(R.id.titleTxt).setText(((QAsktitleBean) obj).getTitle());
	}
}
