/*
 * Login-page part of the project configuration: a logo value, the site-name settings bean, an
 * alignment value for the version text and a list of version-info entries. Setting myClass in the
 * constructor makes save() delete the stored rows of this class before inserting. This keeps a
 * single login-page record in the table.
 */
package com.pelvolix.mlds.common.base.bean.project;

import java.util.List;

/**项目配置登录界面版本信息bean
 */
public class LoginPageConfigBean extends BaseProjectBean{
    private String login_logo;
    private LoginSiteNameBean siteName_config;
    private String versionInfo_TextAligment;
    /**
     * Holds whatever list the setter receives, null included; the order of the entries is kept as
     * given.
     */
    private List<LoginVersionInfoBean> versionInfo_config;

    public LoginPageConfigBean() {
        this.myClass = LoginPageConfigBean.class;
    }

    public String getLogin_logo() {
        return login_logo;
    }

    public void setLogin_logo(String login_logo) {
        this.login_logo = login_logo;
    }

    public LoginSiteNameBean getSiteName_config() {
        return siteName_config;
    }

    public void setSiteName_config(LoginSiteNameBean siteName_config) {
        this.siteName_config = siteName_config;
    }

    public String getVersionInfo_TextAligment() {
        return versionInfo_TextAligment;
    }

    public void setVersionInfo_TextAligment(String versionInfo_TextAligment) {
        this.versionInfo_TextAligment = versionInfo_TextAligment;
    }

    public List<LoginVersionInfoBean> getVersionInfo_config() {
        return versionInfo_config;
    }

    public void setVersionInfo_config(List<LoginVersionInfoBean> versionInfo_config) {
        this.versionInfo_config = versionInfo_config;
    }


}
