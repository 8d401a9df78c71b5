/*
 * A lazily created singleton: attach files a weak reference under its screen, notifySkinChange
 * drops cleared references and then calls every live observer, and detachAll empties the whole
 * map.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registry of the skinned views, grouped by the screen (context) they belong to. Views and screens
 * are held weakly, so a closed screen's views drop out by themselves. Used on the main thread.
 */
public class ChangeSkinObservedSubject {

	private static ChangeSkinObservedSubject instance;

	/**
	 * Weak keys let a collected screen's entry disappear, and the weak values keep this registry
	 * from holding views alive.
	 */
	private final Map<Context, List<WeakReference<ChangeSkinObserver>>> observers = new WeakHashMap<Context, List<WeakReference<ChangeSkinObserver>>>();

	private ChangeSkinObservedSubject() {
	}

	public static synchronized ChangeSkinObservedSubject getInstance() {
		if (instance == null) {
			instance = new ChangeSkinObservedSubject();
		}
		return instance;
	}

	/** Registers an observer of the given screen. */
	public void attach(Context context, ChangeSkinObserver observer) {
		List<WeakReference<ChangeSkinObserver>> list = observers.get(context);
		if (list == null) {
			list = new ArrayList<WeakReference<ChangeSkinObserver>>();
			observers.put(context, list);
		}
		// Duplicates are not checked, so an observer attached twice redraws twice per
		// notification.
		list.add(new WeakReference<ChangeSkinObserver>(observer));
	}

	/** Forgets every observer. */
	public void detachAll() {
		observers.clear();
	}

	/** Asks every live observer to redraw with the current skin. */
	public void notifySkinChange() {
		List<ChangeSkinObserver> live = new ArrayList<ChangeSkinObserver>();
		for (List<WeakReference<ChangeSkinObserver>> list : observers.values()) {
			// Walks backwards so that removing index i never shifts entries still to visit;
			// inserting at the front restores attach order within each list.
			for (int i = list.size() - 1; i >= 0; i--) {
				ChangeSkinObserver observer = list.get(i).get();
				if (observer == null) {
					list.remove(i);
				} else {
					live.add(0, observer);
				}
			}
		}
		// an observer may attach more views while it redraws
		for (ChangeSkinObserver observer : live) {
			observer.viewSkinChange();
		}
	}
}
