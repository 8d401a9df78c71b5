/*
 * Holds a training class's detail: status and identity fields, introduction and help text,
 * lecturers, site map, paper and community flags, sign states, cover and booking flags. Most
 * getters return the stored string as is, while name, introduction, help and is_signed apply
 * empty-value defaults.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class TrainClassDetail extends BaseBean implements Serializable {
    /**
     * The open_flag codes use "2" for the negative case, while the is_appoint codes below use "0",
     * so the two pairs are not interchangeable.
     */
    public static String OPEN_FLAG_TRUE = "1";//"允许预约"
    public static String OPEN_FLAG_FALSE = "2";//"禁止预约"
    public static String IS_APPOINT_TRUE = "1";//"已预约"
    public static String IS_APPOINT_FALSE = "0";//"未预约"
    private static final long serialVersionUID = 1L;
    private String class_status;
    private String identity;
    private String user_status;
    private String train_introduction;
    private String my_id;
    private String name;
    private String train_help;
    /**
     * Lecturers for this class, held as the list reference that was set.
     */
    private List<LecturerBean> list;
    private String site_map_url;
    private String has_paper;
    private String has_community;
    private String is_signed;
    private String class_sign;
    private String course_sign;
    private String community_id;
    private String cover;
    private String open_flag;
    private String is_appoint;


    /**
     * The class and course sign fields are stored and returned unchanged.
     */
    public String getClass_sign() {
        return class_sign;
    }

    public void setClass_sign(String class_sign) {
        this.class_sign = class_sign;
    }

    public String getCourse_sign() {
        return course_sign;
    }

    public void setCourse_sign(String course_sign) {
        this.course_sign = course_sign;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /**
     * An empty name comes back as an empty string.
     */
    public String getName() {
        return StringUtils.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The introduction goes through StringUtils.isEmptyDesc and the help text through
     * showTemporaryIsEmpty, each applied at read time.
     */
    public String getTrain_introduction() {
        return StringUtils.isEmptyDesc(train_introduction);
    }

    public void setTrain_introduction(String train_introduction) {
        this.train_introduction = train_introduction;
    }

    public String getTrain_help() {
        return showTemporaryIsEmpty(train_help);
    }

    public void setTrain_help(String train_help) {
        this.train_help = train_help;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getClass_status() {
        return class_status;
    }

    public void setClass_status(String class_status) {
        this.class_status = class_status;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public List<LecturerBean> getList() {
        return list;
    }

    public void setList(List<LecturerBean> list) {
        this.list = list;
    }

    public String getSite_map_url() {
        return site_map_url;
    }

    public void setSite_map_url(String site_map_url) {
        this.site_map_url = site_map_url;
    }

    public String getHas_paper() {
        return has_paper;
    }

    public void setHas_paper(String has_paper) {
        this.has_paper = has_paper;
    }

    public String getHas_community() {
        return has_community;
    }

    public void setHas_community(String has_community) {
        this.has_community = has_community;
    }

    /**
     * Both an empty value and the literal text "null" count as missing and yield "2": "null" gives
     * "2", while "1" gives "1".
     */
    public String getIs_signed() {
        return (!StringUtils.isEmpty(is_signed)&&!"null".equals(is_signed))?is_signed:"2";
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * open_flag is returned raw, so comparing it with OPEN_FLAG_TRUE or OPEN_FLAG_FALSE is left to
     * callers.
     */
    public String getOpen_flag() {
        return open_flag;
    }

    public void setOpen_flag(String open_flag) {
        this.open_flag = open_flag;
    }

    /**
     * is_appoint is likewise returned raw, to be compared with IS_APPOINT_TRUE or
     * IS_APPOINT_FALSE.
     */
    public String getIs_appoint() {
        return is_appoint;
    }

    public void setIs_appoint(String is_appoint) {
        this.is_appoint = is_appoint;
    }
}
