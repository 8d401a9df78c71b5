/*
 * Holds one playable section of a path course catalogue as plain strings: item id and title,
 * launch address, type, progress fields and a log parameter string. Four getters (param string,
 * launch, lesson location, lesson status) return "" whenever StringUtils.isEmpty reports the
 * stored value empty. Callers of those four can therefore skip empty checks. The id, title, type
 * and item type getters return the field exactly as stored.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 课程目录section
 */
public class PathCourseSectionBean implements Serializable {

    /**
     * Fixed at 1 so instances serialized earlier still deserialize after field changes that Java
     * treats as compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 在线课程的id
     */
    private String scorm_item_id;
    /**
     * 日志参数标记
     */
    private String param_string;
    /**
     * 在线课程标题
     */
    private String scorm_item_title;
    /**
     * 请求地址
     */
    private String launch;
    /**
     * type:（H5或run_flash）
     */
    private String type;
    /**
     * 学习时长
     */
    private String lesson_location;
    /**
     * 学习状态
     */
    private String lesson_status;
    /**
     * 类型
     */
    private String item_type;

    public String getScorm_item_id() {
        return scorm_item_id;
    }

    public void setScorm_item_id(String scorm_item_id) {
        this.scorm_item_id = scorm_item_id;
    }

    public String getScorm_item_title() {
        return scorm_item_title;
    }

    public void setScorm_item_title(String scorm_item_title) {
        this.scorm_item_title = scorm_item_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam_string() {
        // Gives "" instead of the stored value when StringUtils.isEmpty reports it empty, so the
        // value can be appended to log parameters directly.
        return StringUtils.isEmpty(param_string)? "" : param_string;
    }

    public void setParam_string(String param_string) {
        this.param_string = param_string;
    }

    public String getLaunch() {
        // Falls back to "" like the getter above, so code that builds a request from the launch
        // address gets a string rather than the stored empty value.
        return StringUtils.isEmpty(launch) ? "" : launch;
    }


    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public String getLesson_location() {
        return StringUtils.isEmpty(lesson_location) ? "" : lesson_location;
    }

    public void setLesson_location(String lesson_location) {
        this.lesson_location = lesson_location;
    }

    public String getLesson_status() {
        return StringUtils.isEmpty(lesson_status) ? "" : lesson_status;
    }

    public void setLesson_status(String lesson_status) {
        this.lesson_status = lesson_status;
    }

    public String getItem_type() {
        // Unlike the four defaulting getters, this returns the raw field, so the caller must
        // handle an unset item type itself.
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter results, so an unset field shows as null here even
        // where its getter would return "".
        return "PathCourseSectionBean{" +
                "scorm_item_id='" + scorm_item_id + '\'' +
                ", scorm_item_title='" + scorm_item_title + '\'' +
                ", param_string='" + param_string + '\'' +
                ", launch='" + launch + '\'' +
                ", type='" + type + '\'' +
                ", lesson_location='" + lesson_location + '\'' +
                ", lesson_status='" + lesson_status + '\'' +
                ", item_type='" + item_type + '\'' +
                '}';
    }
}
