/*
 * Holds one search result entry as a data bean with a getter and setter for each field. The list
 * controllers cast list elements to this type and read my_id from it to build detail requests.
 * Only getDescription adds logic: it substitutes a localized placeholder when the stored
 * description is empty, so callers showing it get that text instead of a blank value.
 */
package com.pelvolix.mlds.business.search.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class NewSearchTypeBean {
    private String attend_num;
    private String begin_time;
    private int browse_count;
    private int course_count;
    private String cover;
    private String description;
    private int doc_count;
    private String end_time;
    /**
     * Identifier read by each search list controller in setRequetDetailParam and passed as the
     * sole argument to its request-parameter builder.
     */
    private String my_id;
    private String name;
    private String release_time;
    private String score;
    private int study_num;
    private String suffix;
    private String target_day;
    private String title;
    private String type;
    private String url;

    public String getBegin_time() {
        return this.begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBrowse_count() {
        return this.browse_count;
    }

    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCourse_count() {
        return this.course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    /**
     * Falls back to the common no-description string whenever StringUtils.isEmpty holds for the
     * stored value, and leaves the field itself unchanged. For example, setDescription(null)
     * followed by this getter returns the placeholder text, while the field stays null.
     */
    public String getDescription() {
        if (StringUtils.isEmpty(this.description)) {
            return ResourceUtils.getString(R.string.common_pause_no_desc);
        }
        return this.description;
    }

    /**
     * Stores the raw value, including null or empty; the fallback is applied only on read, in
     * getDescription.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public int getDoc_count() {
        return this.doc_count;
    }

    public void setDoc_count(int doc_count) {
        this.doc_count = doc_count;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMy_id() {
        return this.my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTarget_day() {
        return this.target_day;
    }

    public void setTarget_day(String target_day) {
        this.target_day = target_day;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttend_num() {
        return this.attend_num;
    }

    public void setAttend_num(String attend_num) {
        this.attend_num = attend_num;
    }

    public String getRelease_time() {
        return this.release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public int getStudy_num() {
        return this.study_num;
    }

    public void setStudy_num(int study_num) {
        this.study_num = study_num;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
