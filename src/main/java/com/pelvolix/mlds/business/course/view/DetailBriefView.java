/*
 * Shows a course's summary tab. On first activation it lays a prompt view over the layout, asks
 * the tab controller for the course brief and handles the reply through briefHandler. Code 1 shows
 * a loading state. Code 3 carries a string that is parsed into a DetailBriefBean and drawn by
 * showView. Codes 4 and 7 show a service error. Tapping the prompt layout repeats the request when
 * the network is up. The host must be a CourseDetailActivity, since it supplies the controller,
 * the course id, the name and the text templates.
 */
package com.pelvolix.mlds.business.course.view;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.text.DecimalFormat;

/**
* 课程简介
*/
public class DetailBriefView extends BaseTabView{

    /**
     * Full-size overlay added on top of baseView in initEvent; it shows the loading, empty and
     * error states and is hidden by showView once content is drawn.
     */
    private BasePromptView promptView;
    //课程简介(课程头部只有课程的基本信息)
    private TextView txtStudyNum;
    /**所有内容的控件*/
    private UpAndDownScrollView scrollView;
    private CourseDetailActivity activity;
    private TabViewPagerController tabPagerController;

    //课程简介
    private DetailBriefBean briefBean;

    /**
     * Code 3 with an empty payload shows the empty state instead of parsing. A null parse result
     * is replaced by an empty bean so showView always has an object to read.
     */
    private Handler briefHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
                promptView.displayLoad();
                break;
            case 3:
                    //如果没有数据，提示用户
                    if(StringUtils.isEmpty((String)msg.obj)) {
                        promptView.displayEmpty();
                        break;
                    }
                    briefBean = tabPagerController.parseBriefBean((String)msg.obj);
                    if(briefBean == null) {
                        briefBean = new DetailBriefBean();
                    }
                    showView();
                break;
            case 4:
                promptView.displayServiceError();
                break;
            case 7:
                promptView.displayServiceError();
                break;
            }
            return true;
        }
    });

    @Override
    public void initEvent() {
        // isLoadData makes setup and the first request happen only once. It is set before the
        // network check, so after an offline start the only way to load is tapping the prompt.
        if(!isLoadData) {
            isLoadData = true;
            promptView = new BasePromptView(mContext,this);
            ((RelativeLayout) baseView).addView(promptView.getPromptView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollView = (UpAndDownScrollView) baseView.findViewById(R.id.scrollView);
            
            txtStudyNum = getTextView(R.id.txtStudyNum);
            scrollView.setHorizontalFadingEdgeEnabled(false);
            // The cast throws a ClassCastException if this tab is hosted by any other context.
            activity = (CourseDetailActivity) mContext;
            tabPagerController = activity.getController().getTabPagerController();
            //点击重新加载
            promptView.getLayoutPrompt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!PhoneUtils.isNetworkOk(mContext)) {
                        ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                        return;
                    }
                    tabPagerController.requestCourseBrief(activity.getDetailBean().getCourse_id(),briefHandler);
                }
            });
         // 判断当前网络状态
            if(!PhoneUtils.isNetworkOk(mContext)) {
                promptView.displayNetworkError();
                return;
            }
            tabPagerController.requestCourseBrief(activity.getDetailBean().getCourse_id(),briefHandler);
        }
        
    }

    /**显示课程简介内容*/
    private void showView() {
        promptView.getPromptView().setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        
        getTextView(R.id.txtName).setText(activity.getDetailBean().getName());
        
        // Formats to two decimals and then drops a trailing ".00": 3.0 becomes "3.00" and then
        // "3", while 2.5 stays "2.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        String time = df.format(briefBean.getCourse_hour());
        if(time.endsWith(".00"))
            time = time.substring(0, time.length()-3);
        String score = df.format(briefBean.getCredit());
        if(score.endsWith(".00"))
            score = score.substring(0, score.length()-3);
        
        // Each template's "%s" is replaced by the value. The colour span starts at the template
        // length minus two, the width of the placeholder. With a 5-character template ending in
        // "%s" and time "12", the span runs from 3 to 5 and colours just "12".
        setTextView(getTextView(R.id.txtStudyTime), 
                activity.preStr(R.string.course_detail_head_time).replace("%s", ""+time), 
                activity.preStr(R.string.course_detail_head_time).length()-2
                );
        setTextView(getTextView(R.id.txtScore), 
                activity.preStr(R.string.course_detail_head_score).replace("%s", ""+score),
                activity.preStr(R.string.course_detail_head_score).length()-2
                );
        setTextView(txtStudyNum, 
                activity.preStr(R.string.course_detail_head_nums).replace("%s", ""+briefBean.getStudy_person_num()),
                activity.preStr(R.string.course_detail_head_nums).length()-2
                );
        
        // These lines get plain substitution with no coloured part.
        getTextView(R.id.txtDir).setText(activity.preStr(R.string.course_detail_head_dir).replace("%s", briefBean.getCategory_name()));
        getTextView(R.id.txtFinshCourseRule).setText(activity.preStr(R.string.course_detail_head_finish_rules).replace("%s", finishRule(briefBean.getFinish_rule())));
        getTextView(R.id.txtAuthor).setText(activity.preStr(R.string.course_detail_head_author).replace("%s", briefBean.getRelease_user_name()));
        getTextView(R.id.txtBrief).setText(briefBean.getDecription());
    }

    /**课程考核规则1自动 2非自动*/
    private String finishRule(String rule) {
        if(rule.equals("1")) {
            return activity.preStr(R.string.course_detail_tab_brief_finishRule_auto);
        } else if(rule.equals("2")) {
            return activity.preStr(R.string.course_detail_tab_brief_finishRule_exam);
        }
        return rule;
    }
    

    /**
     * Colours the text from start to the end of str with course_info_color, so start must lie
     * within str. The exclusive flags keep the colour from spreading onto text inserted at either
     * edge.
     */
    protected void setTextView(TextView textView,String str,int start) {
        SpannableStringBuilder sb = new SpannableStringBuilder(str);  
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.course_info_color));  
        sb.setSpan(colorSpan, start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        textView.setText(sb);  
    }

    @Override
    public int getLayout() {
        return R.layout.course_view_detail_brief;
    }

    /**
     * Nothing is refreshed here; the content is loaded only once, from initEvent.
     */
    @Override
    public void updateView() {
        
    }
}
