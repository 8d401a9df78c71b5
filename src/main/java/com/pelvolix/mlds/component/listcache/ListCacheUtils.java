/*
 * Reads, shows, deletes and saves cached list rows through LitePal, scoping every query by list
 * type, tag and the user and org taken from the application. A screen loads rows with
 * loadLocalCache and passes them to refreshData. It later saves fresh rows through saveCache and
 * its UpdateBeanInterface.
 */
package com.pelvolix.mlds.component.listcache;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Keeps the first rows of a list screen in the database so they can be shown before the network
 * answers. Cached rows are the list's own beans, tagged with cate_type (list type),
 * indicate_status (tag), save_cache_user_id and save_cache_org, so each screen and each account
 * has its own cache.
 */
public class ListCacheUtils {

	/** How many rows of a list are kept. */
	public static final int MAX_CACHE_COUNT = 20;

	/**
	 * The four placeholders are bound in the same order everywhere: list type, tag, user id, org.
	 */
	private static final String WHERE = "cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?";

	/**
	 * Cached rows of the given bean class for this list type, tag and the logged-in account; an
	 * empty list when there are none or the query fails.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> loadLocalCache(Class<?> beanClass, String cateType, String tag) {
		try {
			List<?> rows = DataSupport.where(WHERE, value(cateType), value(tag),
					value(ZXYApplication.getUserId_2()), value(ZXYApplication.getLogin_Org())).find(beanClass);
			if (rows != null) {
				// This cast is unchecked. T must match beanClass, or a ClassCastException appears
				// later when elements are read.
				return (List<T>) rows;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}

	/**
	 * Puts the cached rows into the screen's list, when the list is still empty (rows the network
	 * has already brought are newer), and tells the list's adapter. Called off the main thread the
	 * change is posted to it, ahead of anything the caller posts afterwards.
	 */
	public static void refreshData(final List list, final List<?> localData, final BasePullToRefreshListView listView) {
		if (list == null || localData == null || localData.isEmpty()) {
			return;
		}
		Runnable fill = new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// When the fill is posted, network rows may arrive between the post and this run,
				// so the empty check is repeated here.
				if (!list.isEmpty()) {
					return;
				}
				list.addAll(localData);
				if (listView != null) {
					ListAdapter adapter = listView.getListView().getAdapter();
					// A list view with headers or footers wraps the adapter, so the inner adapter
					// is the one to notify.
					if (adapter instanceof HeaderViewListAdapter) {
						adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
					}
					if (adapter instanceof BaseAdapter) {
						((BaseAdapter) adapter).notifyDataSetChanged();
					}
				}
			}
		};
		// On the main thread the list is filled before the caller continues. Off it, the list and
		// adapter are touched only on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			fill.run();
		} else {
			new Handler(Looper.getMainLooper()).post(fill);
		}
	}

	/** Deletes the cached rows of this list type and tag of the logged-in account. */
	public static void delete(Class<?> beanClass, String cateType, String tag) {
		try {
			DataSupport.deleteAll(beanClass, WHERE, value(cateType), value(tag),
					value(ZXYApplication.getUserId_2()), value(ZXYApplication.getLogin_Org()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Deletes one cached row, found by its server id (my_id), of this list type and tag. */
	public static void deleteSingle(Class<?> beanClass, String id, String cateType, String tag) {
		// Unlike delete, failures here are not caught and reach the caller. my_id is bound first,
		// then the four shared values.
		DataSupport.deleteAll(beanClass, "my_id = ? and " + WHERE, value(id), value(cateType), value(tag),
				value(ZXYApplication.getUserId_2()), value(ZXYApplication.getLogin_Org()));
	}

	/** Saves the first MAX_CACHE_COUNT rows of the list through the screen's own tagging. */
	public static void saveCache(List<?> list, UpdateBeanInterface updateBean) {
		if (list == null || updateBean == null) {
			return;
		}
		try {
			// The implementer chooses which rows to tag and save, up to the limit; any exception
			// is printed and dropped.
			updateBean.updateSaveData(list, MAX_CACHE_COUNT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** SQLite takes no null arguments: a missing value matches the empty string. */
	private static String value(String s) {
		return s == null ? "" : s;
	}
}
