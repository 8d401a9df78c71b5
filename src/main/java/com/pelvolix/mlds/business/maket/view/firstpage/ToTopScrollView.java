/*
 * A ScrollView that passes each new vertical scroll offset to one optional Callbacks listener.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ToTopScrollView extends ScrollView {
    private Callbacks mCallbacks;

    public ToTopScrollView(Context context) {
        super(context);
    }

    public ToTopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	 super.onScrollChanged(l, t, oldl, oldt);
    	 
    	 int scrollY = t;
    	 // No listener is required; when none is set, the scroll change is only handled by
    	 // ScrollView itself.
    	 if(mCallbacks!=null){
    		 mCallbacks.onScrollChanged(scrollY);
    	 }
    }

    public interface Callbacks {
        public void onScrollChanged(int scrollY);
    };

    /**
     * A new listener replaces the previous one, and passing null stops notifications.
     */
    public void setCallbacks(Callbacks listener) {
        mCallbacks = listener;
    }


}
