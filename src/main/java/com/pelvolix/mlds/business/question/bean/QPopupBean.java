/*
 * Mutable holder of settings passed around as one object: an id, several type codes and yes/no
 * values kept as strings, boolean switches, share text and image fields, and a BaseCollectInteface
 * reference. Each getter returns the field as last set, and each setter stores its argument with
 * no check or conversion. Unset strings therefore read as null and unset booleans as false.
 * Nothing here reads one field to decide another, so any rule linking them lives in the code that
 * fills and reads the bean.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;

public class QPopupBean {
    
    /**
     * Only stored and returned; the bean never calls into it, so a null here surfaces only where a
     * reader uses it.
     */
    private BaseCollectInteface collectInteface;
    
    /**
     * Identifier of the item the other settings apply to; kept as a string and never parsed here.
     */
    private String bussionId;
    /**
     * The bussionType_ values are plain strings with no default and no validation, so callers must
     * agree on their contents.
     */
    private String bussionType_jing;
    private String bussionType_ding;

    private String bussionType_report;
    private String bussionType_del;
    private String bussionType_close;
    private String bussionType_add;
    
    /**
     * Yes/no values are held as strings rather than booleans, so an unset one is null, not a false
     * value.
     */
    private String ynType_jing;
    private String ynType_ding;

    private String ynType_collect;

    private String check_closed;

    /**
     * These flags start false until a setter is called. Because the field names carry the
     * is-prefix, the accessors take the JavaBeans boolean form, e.g. isOnlyShowDel() and
     * setOnlyShowDel().
     */
    private boolean isOnlyShowDel;
    
    private boolean isOnlyShowClosed;
    
    private boolean isCannotDel;
    
    private boolean isOnlyReporty;
    
    /**
     * The question id and the share fields are independent strings; setting a share title fills
     * none of the other share values.
     */
    private String questionId;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareType;
    
    private boolean isAdmin;
    
    private boolean isShowAdd;

    public String getBussionId() {
        return bussionId;
    }

    public void setBussionId(String bussionId) {
        this.bussionId = bussionId;
    }

    public String getBussionType_jing() {
        return bussionType_jing;
    }

    public void setBussionType_jing(String bussionType_jing) {
        this.bussionType_jing = bussionType_jing;
    }

    public String getBussionType_ding() {
        return bussionType_ding;
    }

    public void setBussionType_ding(String bussionType_ding) {
        this.bussionType_ding = bussionType_ding;
    }

    public String getBussionType_del() {
        return bussionType_del;
    }

    public void setBussionType_del(String bussionType_del) {
        this.bussionType_del = bussionType_del;
    }

    public String getBussionType_close() {
        return bussionType_close;
    }

    public void setBussionType_close(String bussionType_close) {
        this.bussionType_close = bussionType_close;
    }

    public String getBussionType_add() {
        return bussionType_add;
    }

    public void setBussionType_add(String bussionType_add) {
        this.bussionType_add = bussionType_add;
    }

    public String getYnType_jing() {
        return ynType_jing;
    }

    public void setYnType_jing(String ynType_jing) {
        this.ynType_jing = ynType_jing;
    }

    public String getYnType_ding() {
        return ynType_ding;
    }

    public void setYnType_ding(String ynType_ding) {
        this.ynType_ding = ynType_ding;
    }

    public String getCheck_closed() {
        return check_closed;
    }

    public void setCheck_closed(String check_closed) {
        this.check_closed = check_closed;
    }

    public BaseCollectInteface getCollectInteface() {
        return collectInteface;
    }

    public void setCollectInteface(BaseCollectInteface collectInteface) {
        this.collectInteface = collectInteface;
    }

    public boolean isOnlyShowDel() {
        return isOnlyShowDel;
    }

    /**
     * Stores the flag directly and does not clear isOnlyShowClosed or any other flag, so several
     * flags can be true together.
     */
    public void setOnlyShowDel(boolean isOnlyShowDel) {
        this.isOnlyShowDel = isOnlyShowDel;
    }

    public boolean isOnlyShowClosed() {
        return isOnlyShowClosed;
    }

    public void setOnlyShowClosed(boolean isOnlyShowClosed) {
        this.isOnlyShowClosed = isOnlyShowClosed;
    }

    public boolean isCannotDel() {
        return isCannotDel;
    }

    public void setCannotDel(boolean isCannotDel) {
        this.isCannotDel = isCannotDel;
    }

    public String getBussionType_report() {
        return bussionType_report;
    }

    public void setBussionType_report(String bussionType_report) {
        this.bussionType_report = bussionType_report;
    }

    public String getYnType_collect() {
        return ynType_collect;
    }

    public void setYnType_collect(String ynType_collect) {
        this.ynType_collect = ynType_collect;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
    }

    public String getShareImage() {
        return shareImage;
    }

    public boolean isOnlyReporty() {
      return isOnlyReporty;
    }

    public void setOnlyReporty(boolean isOnlyReporty) {
      this.isOnlyReporty = isOnlyReporty;
    }

    /**
     * Pairs with getShareImage above; the accessors are not grouped by field, so look for both
     * halves when changing one.
     */
    public void setShareImage(String shareImage) {
      this.shareImage = shareImage;
    }

    public String getShareType() {
      return shareType;
    }

    public void setShareType(String shareType) {
      this.shareType = shareType;
    }
    
}
