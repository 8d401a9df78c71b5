/*
 * Base for exam question views: a LinearLayout that keeps its context and an inflater built from
 * it, and lets a pager be attached. Subclasses fill themselves from an ExamQuestionBean in
 * showView. The helpers render question text from HTML into a TextView. Two variants parse on a
 * new thread, fetching any image source over the network, and then pass the result to the
 * activity's UI thread. A third variant parses on the calling thread with no images. The variants
 * that take a length paint that many leading characters transparent.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import io.vov.vitamio.R;

import java.io.InputStream;
import java.net.URL;

public abstract class ExamShowItem extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected ExamViewPager examViewPager;
    /**
     * Code point of 'A'; subclasses add a zero-based option index to it to get the option letter,
     * so 'A' + 2 gives 'C'.
     */
    protected int characterA = 'A';

    public ExamShowItem(Context context) {
        this(context, null);
    }

    public ExamShowItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamShowItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setExamViewPager(ExamViewPager examViewPager) {
        this.examViewPager = examViewPager;
    }

    public abstract void showView(ExamQuestionBean questionBean);

    /**
     * Parsing runs on a fresh thread because the image getter opens URL connections, which Android
     * does not allow on the main thread; the TextView is touched only inside runOnUiThread. The
     * call returns at once, so the text appears later, and two calls on the same view finish in
     * whichever order their downloads complete.
     */
    protected void setTitleView(final Activity activity, final TextView titleView, final String strTitle, final int length) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Spanned sp = Html.fromHtml(strTitle, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        try {
                            URL url = new URL(source);
                            // Any failure from here on lands in the catch and gives a null
                            // drawable for that image: a malformed source, content that is not an
                            // InputStream, or a zero intrinsic width in the division below.
                            InputStream inputStream = (InputStream) url.getContent();
                            drawable = Drawable.createFromStream(inputStream, "src");
                            int intrinsicHeight = drawable.getIntrinsicHeight();
                            int width = 400;
                            // Height is scaled by 400 over the image width, keeping the aspect
                            // ratio; one wider than 400 gives less than its own height, so its own
                            // height is kept below.
                            int height = width * intrinsicHeight / drawable.getIntrinsicWidth();
                            // Each bound is the larger of the intrinsic size and the scaled size:
                            // a 200x100 image gets height 400*100/200 = 200 and bounds 400x200,
                            // while an 800x300 image gets 150 and so keeps 800x300.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() > width ? drawable.getIntrinsicWidth() : width, drawable.getIntrinsicHeight() > height ? drawable.getIntrinsicHeight() : height);

                            inputStream.close();
                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //  *隐藏标题前缀
                        SpannableStringBuilder style = new SpannableStringBuilder(sp);
                        // length must not exceed the parsed text's length, since setSpan rejects
                        // an end past it.
                        style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.transparent)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleView.setText(style);
                    }
                });
            }
        }).start();
    }

    /**
     * Same background parse and image loading as above, but the text is shown whole, with no span
     * added.
     */
    protected void setTitleView(final Activity activity, final TextView titleView, final String strTitle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Spanned sp = Html.fromHtml(strTitle, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        try {
                            URL url = new URL(source);
                            InputStream inputStream = (InputStream) url.getContent();
                            drawable = Drawable.createFromStream(inputStream, "src");
                            int intrinsicHeight = drawable.getIntrinsicHeight();
                            int width = 400;
                            int height = width * intrinsicHeight / drawable.getIntrinsicWidth();
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() > width ? drawable.getIntrinsicWidth() : width, drawable.getIntrinsicHeight() > height ? drawable.getIntrinsicHeight() : height);

                            inputStream.close();
                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(sp);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the calling thread and passes no image getter, so nothing is downloaded; because it
     * sets the TextView directly, it has to be called on the UI thread.
     */
    protected void setTitleView(final TextView titleView, final String strTitle, final int length) {
        Spanned sp = Html.fromHtml(strTitle);
        SpannableStringBuilder style = new SpannableStringBuilder(sp);
        style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.transparent)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(style);
    }

    /**
     * Resolves a string resource id through ResourceUtils; subclasses use it for labels and for
     * templates containing %s.
     */
    public String preStr(int pre) {
        return ResourceUtils.getString(pre);
    }
}
