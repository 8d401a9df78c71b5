/*
 * Takes the project configuration sent by the server, stores it in LitePal tables and turns the
 * stored rows into global on/off flags on ZXYApplication. priseAndSaveProjectCofig has to run
 * before setProjectConfig: it sets ZXYApplication.isOpenProjectConfig, and every flag
 * setProjectConfig computes is false while that field is false. getLocalConfig and
 * updateLocalConfig read and replace android-config.json. The app's private-storage copy is used
 * when present, otherwise the bundled asset is used.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.project.AboutVersionInfoBean;
import com.pelvolix.mlds.common.base.bean.project.GetPasswordSiteNameBean;
import com.pelvolix.mlds.common.base.bean.project.LoginSiteNameBean;
import com.pelvolix.mlds.common.base.bean.project.LoginVersionInfoBean;
import com.pelvolix.mlds.common.base.bean.project.ProjectConfigBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * 项目配置数据
 */
public class ProjectCofigController {

    /**
     * 本地配置文件名称
     */
    public static final String LOCAL_CONFIG_NAME = "android-config.json";

    /**
     * 解析并保存项目配置信息
     */
    public static void priseAndSaveProjectCofig(String data) {
        //解析出项目配置json信息
        String info = JsonUtils.getKeyResult(data, "project_config");
        // A missing or empty "project_config" returns early, so the rows stored earlier and the
        // isOpenProjectConfig flag stay as they were.
        if (StringUtils.isEmpty(info)) return;

        //缓存所有配置数据
        ProjectConfigBean configBean = JsonUtils.parseToObjectBean(info, ProjectConfigBean.class);
        if (null == configBean) return;
        // Set before saving, so it becomes true as soon as the JSON parses, even if a later save
        // fails.
        ZXYApplication.isOpenProjectConfig = true;
        // Each nested config is saved on its own, so the login, about and password page configs
        // must all be present; a null one throws NullPointerException.
        configBean.save();
        configBean.getLoginPage_config().save();
        configBean.getLoginPage_config().getSiteName_config().save();
        // The version-info lists are cleared before saving so that only the latest entries remain;
        // the other beans pile up and are read back with findLast.
        DataSupport.deleteAll(LoginVersionInfoBean.class);
        for (LoginVersionInfoBean info1 : configBean.getLoginPage_config().getVersionInfo_config()) {
            // Each entry of the login page's version-info list is saved as its own row.
            info1.save();
        }
        configBean.getAboutPage_config().save();
        DataSupport.deleteAll(AboutVersionInfoBean.class);
        for (AboutVersionInfoBean info1 : configBean.getAboutPage_config().getVersionInfo_config()) {
            // Same clear-then-save approach as the login list, for the about page's version-info
            // entries.
            info1.save();
        }
        configBean.getGetPasswordPage_config().save();
        configBean.getGetPasswordPage_config().getSiteName_config().save();
    }

    /**
     * 设置config标记
     */
    public static void setProjectConfig() {

        // findLast returns the most recently saved row. Each flag is true only when the config is
        // enabled and the field equals "0": for example, isOpenProjectConfig true with showGuide
        // "0" gives isHideIndex true, while "1" or null gives false.
        ProjectConfigBean configBean = DataSupport.findLast(ProjectConfigBean.class);
        //全局配置标记
        if (null != configBean) {
            //“引导页”开关
            ZXYApplication.isHideIndex = ZXYApplication.isOpenProjectConfig && (null != configBean.getShowGuide() && configBean.getShowGuide().equals("0")) ? true : false;
            //“分享”功能模块开关
            ZXYApplication.isHideShare = ZXYApplication.isOpenProjectConfig && (null != configBean.getSupportShare() && configBean.getSupportShare().equals("0")) ? true : false;
            //“中英文切换”功能开关
            ZXYApplication.isHideInternational = ZXYApplication.isOpenProjectConfig && (null != configBean.getSupportInternational() && configBean.getSupportInternational().equals("0")) ? true : false;
            // Hiding language switching also fixes the skin resources' locale to simplified
            // Chinese, so strings load from the Chinese resources.
            if (ZXYApplication.isHideInternational) {
                Configuration conf = ZXYApplication.skinResources.getConfiguration();
                conf.locale = Locale.SIMPLIFIED_CHINESE;//切换到简体中文环境
                ZXYApplication.skinResources.updateConfiguration(conf, ZXYApplication.skinResources.getDisplayMetrics());//更新配置，使资源文件中的字符串变成中文
            }
            // Same "0"-means-hidden rule, applied to the check-update setting.
            ZXYApplication.isHideCheckUpdate = ZXYApplication.isOpenProjectConfig && (null != configBean.getSetting_CheckUpdate() && configBean.getSetting_CheckUpdate().equals("0")) ? true : false;
        }
        //登录界面标记
        LoginSiteNameBean loginSiteNameBean = DataSupport.findLast(LoginSiteNameBean.class);
        // When no such row exists these flags are not touched and keep whatever value they had
        // earlier in the process.
        if (null != loginSiteNameBean) {
            ZXYApplication.isCanNotEditLoginOrg = ZXYApplication.isOpenProjectConfig && (null != loginSiteNameBean.getEditEnabled() && loginSiteNameBean.getEditEnabled().equals("0")) ? true : false;//是否能修改机构名称
            ZXYApplication.isHideLoginOrg = ZXYApplication.isOpenProjectConfig && (null != loginSiteNameBean.getHidden() && loginSiteNameBean.getHidden().equals("0")) ? true : false;//是否隐藏机构
        }
        //找回密码界面标记
        GetPasswordSiteNameBean getPasswordSiteNameBean = DataSupport.findLast(GetPasswordSiteNameBean.class);
        // Same rule for the find-password page's site-name row.
        if (null != getPasswordSiteNameBean) {
            ZXYApplication.isCanNotEditFindPwdOrg = ZXYApplication.isOpenProjectConfig && (null != getPasswordSiteNameBean.getEditEnabled() && getPasswordSiteNameBean.getEditEnabled().equals("0")) ? true : false;//是否能修改机构名称(找回密码界面)
            ZXYApplication.isHideFindPwdOrg = ZXYApplication.isOpenProjectConfig && (null != getPasswordSiteNameBean.getHidden() && getPasswordSiteNameBean.getHidden().equals("0")) ? true : false;//是否隐藏机构(找回密码界面)
        }
        //自定义关于界面
        List<LoginVersionInfoBean> loginVersionInfoBeans = DataSupport.findAll(LoginVersionInfoBean.class);
        // True only when the config is enabled and at least one LoginVersionInfoBean row is
        // stored; the about-page rows are not checked.
        ZXYApplication.isDefineAbout = !ZXYApplication.isOpenProjectConfig || ListUtils.isEmpty(loginVersionInfoBeans) ? false : true;

    }

    /**
     * 获取本地android-config.json配置文件内容
     */
    public static String getLocalConfig(Context context) {
        StringBuffer configTxt = new StringBuffer();
        AssetManager am = context.getAssets();
        BufferedReader reader = null;
        try {
            // On first open the bundled asset is always read; after that, the private-storage copy
            // written by updateLocalConfig wins if it exists, otherwise the asset is used.
            InputStream input = PreferencesDB.getInstance().getFirstOppen() ? am.open(LOCAL_CONFIG_NAME) :
                    (context.getFileStreamPath(LOCAL_CONFIG_NAME).isFile() ? context.openFileInput(LOCAL_CONFIG_NAME) : am.open(LOCAL_CONFIG_NAME));
            //读取文件
            reader = new BufferedReader(new InputStreamReader(input));
            String line;
            // Lines are joined with no separator, so the returned text has no line breaks.
            while ((line = reader.readLine()) != null) {
                //新的一行
                configTxt.append(line);
            }
        } catch (IOException e) {
            // A read error is only printed, and whatever was read before it is returned.
            e.printStackTrace();
        } finally {
            // 必须关闭IO流
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns an empty string if the file could not be opened.
        return configTxt.toString();
    }

    /**
     * 覆盖本地android-config.json配置文件
     */
    public static void updateLocalConfig(Context context, String fileText) {
        try {
            // The old private copy is deleted first, so if the write then fails no copy is left
            // and getLocalConfig falls back to the asset.
            if (context.getFileStreamPath(LOCAL_CONFIG_NAME).isFile()) {
                context.deleteFile(LOCAL_CONFIG_NAME);
            }
            // Mode 0 is Context.MODE_PRIVATE, which creates or truncates the file.
            FileOutputStream fos = context.openFileOutput(LOCAL_CONFIG_NAME, 0);
            // getBytes uses the platform's default charset.
            fos.write(fileText.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
