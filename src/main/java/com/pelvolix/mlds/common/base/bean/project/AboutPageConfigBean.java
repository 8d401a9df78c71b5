/*
 * Holds the about-page part of the project configuration: a logo value, an app name, an alignment
 * value for the version text and a list of version-info entries. It is stored through LitePal by
 * way of BaseProjectBean. The constructor sets myClass so that save() first deletes every stored
 * row of this class, leaving one about-page record.
 */
package com.pelvolix.mlds.common.base.bean.project;

import java.util.List;

/**项目配置关于界面版本信息bean
 */
public class AboutPageConfigBean extends BaseProjectBean{
    private String set_logo;
    private String appName;
    private String versionInfo_TextAligment;
    /**
     * The setter stores the given list reference as is; null is accepted and returned unchanged by
     * the getter.
     */
    private List<AboutVersionInfoBean> versionInfo_config;

    public AboutPageConfigBean(){
        myClass = AboutPageConfigBean.class;
    }
    public String getSet_logo() {
        return set_logo;
    }

    public void setSet_logo(String set_logo) {
        this.set_logo = set_logo;
    }

    public String getVersionInfo_TextAligment() {
        return versionInfo_TextAligment;
    }

    public void setVersionInfo_TextAligment(String versionInfo_TextAligment) {
        this.versionInfo_TextAligment = versionInfo_TextAligment;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<AboutVersionInfoBean> getVersionInfo_config() {
        return versionInfo_config;
    }

    public void setVersionInfo_config(List<AboutVersionInfoBean> versionInfo_config) {
        this.versionInfo_config = versionInfo_config;
    }


}
