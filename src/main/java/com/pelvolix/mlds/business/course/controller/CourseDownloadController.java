/*
 * Records the chapters and sections a user picked for offline use in the LitePal database, and
 * starts their download one file at a time. An instance is built for one course and one register
 * id. saveData stamps each checked section with the current org, user and course and a local save
 * path, gives it a download state, and stores it with its chapter; it then recomputes the course's
 * study progress. startDownload reads back the first waiting media section, marks it as
 * downloading and hands it to OfflineDownloadService. refreshBean and refreshCarchBean work the
 * other way, copying stored section state onto chapter beans passed in.
 */
package com.pelvolix.mlds.business.course.controller;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 同步课程业务类
 */

public class CourseDownloadController {
    private String course_id;
    private String cover_url;
    private String course_name;
    /**
     * Used as the folder name under the downloaded-course directory in each section's local path,
     * and stored on a newly created course info row.
     */
    private String course_encriptName;
    private String description;
    /**
     * Chapters, each holding its sections in getItemlist(); saveData walks and mutates these beans
     * in place.
     */
    private List<OfflineCourseChapterBean> scormitemBeans;
    private Context mContext;
    private String registerId;

    /**
     * Leaves scormitemBeans and the course details null, so an instance made here suits
     * startDownload and the refresh methods; saveData iterates scormitemBeans and needs one of the
     * other constructors.
     */
    public CourseDownloadController(Context mContext, String course_id, String registerId) {
        this.mContext = mContext;
        this.course_id = course_id;
        this.registerId = registerId;
    }

    /**
     * Wraps the single chapter in a new one-element list so saveData can treat it like the list
     * form; the flag argument is not stored.
     */
    public CourseDownloadController(Context mContext, String course_id, String registerId, String cover_url, String course_name, String course_encriptName, String description, String flag, OfflineCourseChapterBean scormitemBeans) {
        this.mContext = mContext;
        this.course_id = course_id;
        this.registerId = registerId;
        this.cover_url = cover_url;
        this.course_name = course_name;
        this.course_encriptName = course_encriptName;
        this.description = description;
        this.scormitemBeans = new ArrayList<OfflineCourseChapterBean>();
        this.scormitemBeans.add(scormitemBeans);
    }

    public CourseDownloadController(Context mContext, String course_id, String registerId, String cover_url, String course_name, String course_encriptName, String description, String flag, List<OfflineCourseChapterBean> scormitemBeans) {
        this.mContext = mContext;
        this.course_id = course_id;
        this.registerId = registerId;
        this.cover_url = cover_url;
        this.course_name = course_name;
        this.course_encriptName = course_encriptName;
        this.description = description;
        // Keeps the caller's list itself, so the stamping saveData does on each bean is also
        // visible to the caller.
        this.scormitemBeans = scormitemBeans;
    }

    /**
     * Copies the checked and downloaded flags, parent id and scorm type from beans onto gridBean.
     * Then, for each section of gridBean, it looks up the stored row for the same org, user,
     * course, chapter (parent_id = chapter my_id) and item id, ordered by sortId, and copies the
     * first row's download, size and study fields across. A section with no stored row keeps its
     * own values.
     */
    public void refreshBean(OfflineCourseChapterBean gridBean, OfflineCourseChapterBean beans) {
        gridBean.setChecked(beans.isChecked());
        gridBean.setHasDownload(beans.isHasDownload());
        gridBean.setParent_id(beans.getParent_id());
        gridBean.setScorm_type(beans.getScorm_type());
        gridBean.setOrgName(ZXYApplication.getLogin_Org());
        gridBean.setUser_id(ZXYApplication.getUserId_2());
        gridBean.setCourse_id(course_id);
        gridBean.setRegisterId(registerId);
        for (OfflineCourseSectionBean sectionBean : gridBean.getItemlist()) {
            List<OfflineCourseSectionBean> sectionBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? and child_id = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, gridBean.getMy_id(), sectionBean.getItem_id()).order("sortId").find(OfflineCourseSectionBean.class);
            if (sectionBeans != null && sectionBeans.size() > 0) {
                OfflineCourseSectionBean sectionBean1 = sectionBeans.get(0);
                sectionBean.setChecked(sectionBean1.isChecked());
                sectionBean.setChild_id(sectionBean1.getChild_id());
                sectionBean.setCompeleteSize(sectionBean1.getCompeleteSize());
                sectionBean.setCompleteSizeUnit(sectionBean1.getCompleteSizeUnit());
                sectionBean.setDown_state(sectionBean1.getDown_state());
                sectionBean.setDownSortId(sectionBean1.getDownSortId());
                sectionBean.setFileSize(sectionBean1.getFileSize());
                sectionBean.setHasDownload(sectionBean1.isHasDownload());
                sectionBean.setIsStudy(sectionBean1.getIsStudy());
                sectionBean.setParent_id(sectionBean1.getParent_id());
                sectionBean.setSavelocalUrl(sectionBean1.getSavelocalUrl());
                sectionBean.setShowSize(sectionBean1.getShowSize());
                sectionBean.setSize(sectionBean1.getSize());
                sectionBean.setSizeUnit(sectionBean1.getSizeUnit());
                sectionBean.setCryptState(sectionBean1.getCryptState());
                sectionBean.setLesson_status(sectionBean1.getLesson_status());
                sectionBean.setOrgName(ZXYApplication.getLogin_Org());
                sectionBean.setUser_id(ZXYApplication.getUserId_2());
                sectionBean.setCourse_id(course_id);
                sectionBean.setRegisterId(registerId);
            }
        }
    }

    /**
     * Lighter form of refreshBean. Besides the checked and downloaded flags and the register id,
     * it copies only a section's state, progress, local path, crypt state and lesson status,
     * leaving sizes, units, ids and owner fields as they came.
     */
    public void refreshCarchBean(OfflineCourseChapterBean gridBean, OfflineCourseChapterBean beans) {
        gridBean.setChecked(beans.isChecked());
        gridBean.setHasDownload(beans.isHasDownload());
        gridBean.setRegisterId(registerId);
        for (OfflineCourseSectionBean sectionBean : gridBean.getItemlist()) {
            List<OfflineCourseSectionBean> sectionBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? and child_id = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, gridBean.getMy_id(), sectionBean.getItem_id()).order("sortId").find(OfflineCourseSectionBean.class);
            if (sectionBeans != null && sectionBeans.size() > 0) {
                OfflineCourseSectionBean sectionBean1 = sectionBeans.get(0);
                sectionBean.setChecked(sectionBean1.isChecked());
                sectionBean.setCompeleteSize(sectionBean1.getCompeleteSize());
                sectionBean.setDown_state(sectionBean1.getDown_state());
                sectionBean.setDownSortId(sectionBean1.getDownSortId());
                sectionBean.setHasDownload(sectionBean1.isHasDownload());
                sectionBean.setIsStudy(sectionBean1.getIsStudy());
                sectionBean.setSavelocalUrl(sectionBean1.getSavelocalUrl());
                sectionBean.setCryptState(sectionBean1.getCryptState());
                sectionBean.setLesson_status(sectionBean1.getLesson_status());
                sectionBean.setRegisterId(registerId);
            }
        }
    }

    public void saveData() {
        List<OfflineCourseChapterBean> saveChapterBeans = new ArrayList<>();
        List<OfflineCourseSectionBean> saveSectionBeans = new ArrayList<>();
        // Looks up the course row by user and course only. The result also decides at the end
        // whether progress is recomputed, so a course saved for the first time keeps progress 0.
        List<OfflineCourseInfoBean> saveCourseInfoBean = DataSupport.where("user_id = ? and course_id = ?", ZXYApplication.getUserId_2(), course_id).find(OfflineCourseInfoBean.class);
        if (saveCourseInfoBean == null || saveCourseInfoBean.size() == 0) {
            OfflineCourseInfoBean saveInfoBean = new OfflineCourseInfoBean();
            saveInfoBean.setOrgName(ZXYApplication.getLogin_Org());
            saveInfoBean.setUser_id(ZXYApplication.getUserId_2());
            saveInfoBean.setCourse_id(course_id);
            saveInfoBean.setRegisterId(registerId);
            saveInfoBean.setCover_url(cover_url);
            saveInfoBean.setName(course_name);
            saveInfoBean.setCourse_encriptName(course_encriptName);
            saveInfoBean.setDescription(description);
            saveInfoBean.setProgress(0);
            saveInfoBean.save();
        }
        // Every checked section is prepared and queued for saving. The chapter itself is queued
        // only when it is not yet marked downloaded and at least one of its sections is checked,
        // since ischeck can only become true inside the checked branch.
        for (OfflineCourseChapterBean gridBean : scormitemBeans) {
            boolean hasdown = gridBean.isHasDownload();
            boolean ischeck = false;
            for (OfflineCourseSectionBean sectionBean : gridBean.getItemlist()) {
                if (sectionBean.isChecked()) {
                    sectionBean.setOrgName(ZXYApplication.getLogin_Org());
                    sectionBean.setUser_id(ZXYApplication.getUserId_2());
                    sectionBean.setCourse_id(course_id);
                    sectionBean.setRegisterId(registerId);
                    sectionBean.setParent_id(gridBean.getMy_id());
                    sectionBean.setChild_id(sectionBean.getItem_id());
                    sectionBean.setName(sectionBean.getTitle());
                    sectionBean.setDown_url(sectionBean.getLaunch());
                    sectionBean.setCourse_name(course_name);
                    // The local path is the downloaded-course directory, then the course folder,
                    // then the encrypted file name from getSaveFileName.
                    sectionBean.setSavelocalUrl(GlobalConstants.saveDownedCourseDir() + course_encriptName + "/" + getSaveFileName(sectionBean.getLaunch()));
                    sectionBean.setType(sectionBean.getType());
                    sectionBean.setSortId(sectionBean.getSortId());
                    sectionBean.setSize(sectionBean.getFileSize());
                    sectionBean.setShowSize(sectionBean.getShowSize());
                    sectionBean.setSizeUnit(sectionBean.getSizeUnit());
                    sectionBean.setParam_string(sectionBean.getParam_string());
                    sectionBean.setLesson_status(sectionBean.getLesson_status());
                    sectionBean.setIsStudy("nostudy");
                    // Only the mp4, mp3, p and epub types with a positive size wait for a
                    // download. Any other type, or a zero-size file, is marked finish at once,
                    // which keeps it out of startDownload's query.
                    if (sectionBean.getType().equals("mp4") || sectionBean.getType().equals("mp3") || sectionBean.getType().equals("p") || sectionBean.getType().equals("epub")) {
                        if (sectionBean.getSize() > 0) {
                            sectionBean.setDown_state("waitting");
                        } else {
                            sectionBean.setDown_state("finish");
                        }
                    } else {
                        sectionBean.setDown_state("finish");
                    }
                    saveSectionBeans.add(sectionBean);
                    ischeck = sectionBean.isChecked();
                }
            }
            if (!hasdown && ischeck) {
                gridBean.setOrgName(ZXYApplication.getLogin_Org());
                gridBean.setUser_id(ZXYApplication.getUserId_2());
                gridBean.setCourse_id(course_id);
                gridBean.setRegisterId(registerId);
                gridBean.setParent_id(gridBean.getMy_id());
                gridBean.setSortId(gridBean.getSortId());
                saveChapterBeans.add(gridBean);
            }
        }
        // Sections are written before chapters, each list with one saveAll call.
        DataSupport.saveAll(saveSectionBeans);
        DataSupport.saveAll(saveChapterBeans);
        if (saveCourseInfoBean != null && saveCourseInfoBean.size() > 0) {
            OfflineCourseInfoBean infoBean = saveCourseInfoBean.get(0);
            // Progress is recounted over every stored chapter of the course. Each chapter's
            // sections are found by parent_id, which saveData set to the chapter's my_id, and a
            // section counts as finished when isStudy is studyed.
            List<OfflineCourseChapterBean> saveChapterBeans1 = DataSupport.where("orgName = ? and user_id = ? and course_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), infoBean.getCourse_id()).find(OfflineCourseChapterBean.class);
            int finishCount = 0, total = 0;
            for (OfflineCourseChapterBean gridBean : saveChapterBeans1) {
                List<OfflineCourseSectionBean> saveSectionBeans1 = DataSupport.where("orgName = ? and user_id = ? and parent_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), gridBean.getParent_id()).find(OfflineCourseSectionBean.class);
                for (OfflineCourseSectionBean sectionBean : saveSectionBeans1) {
                    total++;
                    if (sectionBean.getIsStudy().equals("studyed")) {
                        finishCount++;
                    }
                }
            }
            try {
                // Integer percentage: for example, 3 studied out of 8 sections gives 300 / 8 = 37.
                // With no sections, total is 0 and the division throws ArithmeticException, which
                // is caught and printed, leaving the stored progress unchanged.
                infoBean.setProgress((finishCount * 100) / total);
                infoBean.save();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts at most one file per call. It takes the first waiting mp4, mp3, p or epub section of
     * this course and sets down_state to download on every row of this org and user with the same
     * child_id. It then passes that section to OfflineDownloadService in the downBean extra.
     * Because the state change comes first, a later call picks the next waiting section; with none
     * left it only logs.
     */
    public void startDownload() {
        List<OfflineCourseSectionBean> saveSectionBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and (type = ? or type = ? or type = ? or type = ?) and down_state = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, "mp4", "mp3", "p", "epub", "waitting").find(OfflineCourseSectionBean.class);
        if (saveSectionBeans != null && saveSectionBeans.size() > 0) {
            OfflineCourseSectionBean sectionBean = saveSectionBeans.get(0);
            ContentValues values = new ContentValues();
            values.put("down_state", "download");
            DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id =  ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), sectionBean.getChild_id());
            Intent intent = new Intent(mContext, OfflineDownloadService.class);
            intent.putExtra("downBean", sectionBean);
            mContext.startService(intent);
            Log.i("下载结果：", "已添加下载，请到离线缓存查看！");
        } else {
            Log.i("下载结果：", "没有视频或文档可下载");
        }
    }

    /**
     * Takes the part after the last slash (the whole string if there is none), encrypts it with
     * AESUtils, and swaps every slash in the result for $ so the name stays a single path segment.
     * For example, a launch ending in /a/b/lesson.mp4 yields the encryption of lesson.mp4.
     */
    private String getSaveFileName(String file) {
        String name = file.substring(file.lastIndexOf("/") + 1);
        name = AESUtils.encryptStr(name, "12312123");
        name = name.replace("/", "$");
        return name;
    }

    /**
     * Reverses getSaveFileName on the last segment of a saved path, using the same key literal. It
     * turns $ back into slashes, decrypts, replaces the extension with _encrpty.mp4, encrypts and
     * escapes again, and reattaches the directory, so dir/E(lesson.mp4) becomes
     * dir/E(lesson_encrpty.mp4). A decrypted name without a dot makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getSaveFileEncrpitName(String name) {
        String decryptStr = name.substring(name.lastIndexOf("/") + 1);
        decryptStr = decryptStr.replace("$", "/");
        String decryptName = AESUtils.decryptStr(decryptStr, "12312123");
        String saveDecrypt = decryptName.substring(0, decryptName.lastIndexOf(".")) + "_encrpty.mp4";
        saveDecrypt = AESUtils.encryptStr(saveDecrypt, "12312123");
        saveDecrypt = saveDecrypt.replace("/", "$");
        String saveDownPath = name.substring(0, name.lastIndexOf("/") + 1) + saveDecrypt;
        return saveDownPath;
    }

}
