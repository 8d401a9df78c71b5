package io.vov.vitamio.widget;

/**
 * Stand-in for the listener of Vitamio's (customised) VideoView that is told when the video's
 * size becomes known, so the caller can scale the view.
 */
public interface MySizeChangeLinstener {
	void doMyThings();
}
