/*
 * Shows a dropdown list of question-title search results, using a list layout whose ListView is
 * fed by QaskTitleFilterAdapter. The window registers itself as the adapter's click listener, so a
 * tapped row reaches Click, which forwards it to the caller's listener and then closes the popup.
 * The caller sets the width, and the height wraps the list.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.search.QaskTitleFilterAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

public class ListPopupWindow extends PopupWindow implements
		RecyclerViewOnclickInterface {

	private View contentView;
	private QaskTitleFilterAdapter qaskTitleFilterAdapter;
	
	private ListView lvResults;
	

	private RecyclerViewOnclickInterface listener ;

	public ListPopupWindow(Context context, LayoutInflater inflater,
			List<QAsktitleBean> search, int width,RecyclerViewOnclickInterface listener) {
		super(context);
		this.listener = listener ;
		
		contentView = inflater.inflate(R.layout.common_pop_list, null);

		lvResults = (ListView) contentView.findViewById(R.id.pop_layout);
		
		qaskTitleFilterAdapter = new QaskTitleFilterAdapter(context, search, this);
		
		lvResults.setAdapter(qaskTitleFilterAdapter);

		this.setContentView(contentView);

		this.setWidth(width);

		this.setHeight(LayoutParams.WRAP_CONTENT);

		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		this.setAnimationStyle(R.anim.common_push_top_in);

		this.setInputMethodMode(INPUT_METHOD_NEEDED);

		this.setOutsideTouchable(true);

	}

	/**
	 * The adapter's type argument is replaced by the fixed string selectTitle, so the caller sees
	 * that type for every row, while the position passes through unchanged. The popup closes even
	 * when no listener was given.
	 */
	@Override
	public void Click(View v, String type, int position) {
		if(listener != null){
			listener.Click(v, "selectTitle", position);
		}
		this.dismiss();
	}

}
