/*
 * Shows a course's table of contents as an expandable list of chapters and lessons, under a header
 * that holds the course summary. requestSuccess needs both the brief and the chapter catalogue
 * before it builds the adapter. initEvent takes the catalogue from
 * CourseDetailActivity.categoryBean and fetches only the brief. updateView refetches the catalogue
 * through dirHandler and fetches the brief only if it is still missing. Tapping a lesson checks
 * the enrollment status on the activity's detail bean, then either toggles the player or starts
 * that lesson through the tab controller, remembering the tapped group and child positions.
 */
package com.pelvolix.mlds.business.course.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.DetailDirAdapter;
import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
* 课程目录
*/
public class DetailDirView extends BaseTabView  implements ExpandableListView.OnChildClickListener{

    //课程目录
    private List<DetailChapterBean> chapterBeans;
    /**
     * Chapter and lesson last chosen in onChildClick, or set from outside through the setters
     * below.
     */
    private DetailChapterBean chapterBean;
    private DetailSectionBean sectionBean;
    /**
     * Catalogue whose list and my_id feed requestSuccess; it must be non-null by the time either
     * handler calls that method.
     */
    private ScormCategoryBean scromCategory;

    private BasePromptView promptView;
    private UpAndDownExpandableListView listView;
    /**
     * Inflated once in initEvent and filled in by showView.
     */
    private View headerView;
    //课程简介
    private DetailBriefBean briefBean;
    private CourseDetailActivity activity;
    private TabViewPagerController tabPagerController;
    private DetailDirAdapter adapter;

    //记录当前点击播放的位置
    private int current_groupPosition = 0;
    /**
     * Together with current_groupPosition this marks the lesson tapped last. onChildClick compares
     * a new tap against both to choose between toggling playback and starting a lesson.
     */
    private int current_childPosition = 0;

    
    /**
     * Code 3 parses the brief, falling back to an empty bean, and goes straight to requestSuccess,
     * which relies on scromCategory already being set.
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
                    requestSuccess();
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
    /**
     * Handles the catalogue reply requested by updateView. After parsing, it chains a brief
     * request when briefBean is still null, so in that case requestSuccess runs later from
     * briefHandler, once both pieces are in.
     */
    private Handler dirHandler = new Handler(new Handler.Callback() {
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
                    scromCategory = tabPagerController.parseScormDir((String)msg.obj);
                    if(briefBean == null) {
                        tabPagerController.requestCourseBrief(activity.getDetailBean().getCourse_id(),briefHandler);
                        break;
                    }
                    requestSuccess();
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
        // Guard so setup and the first request happen only once per view.
        if(!isLoadData) {
            isLoadData = true;
            activity = (CourseDetailActivity) mContext;
            tabPagerController = activity.getController().getTabPagerController();
            promptView = new BasePromptView(mContext,this);
            // The header is added to the list here, before requestSuccess sets an adapter; older
            // Android versions require addHeaderView to come before setAdapter.
            headerView = InflaterUtils.inflater(mContext, R.layout.course_view_detail_header_brief);
            ((RelativeLayout) baseView).addView(promptView.getPromptView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listView = (UpAndDownExpandableListView) baseView.findViewById(R.id.ExpandlistView);
            listView.setOnChildClickListener(this);
            listView.setDivider(null);
            listView.addHeaderView(headerView);
         // 判断当前网络状态
            if(!PhoneUtils.isNetworkOk(mContext)) {
                promptView.displayNetworkError();
                return;
            }
            // The first load reuses the catalogue already held in the activity's static field
            // instead of requesting it, so only the brief is fetched here.
            scromCategory = CourseDetailActivity.categoryBean;
            tabPagerController.requestCourseBrief(activity.getDetailBean().getCourse_id(),briefHandler);
        }
    }

    /**显示课程简介内容*/
    private void showView() {
        ((TextView)headerView.findViewById(R.id.txtName)).setText(activity.getDetailBean().getName());
        ((TextView)headerView.findViewById(R.id.txtDir)).setText(briefBean.getCategory_name());
        // Same two-decimal format with ".00" dropped, so 2.0 shows as "2" and 1.25 as "1.25".
        DecimalFormat df = new DecimalFormat("######0.00");
        String time = df.format(briefBean.getCourse_hour());
        if(time.endsWith(".00"))
            time = time.substring(0, time.length()-3);
        String score = df.format(briefBean.getCredit());
        if(score.endsWith(".00"))
            score = score.substring(0, score.length()-3);
        
        ((TextView)headerView.findViewById(R.id.txtStudyTime)).setText(activity.preStr(R.string.course_detail_head_time).
                replace("%s", ""+time));
        ((TextView)headerView.findViewById(R.id.txtScore)).setText(activity.preStr(R.string.course_detail_head_score).
                replace("%s", ""+score));
        ((TextView)headerView.findViewById(R.id.txtBrief)).setText(activity.preStr(R.string.course_detail_tab_brief)+":"+StringUtils.isEmptyDesc(briefBean.getDecription()));
        ((TextView)headerView.findViewById(R.id.txtFinshCourseRule)).setText(activity.preStr(R.string.course_detail_head_finish_rules).replace("%s", finishRule(briefBean.getFinish_rule())));
        // Names longer than seven characters are cut to seven plus "...": a ten-character name
        // shows its first seven characters and then the dots. The emptiness check comes first, so
        // a null name is never measured.
        String releaser_name = briefBean.getRelease_user_name();
        if(!StringUtils.isEmpty(briefBean.getRelease_user_name()) && briefBean.getRelease_user_name().length()>7) 
            releaser_name = releaser_name.substring(0, 7)+"...";
        ((TextView)headerView.findViewById(R.id.txtAuthor)).setText(activity.preStr(R.string.course_detail_head_author).replace("%s", releaser_name));
    }

    /**课程考核规则1自动 2非自动*/
    private String finishRule(String rule) {
        // "1" and "2" map to localized labels; other values pass through as they are.
        if(rule.equals("1")) {
            return activity.preStr(R.string.course_detail_tab_brief_finishRule_auto);
        } else if(rule.equals("2")) {
            return activity.preStr(R.string.course_detail_tab_brief_finishRule_exam);
        }
        return rule;
    }


    /**
     * Stamps every chapter with the catalogue's my_id as its course id. When there are chapters,
     * it sets a new adapter, hides the group indicators and expands each group so all lessons are
     * visible. With no chapters only the header is filled. In both cases the prompt overlay is
     * hidden.
     */
    private void requestSuccess() {
        chapterBeans = scromCategory.getList();
        // This loop runs before the emptiness check, so the list must be non-null at this point.
        for(DetailChapterBean chapterBean:chapterBeans) {
            chapterBean.setCourse_id(scromCategory.getMy_id());
        }
        if(!ListUtils.isEmpty(chapterBeans)) {
            if(ListUtils.isEmpty(chapterBeans)) {
                promptView.displayEmpty();
                return;
            }
            adapter = new DetailDirAdapter(mContext,chapterBeans,tabPagerController,this);
            listView.setAdapter(adapter);
            //课程大纲是二级的，此处将二级都展开
            int count = adapter.getGroupCount();
            listView.setGroupIndicator(null);
            // The adapter must already be attached, because the group count comes from it.
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
            promptView.getPromptView().setVisibility(View.GONE);
            showView();
        } else {
            //没有目录时只显示简介头部
            showView();
            promptView.getPromptView().setVisibility(View.GONE);
        }
    }


    /**点击其中一个课时，即选中该course*/
    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long l) {
        // Status 0 and any other status but 4 each get their own hint; only status 4 lets a lesson
        // play.
        if(activity.getDetailBean().getApply_status() == 0) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
        } else if(activity.getDetailBean().getApply_status() != 4) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
        } else {//报名了
            //如果当前是这个章节正在播放，则直接播放暂停
            if(VitamioPlayerLayout.isPlayVedioNow && groupPosition == current_groupPosition &&
                    childPosition == current_childPosition) {
                // Tapping the lesson that is already playing toggles pause and play instead of
                // restarting it.
                activity.getVedioView().setStopOrPlay();
            }else {
                //否则正常播放
                try{
                    // Positions are stored before the lookup, so they already point at the new
                    // lesson even if the lookup below throws.
                    current_groupPosition = groupPosition;
                    current_childPosition = childPosition;
                    // A bad index or an item that is not a DetailSectionBean falls into the catch
                    // and shows the chapter error toast.
                    chapterBean = chapterBeans.get(groupPosition);
                    sectionBean = (DetailSectionBean) chapterBean.getItemlist().get(childPosition);
                    tabPagerController.studyCourse(chapterBean,sectionBean);
                    // The adapter is told a lesson was chosen and is then redrawn.
                    adapter.setHasClick(true);
                    adapter.notifyDataSetChanged();
                }catch(Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
                }
            }
        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }

    public TabViewPagerController getTabPagerController() {
        return tabPagerController;
    }

    @Override
    public int getLayout() {
        return R.layout.course_view_detail_dir;
    }

    @Override
    public void updateView() {
        // If the tab was never set up, full setup replaces the refresh; otherwise only the
        // catalogue is refetched.
        if(!isLoadData) {
            initEvent();
            return;
        }
        tabPagerController.requestScormDir(activity.getDetailBean().getCourse_id(),dirHandler);
    }

    /**
     * These accessors let other code read or move the remembered lesson position that onChildClick
     * compares against.
     */
    public int getCurrent_groupPosition() {
        return current_groupPosition;
    }

    public int getCurrent_childPosition() {
        return current_childPosition;
    }

    public void setCurrent_groupPosition(int currentGroupPosition) {
        current_groupPosition = currentGroupPosition;
    }

    public void setCurrent_childPosition(int currentChildPosition) {
        current_childPosition = currentChildPosition;
    }

    /**
     * Null until requestSuccess has run.
     */
    public List<DetailChapterBean> getChapterBeans() {
        return chapterBeans;
    }

    /**
     * Null until requestSuccess has run with at least one chapter.
     */
    public DetailDirAdapter getAdapter() {
        return adapter;
    }

    public DetailChapterBean getChapterBean() {
        return chapterBean;
    }

    public DetailSectionBean getSectionBean() {
        return sectionBean;
    }

    public void setChapterBean(DetailChapterBean chapterBean) {
        this.chapterBean = chapterBean;
    }

    public void setSectionBean(DetailSectionBean sectionBean) {
        this.sectionBean = sectionBean;
    }
    
}
