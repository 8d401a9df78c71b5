/*
 * Top-level project configuration, holding app-wide switches and one settings bean each for the
 * login, about and password-recovery pages. Through BaseProjectBean, a save first deletes every
 * stored ProjectConfigBean row, so one top-level record remains. The nested beans set their own
 * myClass, so each of their tables is also cleared whenever that bean itself is saved.
 */
package com.pelvolix.mlds.common.base.bean.project;

/**配置总的类
 */
public class ProjectConfigBean extends BaseProjectBean{
    /**
     * Every switch here, like the flags in the nested beans, is a string, so callers must compare
     * text values instead of reading booleans.
     */
    private String setting_ShowQRCode;
    private String setting_CheckUpdate;
    private String supportShare;
    private String supportInternational;
    private String showGuide;
    private String player_logo;
    /**
     * Each nested page bean is a separate LitePal record type, so its stored rows live in that
     * bean's own table and not in this one.
     */
    private LoginPageConfigBean loginPage_config;
    private AboutPageConfigBean aboutPage_config;
    private GetPasswordPageConfigBean getPasswordPage_config;

    public ProjectConfigBean() {
        // Without this assignment, save() would skip the delete step and add a new top-level row
        // each time it ran.
        this.myClass = ProjectConfigBean.class;
    }

    public String getSetting_ShowQRCode() {
        return setting_ShowQRCode;
    }

    public void setSetting_ShowQRCode(String setting_ShowQRCode) {
        this.setting_ShowQRCode = setting_ShowQRCode;
    }

    public String getSetting_CheckUpdate() {
        return setting_CheckUpdate;
    }

    public void setSetting_CheckUpdate(String setting_CheckUpdate) {
        this.setting_CheckUpdate = setting_CheckUpdate;
    }

    public String getSupportShare() {
        return supportShare;
    }

    public void setSupportShare(String supportShare) {
        this.supportShare = supportShare;
    }

    public String getSupportInternational() {
        return supportInternational;
    }

    public void setSupportInternational(String supportInternational) {
        this.supportInternational = supportInternational;
    }

    public String getShowGuide() {
        return showGuide;
    }

    public void setShowGuide(String showGuide) {
        this.showGuide = showGuide;
    }

    public String getPlayer_logo() {
        return player_logo;
    }

    public void setPlayer_logo(String player_logo) {
        this.player_logo = player_logo;
    }

    public LoginPageConfigBean getLoginPage_config() {
        return loginPage_config;
    }

    public void setLoginPage_config(LoginPageConfigBean loginPage_config) {
        this.loginPage_config = loginPage_config;
    }

    public AboutPageConfigBean getAboutPage_config() {
        return aboutPage_config;
    }

    public void setAboutPage_config(AboutPageConfigBean aboutPage_config) {
        this.aboutPage_config = aboutPage_config;
    }

    public GetPasswordPageConfigBean getGetPasswordPage_config() {
        return getPasswordPage_config;
    }

    public void setGetPasswordPage_config(GetPasswordPageConfigBean getPasswordPage_config) {
        this.getPasswordPage_config = getPasswordPage_config;
    }
}
