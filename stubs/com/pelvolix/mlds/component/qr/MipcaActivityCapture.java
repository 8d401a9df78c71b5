package com.pelvolix.mlds.component.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the camera QR code scanner, which can't be had here: it opens no camera and
 * returns at once the text a test hands it, taken from the "result" extra of the starting intent
 * or else from scanResult. The text comes back as the "result" extra with RESULT_OK, as the
 * scanner returns it; with no text it returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity {

	/** The text the next scans return when the starting intent carries none. */
	public static String scanResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("result");
		if (text == null) {
			text = scanResult;
		}
		if (text != null) {
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
