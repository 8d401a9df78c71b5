/*
 * Stacks a header area, a ListView stretched to the full height of its rows, and a hint line
 * inside one scroll view, so they scroll together. Requests go through RequestTask with the
 * handler; on success the list is parsed into the callback's list and the paging is updated.
 * Scrolling to the bottom requests the next page while isLoading and isLastPage allow it.
 */
package com.pelvolix.mlds.common.base.view.scrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 可滚动的分页列表：头部视图 + 展开全部高度的ListView + 提示文字，整体在ScrollView中滚动；
 * 滚到底部时加载下一页。数据通过 ListCallBack 获取，setListCallBack 后开始加载第一页。
 */
public class ListScrollView extends ScrollView {
	protected Context context;
	protected ListCallBack callBack;
	protected PageMgrBean pageMgrBean;
	/** 列表下方的提示（加载中、暂无数据、网络错误等） */
	protected TextView txthint;
	private LinearLayout headerLayout;
	private ListView listView;
	/**
	 * isLoading is set before a request and cleared by the success or failure messages; together
	 * with isLastPage it gates onScrollChanged, so sitting at the bottom does not fire repeated
	 * requests.
	 */
	private boolean isLastPage;
	private boolean isLoading;
	/** 最近一次请求的页码：第1页的结果替换列表，无论是谁发起的请求 */
	private int requestedPage;

	/**
	 * Request messages: 1 start, 3 success (msg.obj is the data string), 4, 7 and 8 failures.
	 */
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isLoading = true;
				showHint(R.string.common_prompt_loading);
				break;
			case 3:
				isLoading = false;
				doSuccess((String) msg.obj);
				break;
			case 4:
			case 7:
			case 8:
				// Failures keep the rows already shown and leave the page number unchanged, so
				// scrolling to the bottom again retries the same page.
				isLoading = false;
				showHint(R.string.common_prompt_service_error);
				break;
			default:
				break;
			}
			return true;
		}
	});

	/** 数据变化时重新计算列表高度 */
	private DataSetObserver heightObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Setting the new height requests a relayout, so the scroll view sees the full list
			// after each data change.
			setListViewHeightBasedOnChildren();
		}

		@Override
		public void onInvalidated() {
			setListViewHeightBasedOnChildren();
		}
	};

	public ListScrollView(Context context) {
		super(context);
		init(context);
	}

	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		pageMgrBean = new PageMgrBean();
		// Starts at page 1; the totalPage of 100 is overwritten by the first successful response.
		pageMgrBean.setPageNumber(1);
		pageMgrBean.setTotalPage(100);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		content.addView(headerLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		// The list shows all its rows; the scroll view does the scrolling.
		listView.setVerticalScrollBarEnabled(false);
		listView.setFocusable(false);
		content.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		txthint = new TextView(context);
		txthint.setGravity(Gravity.CENTER);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		txthint.setPadding(padding, padding, padding, padding);
		txthint.setVisibility(View.GONE);
		content.addView(txthint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		addView(content, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 在列表上方加入头部视图 */
	public void addHeaderView(View view) {
		// Headers go into the inner layout because a ScrollView holds only one direct child.
		headerLayout.addView(view);
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * 设置数据回调，绑定适配器并加载第一页
	 */
	public void setListCallBack(ListCallBack callBack) {
		ListAdapter oldAdapter = listView.getAdapter();
		if (oldAdapter != null) {
			oldAdapter.unregisterDataSetObserver(heightObserver);
		}
		this.callBack = callBack;
		listView.setAdapter(callBack.getAdapter());
		callBack.getAdapter().registerDataSetObserver(heightObserver);
		reshListView();
	}

	/** 从第一页重新加载 */
	public void reshListView() {
		// Resets to page 1 and clears isLastPage; the rows stay until the page-1 result clears
		// them in doSuccess.
		pageMgrBean.setPageNumber(1);
		isLastPage = false;
		loadPage();
	}

	/** 发请求，页码取 pageMgrBean 的当前页 */
	public void startRequest() {
		// Neither checks nor sets isLoading; requestedPage records the page of the latest call,
		// which doSuccess uses for whichever response arrives.
		if (!PhoneUtils.isNetworkOk(context)) {
			showHint(R.string.common_network_wrong);
			return;
		}
		requestedPage = pageMgrBean.getPageNumber();
		RequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(requestedPage)), handler);
	}

	private void loadPage() {
		// Checked before isLoading is set, so without a network the flag stays false and a later
		// scroll can try again.
		if (!PhoneUtils.isNetworkOk(context)) {
			showHint(R.string.common_network_wrong);
			return;
		}
		isLoading = true;
		startRequest();
	}

	private void doSuccess(String json) {
		// Read from requestedPage rather than pageMgrBean, which may have been reset to 1 since
		// the request was sent.
		int page = requestedPage;
		// Page 1 replaces the rows, later pages are appended.
		if (page <= 1) {
			callBack.getList().clear();
		}
		callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
		callBack.getAdapter().notifyDataSetChanged();

		PageMgrBean bean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
		if (bean == null) bean = new PageMgrBean();
		pageMgrBean.setTotalPage(bean.getTotalPage());
		pageMgrBean.setTotalRow(bean.getTotalRow());
		pageMgrBean.setPageNumber(page + 1);
		// E.g. page 2 of totalPage 3 leaves isLastPage false and the next request asks for page 3;
		// page 3 of 3 stops further loading.
		isLastPage = page >= bean.getTotalPage();

		// Emptiness is judged on the whole list, so an empty later page keeps the hint hidden
		// while the earlier rows remain.
		if (ListUtils.isEmpty(callBack.getList())) {
			showHint(R.string.common_prompt_empty);
		} else {
			txthint.setVisibility(View.GONE);
		}
	}

	private void showHint(int textId) {
		txthint.setVisibility(View.VISIBLE);
		txthint.setText(textId);
	}

	/**
	 * 按所有列表项的高度设置ListView高度，使其在ScrollView中完整显示
	 */
	public void setListViewHeightBasedOnChildren() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the list has width 0, so the screen width is used to measure the rows.
		int width = listView.getWidth() > 0 ? listView.getWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh (convertView null) and measured at the exact width with
			// unlimited height, so wrapped text is counted in full.
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows only: 4 rows of 100 px with a 2 px divider give 400 + 2 * 3 =
		// 406.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Reaching the bottom loads the next page.
		View content = getChildAt(0);
		if (callBack != null && !isLoading && !isLastPage && content != null
				&& content.getBottom() <= getHeight() + getScrollY()) {
			loadPage();
		}
	}

	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
}
