package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.view.View;

/**
 * TabViewPager 中每一页的实现接口
 */
public interface BaseTabImpl {

	/** 导入视图 */
	View loadView(Context c);

	/** 设置Tag */
	void setTag(String t);

	/** 初始化事件，每次选中该页时调用 */
	void initEvent();

	/** 刷新页面信息 */
	void updateView();
}
