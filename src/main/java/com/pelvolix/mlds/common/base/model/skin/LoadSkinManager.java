/*
 * Loads a downloaded skin APK as a plugin through DLPluginManager and publishes its resources and
 * package name on ZXYApplication. If loading fails, it falls back to the application's own
 * resources.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.os.Environment;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.io.File;

public class LoadSkinManager {
	private static DLPluginPackage mDlPluginPackage;

	/**
	 * 换肤
	 */
	public static void setDlPluginPackage(final String apkName) {
		try {
			// The first successful load is cached, so later calls reuse it whatever apkName they
			// pass, until cleanDlPluginPackage clears it.
			if(mDlPluginPackage == null)
			{
				String dexpath = Environment.getExternalStorageDirectory()+"/ltzm/zxy/skin/"+apkName;
				mDlPluginPackage = DLPluginManager.getInstance(ZXYApplication.mContext).loadApk(dexpath);
				
			}		
			ZXYApplication.skinResources = mDlPluginPackage.resources;
			ZXYApplication.skinPackageName = mDlPluginPackage.packageName;
		} catch (Exception e) {
			try {
				// The failing file is deleted because the download classes skip a file that
				// already exists, so it will be fetched again. The cache is then reset.
				String dexpath = Environment.getExternalStorageDirectory()+"/ltzm/zxy/skin/"+apkName;
				File oldfile = new File(dexpath);
				if(oldfile.exists()){
					oldfile.delete();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			mDlPluginPackage=null;
			//出现异常，加载皮肤失败的时候，加载默认皮肤
			ZXYApplication.skinResources = ZXYApplication.mContext.getResources();
			ZXYApplication.skinPackageName = ZXYApplication.mContext.getPackageName();
		}
	}
	public static void cleanDlPluginPackage() {
		mDlPluginPackage=null;
		// The manager's shared instance is dropped along with the cached package.
		DLPluginManager.sInstance=null;
	}
}
