/*
 * Holds one name/value line of the About screen's version info and is persisted through
 * BaseProjectBean. The type code decides whether value is read as plain text, a phone number or a
 * web address.
 */
package com.pelvolix.mlds.common.base.bean.project;

/**项目配置关于界面的一行版本信息：type "0" 文字，"1" 电话，"2" 网址
 */
public class AboutVersionInfoBean extends BaseProjectBean {
    // myClass stays null: each version line is saved as its own row.
    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
