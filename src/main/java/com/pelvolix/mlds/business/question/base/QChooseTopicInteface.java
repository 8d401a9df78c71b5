package com.pelvolix.mlds.business.question.base;

import com.pelvolix.mlds.business.question.bean.QTopicBean;

/**
 * 左侧话题抽屉（QTopicChooseView）点选话题后的回调
 */
public interface QChooseTopicInteface {

	/** 选中某个话题，切换到它的列表 */
	void requestTopicList(QTopicBean bean);
}
