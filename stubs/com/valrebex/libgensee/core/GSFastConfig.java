package com.valrebex.libgensee.core;

/**
 * Stand-in for the GenseeLive library's GSFastConfig: how the live screen opens (as a publisher
 * who sends video, or as a viewer).
 */
public class GSFastConfig {
	private boolean publish;

	public void setPublish(boolean publish) {
		this.publish = publish;
	}
}
