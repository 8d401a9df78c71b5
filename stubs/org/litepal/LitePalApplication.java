/*
 * Stand-in for LitePal's LitePalApplication (org.litepal, not served by any registry): the
 * Application base class that keeps the application context for the database layer
 * (Connector, DataSupport) and for callers of getContext().
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	/** The running application, which the database is opened with. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("No LitePalApplication has been created");
		}
		return sContext;
	}
}
