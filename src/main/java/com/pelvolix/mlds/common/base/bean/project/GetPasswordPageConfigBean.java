/*
 * Configuration record for the password-recovery page that holds only the site-name settings bean.
 * Its constructor sets myClass, so saving first clears all stored rows of this class.
 */
package com.pelvolix.mlds.common.base.bean.project;

/** 找回密码页面配置类
 */
public class GetPasswordPageConfigBean extends BaseProjectBean{
    private GetPasswordSiteNameBean siteName_config;

    public GetPasswordPageConfigBean() {
        this.myClass = GetPasswordPageConfigBean.class;
    }

    public GetPasswordSiteNameBean getSiteName_config() {
        return siteName_config;
    }

    public void setSiteName_config(GetPasswordSiteNameBean siteName_config) {
        this.siteName_config = siteName_config;
    }
}
