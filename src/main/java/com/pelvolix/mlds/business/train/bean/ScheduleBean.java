/*
 * Carries one schedule entry of a training class: its times, type, linked course, survey and URL,
 * sign and completion states, address, site map and lecturers. Several getters replace empty
 * values with defaults at read time, while the setters store values unchanged.
 */
package com.pelvolix.mlds.business.train.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 日程信息实体
 */
public class ScheduleBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String my_id;
    private String name;
    private String time;
    private String begin_time;
    private String end_time;
    private String type;
    private String course_id;
    private String survey_id;
    private String url;
    private String description;
    private String is_signed;
    private String is_done;
    private String finish_status;
    private String train_address;
    private String site_map_url;
    private String sign_flag;

    public String getSign_flag() {
        return sign_flag;
    }

    public void setSign_flag(String sign_flag) {
        this.sign_flag = sign_flag;
    }

    /**
     * Lecturers for this entry, returned as the same list reference that was set.
     */
    private List<LecturerBean> list;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /**
     * The name and the train address go through BaseBean's showTemporaryIsEmpty before being
     * returned.
     */
    public String getName() {
        return showTemporaryIsEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An empty begin or end time, as judged by StringUtils.isEmpty, comes back as "0"; the
     * separate time field is returned unchanged.
     */
    public String getBegin_time() {
        return StringUtils.isEmpty(begin_time) ? "0" : begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return StringUtils.isEmpty(end_time) ? "0" : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTrain_address() {
        return showTemporaryIsEmpty(train_address);
    }

    public void setTrain_address(String train_address) {
        this.train_address = train_address;
    }

    public String getSite_map_url() {
        return site_map_url;
    }

    public void setSite_map_url(String site_map_url) {
        this.site_map_url = site_map_url;
    }

    public List<LecturerBean> getList() {
        return list;
    }

    public void setList(List<LecturerBean> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The course, survey and URL fields are plain pass-throughs with no empty-value handling.
     */
    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        // An empty description is replaced by the question_refuse_back2 string resource, which is
        // read through ResourceUtils on each call.
        return StringUtils.isEmpty(description) ?ResourceUtils.getString(R.string.question_refuse_back2): description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getIs_done() {
        return is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    /**
     * An empty finish status comes back as an empty string, while is_signed and is_done have no
     * default.
     */
    public String getFinish_status() {
        return StringUtils.isEmpty(finish_status) ? "" : finish_status;
    }

    public void setFinish_status(String finish_status) {
        this.finish_status = finish_status;
    }
}
