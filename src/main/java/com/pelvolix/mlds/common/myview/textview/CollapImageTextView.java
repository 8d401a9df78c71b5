/*
 * Shows a description capped at five lines, with an arrow image that expands or collapses it.
 * Setting text through setDesc or setSourceDesc marks the view for a fresh check and requests
 * layout. onLayout then reads the line count and either hides the arrow (state none) or shows a
 * down arrow in the shrunk state. Clicking the arrow switches between the shrunk and spread states
 * by changing the line limit and the arrow drawable, so the line-count check has to run before
 * clicks can do anything.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class CollapImageTextView extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_MAX_LINE_COUNT = 5;
    /**
     * State none means the text fits and the arrow is hidden; onClick and InnerRunnable ignore it.
     */
    private static final int COLLAPSIBLE_STATE_NONE = 0;
    private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;

    private EmojiTextView desc;
    private int mState;
    private ImageView upDownImage;
    private String srinkup, spread;
    /**
     * first stays true until a layout finds more than five lines, so short text is checked again
     * on every layout.
     */
    private boolean first = true,flag;

    public CollapImageTextView(Context context) {
        this(context,null);
    }

    public CollapImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        srinkup = context.getString(R.string.desc_shrinkup);
        spread = context.getString(R.string.desc_spread);

        // With this as root, the layout is attached here and inflate returns this view, so the
        // padding below is set on the container itself.
        View v = inflate(context, R.layout.common_custom_collap_image_textview, this);
        v.setPadding(0, -1, 0, 0);

        desc = (EmojiTextView) v.findViewById(R.id.desc_tv);

        upDownImage = (ImageView) v.findViewById(R.id.upDownImage);
        upDownImage.setOnClickListener(this);

        desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
    }
    /**
     * Both setters reset to the shrunk state with first set, leaving the final state and arrow to
     * the next onLayout.
     */
    public final void setDesc(CharSequence text, TextView.BufferType bufferType) {
        desc.setEmojiText2(text.toString(), bufferType);
        mState = COLLAPSIBLE_STATE_SHRINKUP;
        first = true;
        requestLayout();
    }
    public final void setSourceDesc(CharSequence text, TextView.BufferType bufferType) {
        desc.setText(text.toString(), bufferType);
        mState = COLLAPSIBLE_STATE_SHRINKUP;
        first = true;
        requestLayout();
    }
    public void setTextColor(int textColor) {
        // The argument is a color resource id resolved through ResourceUtils, not a color value;
        // setSize likewise takes a dimension resource id.
        desc.setTextColor(ResourceUtils.getColor(textColor));
    }

    public void setSize(int size) {
        desc.setTextSize(ResourceUtils.getDimens(size));
    }

    @Override
    public void onClick(View v) {
    	flag = false;
        // In state none neither branch runs, so the click does nothing.
        if (mState == COLLAPSIBLE_STATE_SPREAD) {
            desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
            upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_down_bg));
            mState = COLLAPSIBLE_STATE_SHRINKUP;
        } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
            desc.setMaxLines(Integer.MAX_VALUE);
            upDownImage.setBackgroundDrawable(ResourceUtils
                    .getDrawable(R.drawable.new_common_arrow_up_bg));
            mState = COLLAPSIBLE_STATE_SPREAD;
        }
        
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // New text that fits in the limit hides the arrow; the limit is raised to one more line so
        // the check can still see a count above five when the text grows.
        if (first && desc.getLineCount() <= DEFAULT_MAX_LINE_COUNT) {
            mState = COLLAPSIBLE_STATE_NONE;
            upDownImage.setVisibility(View.GONE);
            // setMaxLines requests another layout, so the value is set only when it differs, which
            // stops repeated layouts from triggering it again.
            if (desc.getMaxLines() != DEFAULT_MAX_LINE_COUNT + 1) desc.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
        } else if (first) {
            first = false;
            desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
            upDownImage.setVisibility(View.VISIBLE);
            upDownImage.setBackgroundDrawable(ResourceUtils
                    .getDrawable(R.drawable.new_common_arrow_down_bg));
            mState = COLLAPSIBLE_STATE_SHRINKUP;
        }
    }
    
    /**
     * Performs the same toggle as onClick, as a Runnable that can be posted to run it later.
     */
    class InnerRunnable implements Runnable{

		@Override
		public void run() {
			if (mState == COLLAPSIBLE_STATE_SPREAD) {
	            desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
	            upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_down_bg));
	            mState = COLLAPSIBLE_STATE_SHRINKUP;
	        } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
	            desc.setMaxLines(Integer.MAX_VALUE);
	            upDownImage.setBackgroundDrawable(ResourceUtils
	                    .getDrawable(R.drawable.new_common_arrow_up_bg));
	            mState = COLLAPSIBLE_STATE_SPREAD;
	        }
		}
    	
    }

}
