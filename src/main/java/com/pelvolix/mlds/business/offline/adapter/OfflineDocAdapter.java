/*
 * Binds each OfflineDocInfoBean into one offline_item_doc row and keeps the delete mark on the
 * bean itself, so marks survive row reuse and are read back whenever a row is rebound. The
 * delete-mode flag only decides whether the check box is shown. openDelete and setAllCheckBox
 * change the flag or the marks and then redraw the whole list.
 */
package com.pelvolix.mlds.business.offline.adapter;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;

import java.util.List;

/**
 * Downloaded documents under Offline: title and uploader; in delete mode each row shows whether
 * it is marked for deletion.
 */
public class OfflineDocAdapter extends SimpleListAdapter {
	/**
	 * Shared by all rows and false until openDelete(true), so rows start without a check box.
	 */
	private boolean isDelete;

	public OfflineDocAdapter(Context context, List<OfflineDocInfoBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.offline_item_doc;
	}

	@Override
	public void initEvent(Object obj) {
		final OfflineDocInfoBean bean = (OfflineDocInfoBean) obj;
		TitleTest(bean.getTitleName());
		ContentTest(bean.getAuthor());
		CheckBox(R.id.offline_item_check).setVisibility(isDelete ? View.VISIBLE : View.GONE);
		CheckBox(R.id.offline_item_check).setChecked(bean.isSelectDelete());
		CheckBox(R.id.offline_item_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles from the bean's stored mark rather than from the box, then redraws every
				// row so each box matches its bean.
				bean.setSelectDelete(!bean.isSelectDelete());
				notifyDataSetChanged();
			}
		});
	}

	/** 打开或关闭删除模式；关闭时清除所有选中 */
	public void openDelete(boolean open) {
		isDelete = open;
		if (!open) {
			// Leaving delete mode clears every mark first, so the next delete mode starts with
			// nothing selected.
			setAllCheckBox(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks or unmarks every document for deletion.
	 *
	 * @return the new select-all state
	 */
	public boolean setAllCheckBox(boolean check) {
		for (Object bean : list) {
			((OfflineDocInfoBean) bean).setSelectDelete(check);
		}
		notifyDataSetChanged();
		return check;
	}
}
