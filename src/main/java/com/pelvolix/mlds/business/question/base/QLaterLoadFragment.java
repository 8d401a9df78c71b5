package com.pelvolix.mlds.business.question.base;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

import java.util.Map;

/**
 * 打开时不加载、等外部给出参数（如搜索关键字）才请求数据的 Fragment
 */
public abstract class QLaterLoadFragment extends SimpleFragment {

	/**
	 * 按给定参数请求并显示数据
	 * @param params 请求参数，如 "keyWord"
	 */
	public abstract void requestData(Map<String, Object> params);
}
