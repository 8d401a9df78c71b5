/*
 * Two-step guide popup that shows recommended topics and then recommended experts in one GridView
 * for the user to follow. setRecomList refills the adapters' lists with at most nine topics and
 * six experts, each marked "1"; setTopicView or setExpertView then pick the grid's adapter and the
 * visible buttons, and the grid has no adapter until one of them runs. The next button advances
 * only while some topic is marked, and the follow button passes both lists to the QRecomController
 * of MainActivity's question fragment, which answers through backHandler. Every dismiss reports
 * isAttentData to the optional DismissControll.
 */
package com.pelvolix.mlds.business.question.view.recom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.recom.QGuideExpertAdapter;
import com.pelvolix.mlds.business.question.adapter.recom.QGuideTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.recom.QRecomController;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * popupWindow的实现类
 */

public class RecomTopicPopupWindow extends PopupWindow implements View.OnClickListener, QRecomController.UIHandler {

    /**基础布局的比例*/
    private static final float BASEVIEW_SCALE = 1.1428572F;
    /**下一步按钮比例*/
    private static final float NEXT_PHONE_SCALE = 750f/260;
    /**
     * Each PHONE divisor is applied to the screen width and each IMAGE divisor to the resulting
     * button width, so every button keeps a fixed width-to-height ratio on any screen.
     */
    private static final float NEXT_IMAGE_SCALE = 260f/88;
    private static final float SURE_PHONE_SCALE = 2.1470587F;
    private static final float SURE_IMAGE_SCALE = 3.8636363F;
    private static final float PRE_PHONE_SCALE = 720/250f;
    private static final float PRE_IMAGE_SCALE = 250/88f;
    /**数据集合*/
    private List<QTopicBean> topicBeanList;
    /**
     * Backing lists of the two adapters; setRecomList clears and refills them in place so the
     * adapters keep the same objects.
     */
    private List<QExpertBean> expertBeanList;
    /**适配器*/
    private QGuideExpertAdapter expertAdapter;
    private QGuideTopicAdapter topicAdapter;
    /** 弹窗内容布局 */
    private View contentView;
    /**主页*/
    private MainActivity activity;
    /**布局修改*/
    private View baseLayout;    //底部布局
    private View preBtn;        //上一步的按钮布局
    private View attentBtn;     //立即关注按钮布局
    private View nextBtn;       //下一步的按钮布局
    private View expertLayout;  //下一步布局
    private GridView topicGridView; //推荐主题的gridView

    public RecomTopicPopupWindow(Context context) {
        // The layout is inflated with no parent and handed to the main constructor.
        this(View.inflate(context, R.layout.question_recom_topic_popup_view, null), context);
    }

    public RecomTopicPopupWindow(View contentView, Context context) {
        super(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.contentView = contentView;
        // The context must be a MainActivity or this cast fails; it is later used for toasts and
        // to reach the question fragment's controller.
        activity = (MainActivity) context;
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));

        topicGridView = (GridView) contentView.findViewById(R.id.topicGridView);
        nextBtn = contentView.findViewById(R.id.nextBtn);
        preBtn = contentView.findViewById(R.id.preBtn);
        expertLayout = contentView.findViewById(R.id.expertLayout);
        attentBtn = contentView.findViewById(R.id.attentBtn);
        baseLayout = contentView.findViewById(R.id.baseLayout);
        topicBeanList = new ArrayList<>();
        topicAdapter = new QGuideTopicAdapter(context,topicBeanList);
        expertBeanList = new ArrayList<>();
        expertAdapter = new QGuideExpertAdapter(context, expertBeanList);

        nextBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);
        attentBtn.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseLayout.getLayoutParams();
        // Bottom area height is screen height over BASEVIEW_SCALE, e.g. 1920 / 1.1428572 ≈
        // 1679.99, truncated to 1679.
        params.height = (int) (PhoneUtils.getScreenHeight(context)/BASEVIEW_SCALE);
        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
        // With a 1080-px screen width: 1080 / (750/260) ≈ 374 px wide, then 374 / (260/88) ≈ 126
        // px high.
        nextParams.width = (int)(PhoneUtils.getScreenWidth(context)/NEXT_PHONE_SCALE);
        nextParams.height = (int)(nextParams.width/NEXT_IMAGE_SCALE);

        LinearLayout.LayoutParams preParams = (LinearLayout.LayoutParams) preBtn.getLayoutParams();
        preParams.width = (int)(PhoneUtils.getScreenWidth(context)/PRE_PHONE_SCALE);
        preParams.height = (int)(preParams.width/PRE_IMAGE_SCALE);

        LinearLayout.LayoutParams attentParams = (LinearLayout.LayoutParams) attentBtn.getLayoutParams();
        attentParams.width = (int)(PhoneUtils.getScreenWidth(context)/SURE_PHONE_SCALE);
        attentParams.height = (int)(attentParams.width/SURE_IMAGE_SCALE);

        // A click reaching the root content view closes the popup, which also runs the dismiss
        // callback with the current isAttentData.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示弹窗
     * @param parent
     */
    public void showPopup(View parent) {
        // Centred in the parent's window with no offset.
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    /**
     * 设置推荐列表
     * @param topicList
     * @param expertList
     */
    public void setRecomList(List<QTopicBean> topicList, List<QExpertBean> expertList){
        /**处理主题界面的数据*/
        topicBeanList.clear();
        int count = 0;
        // Keeps only the first nine topics and marks each "1" so all start selected; the caller's
        // beans themselves are changed, and empty input leaves the list empty.
        for(QTopicBean bean : topicList){
            if(count<9){
                bean.setCheck_follow("1");
                topicBeanList.add(bean);
                count++;
            }else {
                break;
            }
        }
        topicAdapter.notifyDataSetChanged();
        /**处理专家界面的数据*/
        expertBeanList.clear();
        count = 0;
        // Same for experts, capped at six.
        for(QExpertBean bean : expertList){
            if(count<6){
                bean.setCheck_follow("1");
                expertBeanList.add(bean);
                count++;
            }else {
                break;
            }
        }
        expertAdapter.notifyDataSetChanged();
    }

    /**
     * 设置主题引导页
     */
    public void setTopicView(){
        //设置adapter
        topicGridView.setAdapter(topicAdapter);
        //设置按钮的显示隐藏
        nextBtn.setVisibility(View.VISIBLE);
        // Topic step: the grid shows topicAdapter, the next button is visible and the expert
        // step's layout hidden.
        expertLayout.setVisibility(View.GONE);
    }

    /**
     * 设置专家引导页
     */
    public void setExpertView(){
        //设置adapter
        topicGridView.setAdapter(expertAdapter);
        //设置按钮的显示隐藏
        nextBtn.setVisibility(View.GONE);
        // Expert step reuses the same GridView with expertAdapter and swaps which buttons are
        // visible.
        expertLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.attentBtn: {
                /**鉴别是否有选中的专家数据*/
                int selectedCount = 0;
                // The loop stops at the first expert still marked "1", so selectedCount is only 0
                // or 1 and just tells whether any is marked.
                for (QExpertBean bean : expertBeanList) {
                    if (bean.getCheck_follow().equals("1")) {
                        selectedCount++;
                        break;
                    }
                }
                if(selectedCount==0){
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.question_recom_empty_expert_hint));
                }else{
                    // The request gets both lists with their current marks, and this popup as
                    // UIHandler so backHandler runs when the controller calls back.
                    QRecomController controller = (QRecomController) activity.getQuestionFragment().getController();
                    controller.requestIndexFollowthese(topicBeanList, expertBeanList, this);
                }
            }
            break;
            case R.id.nextBtn: {
                /**鉴别是否有选中的主题数据 */
                int selectedCount = 0;
                for (QTopicBean bean : topicBeanList) {
                    if (bean.getCheck_follow().equals("1")) {
                        selectedCount++;
                        break;
                    }
                }
                if(selectedCount==0){
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.question_recom_empty_topic_hint));
                }else{
                    // Moves to the expert step only while at least one topic is still marked.
                    setExpertView();
                }
            }
            break;
            case R.id.preBtn:
                // Back to the topic step; marks are kept because the lists are untouched.
                setTopicView();
                break;
        }
    }

    /**
     * Set true only in backHandler, so any close before the follow request calls back reports
     * false.
     */
    private boolean isAttentData = false; //是否已提交关注
    @Override
    public void dismiss() {
        /**引导界面的消失处理*/
        if(dismissControll!=null){
            // Runs before the window closes, on every dismiss path, including backHandler and the
            // root-view click.
            dismissControll.controllHandler(isAttentData);
        }
        super.dismiss();
    }

    private DismissControll dismissControll;
    public void setDismissControll(DismissControll dismissControll){
        this.dismissControll = dismissControll;
    }

    /**
     * Lets the owner react to the guide closing and learn whether following was submitted.
     */
    public interface DismissControll{
        public void controllHandler(boolean isAttentData);
    }

    @Override
    public void backHandler() {
        // Set before dismiss so the callback receives true.
        isAttentData = true;
        dismiss();
    }
}
