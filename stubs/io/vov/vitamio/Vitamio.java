package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's entry point, which unpacks its native decoders on first use. Playback
 * here goes through Android's own MediaPlayer, so there is nothing to unpack.
 */
public class Vitamio {
	private static boolean initialized;

	public static boolean initialize(Context context) {
		initialized = true;
		return initialized;
	}
}
