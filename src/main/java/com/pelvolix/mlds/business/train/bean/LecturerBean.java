/*
 * Holds one lecturer's contact and profile fields. Most text getters pass the value through
 * BaseBean helpers for empty values.
 */
package com.pelvolix.mlds.business.train.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

public class LecturerBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String email;
    private String phone;
    private String level;
    private String name;
    private String title;
    private String head_photo;
    private String brief;
    private String my_id;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getLevel() {
        return showTemporaryIsEmpty(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPhone() {
        return showTemporaryIsEmpty(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return showTemporaryIsEmpty(email);
    }

    /**
     * Email and name go through showTemporaryIsEmpty on the way in as well as on the way out.
     */
    public void setEmail(String email) {
        this.email = showTemporaryIsEmpty(email);
    }

    public String getName() {
        return showTemporaryIsEmpty(name);
    }

    public void setName(String name) {
        this.name = showTemporaryIsEmpty(name);
    }

    public String getTitle() {
        return showTemporaryIsEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The photo and my_id are returned as stored, with no empty-value handling.
     */
    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    /**
     * The brief falls back to the train_lecturer_empty_introduction string, applied by setEmptyTxt
     * in both the getter and the setter.
     */
    public String getBrief() {
        return setEmptyTxt(brief, R.string.train_lecturer_empty_introduction);
    }

    public void setBrief(String brief) {
        this.brief = setEmptyTxt(brief, R.string.train_lecturer_empty_introduction);
    }
}
