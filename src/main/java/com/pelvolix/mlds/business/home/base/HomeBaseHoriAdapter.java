/*
 * Sizes each list item's logo image and, by default, its title to shared cached dimensions from
 * ViewAdapterConstant, then pads the item's root view by its position in the list. Subclasses can
 * change the size, padding and title behaviour by overriding the protected hook methods that
 * initEvent reads.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.List;

public abstract class HomeBaseHoriAdapter extends SimpleBaseAdapter {

    public HomeBaseHoriAdapter(Context c, List<?> list) {
        super(c, list);
    }

    /**
     * Runs per bound item and reads the current position from the holder, so the padding it sets
     * depends on which row this call is binding.
     */
    @Override
    public void initEvent(Object obj) {
        ViewGroup.MarginLayoutParams logoParames = (ViewGroup
                .MarginLayoutParams) View(R.id.more_survey_logo_Img).getLayoutParams();
        logoParames.width = setHoriWidth();
        logoParames.height = setHoriHeight();
        View(R.id.more_survey_logo_Img).setLayoutParams(logoParames);
        if (isNeedTitleMeasureWidth()) {
            ViewGroup.MarginLayoutParams titleParames = (ViewGroup
                    .MarginLayoutParams) View(R.id.more_survey_titleTxt).getLayoutParams();
            // The title takes the logo's freshly set width, so the text column is exactly as wide
            // as the image above or beside it.
            titleParames.width = logoParames.width;
            View(R.id.more_survey_titleTxt).setLayoutParams(titleParames);
        }
        // Every item gets left padding, and only the last also gets right padding: with three
        // items, positions 0 and 1 get left only, position 2 gets both.
        if (holder.getmPosition() == list.size() - 1) {
            holder.getConvertView().setPadding(setPaddingSize(), 0, setPaddingSize(), 0);
        } else {
            holder.getConvertView().setPadding(setPaddingSize(), 0, 0, 0);
        }
    }

    /**
     * Overridable size hooks; the defaults come from the cached horizontal-image sizes, so all
     * instances share one width and height.
     */
    protected int setHoriWidth() {
        return ViewAdapterConstant.getHoriWidth(context);
    }

    protected int setHoriHeight() {
        return ViewAdapterConstant.getHoriHeight(context);
    }

    /**
     * 10 dp converted to pixels for the current screen density, used for both left and right
     * padding.
     */
    protected int setPaddingSize() {
        return DisplayUtils.dip2px(context, 10);
    }

    /**
     * Return false to leave the title at its layout-defined width.
     */
    protected boolean isNeedTitleMeasureWidth() {
        return true;
    }
}
