/*
 * Title bar for a home block: it inflates a layout holding a title text and a "more" button. Taps
 * on that button go to whichever RecommendMoreImpl was set last, and callers can show or hide the
 * button.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;

public class ModelTitleView extends RelativeLayout {
    private TextView titleView;
    private final TextView moreBtn;
    /**
     * Null until set; a tap on the more button before then is ignored.
     */
    private RecommendMoreImpl recommendMoreImpl;
    public static final int HIDE_YES = 1;//隐藏更多按钮
    public static final int HIDE_NO = 2;

    public ModelTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_view_recomd_top,
                this, true);
        titleView = (TextView) this.findViewById(R.id.recomdTitle);
        moreBtn = (TextView) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recommendMoreImpl != null) {
                    recommendMoreImpl.recommendClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; ModelViewPager sets a new one each time it updates the title.
     */
    public void setRecommendMoreImpl(RecommendMoreImpl recommendMoreImpl) {
        this.recommendMoreImpl = recommendMoreImpl;
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }


    /**
     * hideType 更多内容隐藏的类型
     */
    public void hideMoreView(int hideType) {
        // Values other than HIDE_YES and HIDE_NO leave the button unchanged.
        switch (hideType) {
            case HIDE_YES:
                moreBtn.setVisibility(View.GONE);
                break;
            case HIDE_NO:
                moreBtn.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * <p/>
     * 首页点击更多选项接口
     */
    public interface RecommendMoreImpl {
        /**
         * Called on each tap of the more button while this listener is the one set.
         */
        public void recommendClick();
    }

}
