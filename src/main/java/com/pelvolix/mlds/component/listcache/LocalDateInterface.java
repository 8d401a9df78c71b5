package com.pelvolix.mlds.component.listcache;

import java.util.List;

/**
 * Local cache of a list screen: the list view asks it to show the cached rows before the network
 * answers, and hands it each loaded list to keep when it wants to save.
 */
public interface LocalDateInterface {

	/** Fills the screen's list from the local cache (may run off the main thread). */
	void findLocalData();

	/** Whether the list view should hand over the loaded rows through save. */
	boolean isNeedSave();

	/** Takes the rows the list view has loaded so far. */
	void save(List<Object> list);
}
