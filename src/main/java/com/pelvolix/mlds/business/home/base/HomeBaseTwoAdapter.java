/*
 * Sets each item's logo image to the "two" image width and height cached in ViewAdapterConstant,
 * with no title or padding changes. Subclasses may override the two protected size hooks to use
 * other dimensions.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public abstract class HomeBaseTwoAdapter extends SimpleBaseAdapter {

    public HomeBaseTwoAdapter(Context c, List<?> list) {
        super(c, list);
    }

    /**
     * Called per bound item; only the logo's layout params are changed.
     */
    @Override
    public void initEvent(Object obj) {
        ViewGroup.MarginLayoutParams logoParames = (ViewGroup.MarginLayoutParams) View(R.id
                .more_survey_logo_Img).getLayoutParams();
        logoParames.width = setHoriWidth();
        logoParames.height = setHoriHeight();
        View(R.id.more_survey_logo_Img).setLayoutParams(logoParames);
    }

    protected int setHoriWidth() {
        return ViewAdapterConstant.getTwoWidth(context);
    }

    protected int setHoriHeight() {
        return ViewAdapterConstant.getTwoHeight(context);
    }
}
