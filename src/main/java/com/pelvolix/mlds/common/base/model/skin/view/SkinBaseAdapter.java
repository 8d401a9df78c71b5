/*
 * Each adapter registers with ChangeSkinObservedSubject under the context it was built with, so it
 * is held weakly for that screen and its viewSkinChange runs on every notifySkinChange.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;

import java.util.List;

/**
 * List adapter whose rows use skin resources: it registers itself for skin changes, and the
 * subclass redraws its rows in viewSkinChange.
 */
public abstract class SkinBaseAdapter extends SimpleBaseAdapter implements ChangeSkinObserver {

	public SkinBaseAdapter(Context context, List<?> list) {
		super(context, list);
		ChangeSkinObservedSubject.getInstance().attach(context, this);
	}
}
