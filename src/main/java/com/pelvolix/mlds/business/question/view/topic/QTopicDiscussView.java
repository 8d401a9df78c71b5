/*
 * Tab strip for the discussion part of a topic, where SimpleRadioGroup holds one fragment per tab.
 * Changing tab moves the underline and swaps the activity's pull-to-refresh listener to that tab's
 * fragment. It also shows the sort bar on tabs 1 and 2 when check_myself is "1". Three sort
 * buttons cycle a single orderNumber through up and down for each column. savaOrderNumber stores
 * that code for tab 1 or 2 and passes an orderby and situation pair to that tab's fragment, and
 * getOrderNumber restores the stored code and icons when the tab changes.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinView;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioButton;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 讨论内容
 */
public class QTopicDiscussView extends RelativeLayout implements View.OnClickListener {

    private QTopicDetailActivity activity;

    /**
     * Sort codes come in up/down pairs, one pair per column: odd codes are up and even codes are
     * down. The starting value 0 means no sort has been chosen.
     */
    public static final int JINGUP = 1;
    public static final int JINGDOWN = 2;

    public static final int DISUP = 3;
    public static final int DISDOWN = 4;

    public static final int ATTENTUP = 5;
    public static final int ATTENTDOWN = 6;


    /**
     * orderNumber is the active code; hotOrderNumber and shareOrderNumber keep it for tabs 1 and 2
     * so each tab remembers its own sort.
     */
    private int orderNumber;
    private int hotOrderNumber;
    private int shareOrderNumber;

    /**
     * Index of the selected tab, 0 to 3, matching the four underline views.
     */
    private int currentPostion;

    private SimpleRadioGroup mRadioGroup;

    private SimpleRadioButton discussTabTxt, attentionTabTxt;
    private SkinView tabLineView1, tabLineView2, tabLineView3, tabLineView4;

    private View controlTopicView;

    private ImageView jingIcon, disIcon, attentIcon;

    public QTopicDiscussView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires a QTopicDetailActivity context, because the cast throws for any other context.
        activity = (QTopicDetailActivity) context;
        LayoutInflater.from(context).inflate(R.layout.question_activity_detail_topic_discuss_layout, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        discussTabTxt = (SimpleRadioButton) findViewById(R.id.discussTabTxt);
        attentionTabTxt = (SimpleRadioButton) findViewById(R.id.attentionTabTxt);
        mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
        tabLineView1 = (SkinView) findViewById(R.id.tabLineView1);
        tabLineView2 = (SkinView) findViewById(R.id.tabLineView2);
        tabLineView3 = (SkinView) findViewById(R.id.tabLineView3);
        tabLineView4 = (SkinView) findViewById(R.id.tabLineView4);

        controlTopicView = findViewById(R.id.controlTopicView);

        jingIcon = (ImageView) findViewById(R.id.jingIcon);
        disIcon = (ImageView) findViewById(R.id.disIcon);
        attentIcon = (ImageView) findViewById(R.id.attentIcon);
    }

    private void initEvent() {

        // Tab 0 is selected before the listener below is registered, so this call does not run
        // that listener's setup for tab 0.
        mRadioGroup.setFragment();
        mRadioGroup.setCurrentItem(0);
        mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                currentPostion = position;
                // The tab's saved order is restored only after currentPostion is updated, since
                // getOrderNumber reads it.
                getOrderNumber();

                if (position == 1 || position == 2) {
                    // check_myself must be non-null here; the sort bar appears only on tabs 1 and
                    // 2 of a topic where it is "1".
                    if (activity.detailBean.getCheck_myself().equals("1"))
                        controlTopicView.setVisibility(View.VISIBLE);
                    else
                        controlTopicView.setVisibility(View.GONE);
                } else {
                    controlTopicView.setVisibility(View.GONE);
                }

                setTabLineView(position);
                // Every fragment in the group must implement QDetailPullViewInteface, or this cast
                // throws.
                QDetailPullViewInteface temp = (QDetailPullViewInteface) mRadioGroup.getFragments()[position];
                PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = temp.getOnRefreshListener2();
                // A null listener leaves the previous tab's listener on the scroll view.
                if (onRefreshListener2 != null) {
                    activity.getPullRefreshScrollView().setOnRefreshListener(onRefreshListener2);
                }
            }
        });

        findViewById(R.id.jingOrderView).setOnClickListener(this);
        findViewById(R.id.disOrderView).setOnClickListener(this);
        findViewById(R.id.attentOrderView).setOnClickListener(this);

    }

    // 设置底线颜色
    private void setTabLineView(int item) {
        // The selected tab's line gets the skin color "tab_menu_pre_color" and the other three get
        // "new_my_bgroud"; an index outside 0 to 3 changes nothing.
        switch (item) {
            case 0:
                tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView2.setSkinBackGroudColor("new_my_bgroud");
                tabLineView3.setSkinBackGroudColor("new_my_bgroud");
                tabLineView4.setSkinBackGroudColor("new_my_bgroud");
                break;
            case 1:
                tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView1.setSkinBackGroudColor("new_my_bgroud");
                tabLineView3.setSkinBackGroudColor("new_my_bgroud");
                tabLineView4.setSkinBackGroudColor("new_my_bgroud");
                break;
            case 2:
                tabLineView3.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView1.setSkinBackGroudColor("new_my_bgroud");
                tabLineView2.setSkinBackGroudColor("new_my_bgroud");
                tabLineView4.setSkinBackGroudColor("new_my_bgroud");
                break;
            case 3:
                tabLineView4.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView1.setSkinBackGroudColor("new_my_bgroud");
                tabLineView2.setSkinBackGroudColor("new_my_bgroud");
                tabLineView3.setSkinBackGroudColor("new_my_bgroud");
                break;
        }
    }

    /**
     * Each button resets the other two icons to neutral. Tapping the active column flips between
     * up and down, and tapping another column starts at up. For example, with orderNumber 0,
     * tapping disOrderView gives DISUP (3) and an up icon; tapping it again gives DISDOWN (4).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jingOrderView) {
            disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
            attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
            if (orderNumber == JINGUP) {
                orderNumber = JINGDOWN;
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
            } else {
                orderNumber = JINGUP;
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
            }
            savaOrderNumber();
        } else if (id == R.id.disOrderView) {
            jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
            attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
            if (orderNumber == DISUP) {
                orderNumber = DISDOWN;
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
            } else {
                orderNumber = DISUP;
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
            }
            savaOrderNumber();
        } else if (id == R.id.attentOrderView) {
            jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
            disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
            if (orderNumber == ATTENTUP) {
                orderNumber = ATTENTDOWN;
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
            } else {
                orderNumber = ATTENTUP;
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
            }
            savaOrderNumber();
        }
    }

    /**
     * Saves only on tabs 1 and 2; on tabs 0 and 3 the code still changes but is neither stored nor
     * sent.
     */
    public void savaOrderNumber() {
        if (currentPostion == 1) {
            hotOrderNumber = orderNumber;
        } else if (currentPostion == 2) {
            shareOrderNumber = orderNumber;
        }
        // These defaults of "" and "1" remain when orderNumber is 0 or any unknown value.
        String orderby = "";
        String situation = "1";
        // orderby picks the column (1, 2 or 3) and situation picks the direction (1 for up, 2 for
        // down); for example, DISDOWN (4) gives orderby "2" and situation "2".
        switch (orderNumber) {
            case JINGUP:
                orderby = "1";
                situation = "1";
                break;
            case JINGDOWN:
                orderby = "1";
                situation = "2";
                break;
            case DISUP:
                orderby = "2";
                situation = "1";
                break;
            case DISDOWN:
                orderby = "2";
                situation = "2";
                break;
            case ATTENTUP:
                orderby = "3";
                situation = "1";
                break;
            case ATTENTDOWN:
                orderby = "3";
                situation = "2";
                break;
        }

        if (currentPostion == 1) {
            // The fragment is told only if it has the expected type; otherwise the stored code
            // changes with no reload.
            if (mRadioGroup.getFragments()[1] instanceof QTopicHotFragment) {
                QTopicHotFragment hotFragment = (QTopicHotFragment) mRadioGroup.getFragments()[1];
                hotFragment.updateDatas(orderby, situation);
            }
        } else if (currentPostion == 2) {
            if (mRadioGroup.getFragments()[2] instanceof QTopicShareFragment) {
                QTopicShareFragment shareFragment = (QTopicShareFragment) mRadioGroup.getFragments()[2];
                shareFragment.updateDatas(orderby, situation);
            }
        }
    }

    /**
     * On tabs 0 and 3 orderNumber keeps its last value, so the icons show whichever sort was
     * active before.
     */
    public void getOrderNumber() {
        if (currentPostion == 1)
            orderNumber = hotOrderNumber;
        else if (currentPostion == 2)
            orderNumber = shareOrderNumber;

        switch (orderNumber) {
            case JINGUP:
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
                break;
            case JINGDOWN:
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
                break;
            case DISUP:
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
                break;
            case DISDOWN:
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
                break;
            case ATTENTUP:
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
                break;
            case ATTENTDOWN:
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
                break;
            // A code of 0 or any unknown value shows all three icons as neutral, which is what a
            // tab that was never sorted restores.
            default:
                disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
                break;
        }
    }

    public void refreshView() {

    }


}
