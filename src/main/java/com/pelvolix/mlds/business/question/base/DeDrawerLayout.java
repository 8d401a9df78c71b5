/*
 * Drawer layout that closes one registered drawer view when the back key arrives and still passes
 * the key on to the standard handling.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class DeDrawerLayout extends DrawerLayout {
	private View drawerView;

	public DeDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeDrawerLayout(Context context) {
		super(context);
	}
	
	public void setDrawerView(View drawerView){
		
		this.drawerView = drawerView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The key then still goes to super, whose result decides whether the back press counts
			// as handled.
			this.closeDrawer(drawerView);
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
