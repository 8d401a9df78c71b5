/*
 * A single-method callback that takes AdapterView's click arguments, so a module can pass a tap on
 * its list or grid on unchanged.
 */
package com.pelvolix.mlds.business.home.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A home module's answer to a tap on one of its items; pos counts over all pages of the module.
 */
public interface ModelListener {

	void setItemClickListener(AdapterView<?> parent, View view, int pos, long id);
}
