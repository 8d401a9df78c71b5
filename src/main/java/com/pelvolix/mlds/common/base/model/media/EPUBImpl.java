/*
 * A single-method callback: the implementer reads the study state from the activity instance it is
 * passed.
 */
package com.pelvolix.mlds.common.base.model.media;

import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

/**
 * Told when the user leaves EpubMainActivity, so the opener can save the reading progress.
 */
public interface EPUBImpl {

	void playBack(EpubMainActivity epubMainActivity);
}
