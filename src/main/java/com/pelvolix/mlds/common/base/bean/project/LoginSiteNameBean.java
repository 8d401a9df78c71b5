/*
 * Site-name settings for the login page, shaped like the password-recovery ones: a name plus
 * edit-enabled and hidden flags held as strings. The constructor sets myClass so a save replaces
 * the stored rows.
 */
package com.pelvolix.mlds.common.base.bean.project;

/** 配置登录界面站点名称bean
 */
public class LoginSiteNameBean extends BaseProjectBean{
    private String siteName;
    private String editEnabled;
    private String hidden;

    public LoginSiteNameBean() {
        this.myClass = LoginSiteNameBean.class;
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
