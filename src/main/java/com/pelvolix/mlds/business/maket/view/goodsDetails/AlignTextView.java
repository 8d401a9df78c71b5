package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text文本自动换行扩展组件
 */
public class AlignTextView extends TextView{

    private int mViewWidth;
    private int maxWidth;
    private int mLineY;

    public AlignTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,int  bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // Draws each character itself instead of calling super, so the layout's own line breaks
        // are ignored and text wraps as soon as the running width reaches the padded width.
        mViewWidth = getMeasuredWidth();
        String text = getText().toString();
        mLineY = 0;
        // The first baseline sits one text size below the top; padding is not added to it.
        mLineY += getTextSize();
        Layout layout = getLayout();
        if(layout == null){
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight =(int) Math.ceil(fm.descent - fm.ascent);
        // Line step follows the layout's line spacing, for example ceil(descent - ascent) 20 with
        // multiplier 1.2 and add 2 gives 26.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        maxWidth =  getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
        int w = 0;
        for(int i = 0, j = text.length(); i < j; i++){
            String measureString = text.substring(i,i+1);
            int width = (int) paint.measureText(measureString);
            w = w + width;
            // A character that would reach or cross maxWidth starts the next line at the left padding, so w
            // restarts at that character's width.
            if(w>=maxWidth){
                mLineY += textHeight;
                // 换行后当前字符作为新行的第一个字符
                w = width;
            }
            // Draw x is the left padding plus the width before this character; newline characters are
            // measured and drawn like any other.
            canvas.drawText(measureString, getPaddingLeft()+w-width, mLineY ,paint);
        }
    }
}
