package com.pelvolix.mlds.component.download.back;

import android.app.Service;

/**
 * Base of the background download service: a subclass keeps the MultiDownloader tasks, offers
 * start, pause and delete through its binder and reports progress to the screens.
 */
public abstract class MultiDownloadService extends Service {
}
