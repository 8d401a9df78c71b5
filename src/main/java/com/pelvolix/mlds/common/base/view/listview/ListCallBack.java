package com.pelvolix.mlds.common.base.view.listview;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 分页列表（下拉刷新列表、网格、ListScrollView）向页面取数据和回调的接口
 */
public interface ListCallBack {

	/** 列表项解析成的实体类 */
	Class<?> parseClass();

	/** 请求地址 */
	String requestTaskUrl();

	/**
	 * @param map 分页参数（sid、pageNumber、pageSize）
	 * @return 实际发送的请求参数
	 */
	Map<String, Object> requestTaskParams(Map<String, Object> map);

	/** 列表适配器 */
	BaseAdapter getAdapter();

	/** 列表数据源 */
	List getList();

	/** 含列表控件的布局 */
	View getBaseView();

	/** 第一页数据回来（不使用默认解析时） */
	void startParseJson(String json);

	/** 后续页数据回来（不使用默认解析时） */
	void endParseJson(String json);

	/** 加载本地缓存数据 */
	List<?> loadLocalCache();
}
