/*
 * Site-name settings for the password-recovery page: the name plus an edit-enabled flag and a
 * hidden flag. The flags are strings rather than booleans, so callers must compare text values.
 * Setting myClass makes save() delete the stored rows of this class first.
 */
package com.pelvolix.mlds.common.base.bean.project;

/** 找回密码站点名配置bean
 */
public class GetPasswordSiteNameBean extends BaseProjectBean{
    private String siteName;
    private String editEnabled;
    private String hidden;

    public GetPasswordSiteNameBean() {
        this.myClass = GetPasswordSiteNameBean.class;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getEditEnabled() {
        return editEnabled;
    }

    public void setEditEnabled(String editEnabled) {
        this.editEnabled = editEnabled;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }


}
