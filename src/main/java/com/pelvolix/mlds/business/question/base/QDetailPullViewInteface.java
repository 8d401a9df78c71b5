package com.pelvolix.mlds.business.question.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 详情页里的 Tab Fragment：外层的下拉刷新容器属于 Activity，
 * 切换 Tab 时取当前 Fragment 的刷新监听设置到该容器上。
 */
public interface QDetailPullViewInteface {

	/** 当前列表的刷新监听，还没有列表时为 null */
	PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2();
}
