/*
 * Binds one search result row, using the type string fixed for the adapter to choose which fields
 * are filled. initEvent always sets the title from the name, then hands off to a per-type helper.
 * That helper fills the centre texts, the left, centre and right info texts, the rating bar and
 * the logo, which falls back to a default drawable. Any exception during binding is caught and
 * dropped, so a bad item can leave a row partly filled.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class NewSearchAdapter extends SimpleBaseAdapter {

    /**
     * Read only in initEvent's switch: "1", "2", "6", "7", "8" and "9" are handled, and any other
     * value sets only the title.
     */
    private String type;


    public NewSearchAdapter(Context context, List<?> list,String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public void initEvent(Object object) {
        try {

            // A wrong item class or a null type in the switch throws here, and the catch below
            // leaves the row with at most its title set.
            NewSearchTypeBean new_search_type = (NewSearchTypeBean) object;
            TextView(R.id.titleTxt).setText(new_search_type.getName());
            switch (type) {
                case "1":
                    initCourse(new_search_type);
                    break;
                case "2":
                    initActive(new_search_type);
                    break;
                case "6":
                    initKnowledge(new_search_type);
                    break;
                case "7":
                    initNews(new_search_type);
                    break;
                case "8":
                    initPath(new_search_type);
                    break;
                case "9":
                    initDoc(new_search_type);
                    break;
            }

        }catch (Exception e){
        }

    }


    private void initCourse(NewSearchTypeBean new_search_type) {
        TextView(R.id.center_end).setVisibility(View.GONE);
        TextView(R.id.tv_left).setVisibility(View.GONE);
        TextView(R.id.center_begin).setText(new_search_type.getDescription());
        RatingBar(R.id.course_star).setVisibility(View.VISIBLE);
        // The score is turned into text before parsing, so a null score becomes "null" and throws
        // NumberFormatException. The catch in initEvent then skips the study count and logo for
        // this row.
        RatingBar(R.id.course_star).setRating(Float.parseFloat(""+new_search_type.getScore()));
        StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.more_detatis_course_stu_num),""+new_search_type.getStudy_num(),TextView(R.id.tv_right),0,1,R.color.skin_orige_color);
        ImageLoadDefault(R.id.logoImg, R.drawable.default_course, new_search_type.getCover());
    }
    /**
     * 设置活动类型
     * @param new_search_type
     */
    private void initActive( NewSearchTypeBean new_search_type) {
        // The type icon is shown for every activity subtype. An unmatched getType value leaves the
        // icon visible without setting its image.
        ImageView(R.id.ivType).setVisibility(View.VISIBLE);
        // Subtypes "1", "2", "3" and "5" show start and end via TimeUtil.strToDate. Subtype "4"
        // hides the end line and formats the start with TimeUtils.getTimeHour.
        switch (new_search_type.getType())
        {
            case "1":
                TextView(R.id.center_end).setVisibility(View.VISIBLE);
                TextView(R.id.center_begin).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(new_search_type.getBegin_time()));
                TextView(R.id.center_end).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(new_search_type.getEnd_time()));
                // The "%s" in the hint is replaced by the attend count, and the same count text is
                // passed as the part to style. For example, 12 attendees gives the hint with "12"
                // in it, with "12" passed in the colour resource.
                StringUtils.showPartCharColor(TextView(R.id.tv_left), ResourceUtils.getString(R.string.active_list_adapter_item_train_hint).replace("%s", "" +  new_search_type.getAttend_num()), String.valueOf(new_search_type.getAttend_num()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_class, new_search_type.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_train);
                break;
            case "2":
                //问卷
                TextView(R.id.center_end).setVisibility(View.VISIBLE);
                TextView(R.id.center_begin).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(new_search_type.getBegin_time()));
                TextView(R.id.center_end).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(new_search_type.getEnd_time()));
                //设置行内显示多份样式信息
                StringUtils.showPartCharColor(TextView(R.id.tv_left), ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s", "" +  new_search_type.getAttend_num()), String.valueOf(new_search_type.getAttend_num()), R.color.new_my_model_info_num);
                // Subtypes "2" to "5" share the live hint text, and only subtype "1" uses the
                // train hint.
                ImageLoadDefault(R.id.logoImg, R.drawable.default_survey, new_search_type.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_survey);
                break;
            case "3":
                //测试
                TextView(R.id.center_end).setVisibility(View.VISIBLE);
                TextView(R.id.center_begin).setText(ResourceUtils.getString(R.string.train_begin_time)+TimeUtil.strToDate(new_search_type.getBegin_time()));
                TextView(R.id.center_end).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(new_search_type.getEnd_time()));
                StringUtils.showPartCharColor(TextView(R.id.tv_left), ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s", "" +  new_search_type.getAttend_num()), String.valueOf(new_search_type.getAttend_num()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_exam, new_search_type.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_test);
                break;
            case "4":

                ///直播
                TextView(R.id.center_end).setVisibility(View.GONE);
                TextView(R.id.center_begin).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtils.getTimeHour(new_search_type.getBegin_time()));
                StringUtils.showPartCharColor(TextView(R.id.tv_left),ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",""+new_search_type.getAttend_num()),String.valueOf(new_search_type.getAttend_num()),R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_live, new_search_type.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_live);
                break;
            case "5":
                //考试Exam
                TextView(R.id.center_end).setVisibility(View.VISIBLE);
                TextView(R.id.center_begin).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(new_search_type.getBegin_time()));
                TextView(R.id.center_end).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(new_search_type.getEnd_time()));
                //设置行内显示多份样式信息
                StringUtils.showPartCharColor(TextView(R.id.tv_left), ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s", "" +  new_search_type.getAttend_num()), String.valueOf(new_search_type.getAttend_num()), R.color.new_my_model_info_num);
                // The exam subtype reuses the test subtype's default logo and type icon.
                ImageLoadDefault(R.id.logoImg, R.drawable.default_exam, new_search_type.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_test);
                break;
        }
    }


    /**
     * 知识
     * @param new_search_type
     */
    private void initKnowledge(NewSearchTypeBean new_search_type) {
        // Laid out like a course row, but it shows a browse count and picks the logo by the file's
        // suffix.
        TextView(R.id.center_end).setVisibility(View.GONE);
        TextView(R.id.tv_left).setVisibility(View.GONE);
        TextView(R.id.center_begin).setText(new_search_type.getDescription());
        RatingBar(R.id.course_star).setVisibility(View.VISIBLE);
        RatingBar(R.id.course_star).setRating(Float.parseFloat(""+new_search_type.getScore()));
        // Unlike initCourse, the label here has " %" appended, and the count is passed separately
        // as text.
        StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.doc_fragment_tag_num)+" %",""+new_search_type.getBrowse_count(),TextView(R.id.tv_right),3,4,R.color.skin_orige_color);
        // A null suffix makes isType throw in toLowerCase. initEvent catches it, so the logo is
        // not loaded for that row.
        ImageLoadDefault(R.id.logoImg, isType(new_search_type.getSuffix()), new_search_type.getCover());
    }

    /**
     * 资讯
     * @param new_search_type
     */
    private void initNews(NewSearchTypeBean new_search_type) {
        // Replaces the name set in initEvent with the item's title.
        TextView(R.id.titleTxt).setText(new_search_type.getTitle());
        TextView(R.id.center_end).setVisibility(View.GONE);
        TextView(R.id.center_begin).setText(new_search_type.getDescription());
        TextView(R.id.tv_left).setText(TimeUtils.getSystemTimeFormatForQuestion(new_search_type.getRelease_time(), "yyyy-MM-dd HH:mm"));

        try {
            // Turns the "yyyy-MM-dd HH:mm" text into the labelled form: the first '-' becomes the
            // year label, the next '-' the month label, and the first space the day label. So
            // YYYY-MM-DD hh:mm becomes YYYY<year>MM<month>DD<day>hh:mm. Text without '-' is left
            // as returned. Errors are caught here so the count and logo below still bind.
            if(TextView(R.id.tv_left).getText().toString().contains("-")){
                TextView(R.id.tv_left).setText(TextView(R.id.tv_left).getText().toString().replaceFirst("-", ResourceUtils.getString(R.string.common_year_lab)).replaceFirst("-", ResourceUtils.getString(R.string.common_month_lab)).replaceFirst(" ", ResourceUtils.getString(R.string.common_day_lab)));
            }
        }catch (Exception e){

        }

        StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.news_browse_num)+" %",""+new_search_type.getBrowse_count(),TextView(R.id.tv_right),3,4,R.color.skin_orige_color);
        ImageLoadDefault(R.id.logoImg, R.drawable.default_news, new_search_type.getCover());
    }

    /**
     * 路径
     * @param new_search_type
     */
    private void initPath(NewSearchTypeBean new_search_type) {
        TextView(R.id.center_end).setVisibility(View.GONE);
        TextView(R.id.center_begin).setText(new_search_type.getDescription());

        ImageLoadDefault(R.id.logoImg, R.drawable.default_route, new_search_type.getCover());

        // An empty or "0" target shows the label plus the no-target text. Otherwise a value such
        // as "30" shows the label, then "30", then the day unit.
        if (StringUtils.isEmpty(new_search_type.getTarget_day())||"0".equals(new_search_type.getTarget_day())){
            TextView(R.id.tv_left).setText(ResourceUtils.getString(R.string.path_list_target_days) + ResourceUtils.getString(R.string.path_list_target_days_null));
        } else {
            TextView(R.id.tv_left).setText(ResourceUtils.getString(R.string.path_list_target_days) + new_search_type.getTarget_day() + ResourceUtils.getString(R.string.path_list_target_day));
        }
    }
    /**
     * 专题
     * @param new_search_type
     */
    private void initDoc(NewSearchTypeBean new_search_type) {
        TextView(R.id.titleTxt).setText(new_search_type.getName());
        TextView(R.id.center_end).setVisibility(View.GONE);
        TextView(R.id.center_begin).setText(new_search_type.getDescription());
        // The three counts go to the left, centre and right texts, each with its label followed by
        // "%".
        StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.topic_course_num)+"%",""+new_search_type.getCourse_count(),TextView(R.id.tv_left),3,4,R.color.skin_orige_color);
        StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.topic_doc_num)+"%",""+new_search_type.getDoc_count(),TextView(R.id.tv_center),3,4,R.color.skin_orige_color);
        StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.topic_browse_num) + "%", "" + new_search_type.getBrowse_count(), TextView(R.id.tv_right), 3, 4, R.color.skin_orige_color);
        ImageLoadDefault(R.id.logoImg, R.drawable.default_spceial, new_search_type.getCover());
    }

    // longer suffixes are checked before their prefixes (docx before doc, ...)
    private int isType(String suffix){
        // Lower-casing lets "PDF" match "pdf". Matching uses contains, so any text holding the
        // extension matches, and "txt" is tested first. For example, "PPTX" becomes "pptx", fails
        // the txt, pdf, docx and doc checks, and returns default_pptx. Anything unmatched returns
        // default_knowledge.
        String suffix_type = suffix.toLowerCase();
        if (suffix_type.contains("txt")){
            return R.drawable.default_txt;
        }else if (suffix_type.contains("pdf")){
            return R.drawable.default_pdf;
        }else if (suffix_type.contains("docx")){
            return R.drawable.default_docx;
        }else if (suffix_type.contains("doc")){
            return R.drawable.default_doc;
        }else if (suffix_type.contains("pptx")){
            return R.drawable.default_pptx;
        }else if (suffix_type.contains("ppt")){
            return R.drawable.default_ppt;
        }else if (suffix_type.contains("xlsx")){
            return R.drawable.default_xlsx;
        }else if (suffix_type.contains("xls")){
            return R.drawable.default_xls;
        }else if (suffix_type.contains("mp4")){
            return R.drawable.default_mp4;
        }else if (suffix_type.contains("mp3")){
            return R.drawable.default_mp3;
        }else if (suffix_type.contains("epub")){
            return R.drawable.default_epub;
        }else {
            return R.drawable.default_knowledge;
        }
    }




    @Override
    public int getLayout() {
        // One layout serves every type, and each helper hides or fills its parts.
        return R.layout.new_search_content_view_item;
    }
}
