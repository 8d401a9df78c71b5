package com.pelvolix.mlds.common.base.model.skin;

/**
 * A view (or adapter) that draws itself with the current skin's resources. It attaches itself to
 * ChangeSkinObservedSubject and is asked to redraw when the skin changes.
 */
public interface ChangeSkinObserver {

	/** Applies the current skin (ZXYApplication.skinResources) again. */
	void viewSkinChange();
}
