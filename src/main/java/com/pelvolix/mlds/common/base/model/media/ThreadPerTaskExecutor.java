/*
 * Runs every submitted task on a brand-new thread of its own, with no pooling or queueing.
 */
package com.pelvolix.mlds.common.base.model.media;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
    public void execute(Runnable r) {
    	new Thread(r).start();
    }
}
