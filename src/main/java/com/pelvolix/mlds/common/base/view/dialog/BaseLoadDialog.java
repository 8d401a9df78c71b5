/*
 * Holds one dialog built by LoadDialogUtils and forwards show, dismiss and hint text for it to
 * that utility.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;

import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.LoadDialogUtils;

/**
 * The type Base load dialog.
 */
public class BaseLoadDialog implements LoadDialogInterf {
	/**
	 * The Dialog.
	 */
	public MyDialog dialog;
	
	/* (non-Javadoc)
	 * @see com.pelvolix.mlds.common.base.view.dialog.LoadDialogInterf#createLoadDialog(android.app.Activity)
	 */
	@Override
	public MyDialog createLoadDialog(Activity context) {
		// Creates the dialog only once; later calls return the same instance, whatever context
		// they pass.
		if(dialog==null){
			dialog=LoadDialogUtils.create(context);
		}
		return dialog;
	}

	/* (non-Javadoc)
	 * @see com.pelvolix.mlds.common.base.view.dialog.LoadDialogInterf#loadHint(java.lang.String)
	 */
	@Override
	public void loadHint(String message) {
		// These methods use the field as it stands, so createLoadDialog must run before them.
		LoadDialogUtils.hint(dialog, message);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvolix.mlds.common.base.view.dialog.LoadDialogInterf#loadDialogDismiss()
	 */
	@Override
	public void loadDialogDismiss(){
		LoadDialogUtils.dismiss(dialog);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvolix.mlds.common.base.view.dialog.LoadDialogInterf#loadDialogShow()
	 */
	@Override
	public void loadDialogShow(){
		LoadDialogUtils.show(dialog);
	}
	

}
