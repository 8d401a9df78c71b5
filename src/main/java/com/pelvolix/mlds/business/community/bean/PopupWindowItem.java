/*
 * Pairs a title with an optional drawable, both held in public mutable fields that callers read
 * directly.
 */
package com.pelvolix.mlds.business.community.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupWindowItem {
   public Drawable mDrawable;
   public CharSequence mTitle;
   
   public PopupWindowItem(Drawable d,CharSequence title){
	   this.mDrawable = d;
	   this.mTitle = title;
   }
   
   /**
    * Leaves the drawable null, so anything drawing this item must handle a missing icon.
    */
   public PopupWindowItem(CharSequence title){
	   this.mDrawable = null;
	   this.mTitle = title;
   }
   
   /**
    * resId names a text resource and rid a drawable resource. Both are resolved once, here,
    * through the Context's Resources.
    */
   public PopupWindowItem(Context context,int resId,int rid){
	   this.mTitle = context.getResources().getText(resId);
	   this.mDrawable = context.getResources().getDrawable(rid);
   }
   
   public PopupWindowItem(Context context,CharSequence title,int rid){
	   this.mTitle = title;
	   this.mDrawable = context.getResources().getDrawable(rid);
   }
   
   /**
    * Replaces only the title; the drawable stays as it was.
    */
   public void setItemTv(CharSequence title){
	   this.mTitle = title;
   }
  
}
