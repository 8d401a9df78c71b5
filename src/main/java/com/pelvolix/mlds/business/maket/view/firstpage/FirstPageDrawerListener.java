package com.pelvolix.mlds.business.maket.view.firstpage;

import android.support.v4.widget.DrawerLayout;

/**
 * Drawer listener whose callbacks do nothing; users override the ones they need.
 */
public class FirstPageDrawerListener extends DrawerLayout.SimpleDrawerListener {

}
