/*
 * ListCacheUtils.saveCache calls this with the list and MAX_CACHE_COUNT as max.
 */
package com.pelvolix.mlds.component.listcache;

import java.util.List;

/**
 * Writes a list into the cache: the implementer tags each bean with its list type, tag, user and
 * org and saves at most max of them.
 */
public interface UpdateBeanInterface {

	void updateSaveData(List<?> list, int max);
}
