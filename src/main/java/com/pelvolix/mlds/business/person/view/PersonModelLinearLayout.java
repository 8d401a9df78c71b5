/*
 * Lays out a clickable row whose target list is set by a tag attribute in XML. A click opens
 * PersonModelActivity with that tag, or shows a network-error toast when the network check fails.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class PersonModelLinearLayout extends LinearLayout {

    private String tagName;

    public PersonModelLinearLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupAttrs);
        // Reads the string at index 1 of the SimpleRadioGroupAttrs styleable; the index follows
        // the order in which that styleable declares its attributes.
        tagName = a.getString(1);
        a.recycle();
        
        // A missing or empty attribute leaves the row without a click listener.
        if (! StringUtils.isEmpty(tagName)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PhoneUtils.isNetworkOk(context)) {
                        ToastUtils.show(context, ResourceUtils.getString(com.hqft.mlds.business.main.R.string.common_network_wrong));
                    } else {
                        Intent i = new Intent(context, PersonModelActivity.class);
                        i.putExtra(PersonModelActivity.TAGNAME, tagName);
                        ActivityUtils.startActivity(context, i);
                    }

                }
            });
        }
    }

    /**
     * A view keeps a single click listener, so this replaces the launching listener installed by
     * the constructor.
     */
    public void setMyOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }


}
