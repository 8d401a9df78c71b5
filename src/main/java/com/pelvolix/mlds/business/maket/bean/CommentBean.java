/*
 * Adds no fields or methods of its own; all state and behaviour are inherited from DisBean.
 */
package com.pelvolix.mlds.business.maket.bean;

import com.pelvolix.mlds.common.base.model.dislayout.DisBean;

/**
 * A goods comment or reply, shown by ReplayDetailActivity and its list; the same fields as a
 * discussion comment.
 */
public class CommentBean extends DisBean {

	private static final long serialVersionUID = 1L;
}
