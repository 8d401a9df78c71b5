/*
 * A single-method callback; the implementer receives the PDFActivity that is being left.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * Told when the user leaves PDFActivity, so the opener can save the reading progress.
 */
public interface PDFImpl {

	void playBack(PDFActivity pdfActivity);
}
