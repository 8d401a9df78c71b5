/*
 * Builds the request parameter maps for the app's HTTP calls, one static builder per server
 * operation, each returning a fresh map of key to value. Nearly every builder first reads the
 * session id from the last UserBean row that LitePal has stored and puts it under sid, then adds
 * keys for that operation, so a UserBean must be saved before any of them runs. Paged lists share
 * a fixed pageSize of 10, and several build on getPageParams. Login and password-reset builders
 * DES-encrypt the password, and the SCORM progress builder packs its fields into JSON that
 * encodePlayInfo AES-encrypts. Avatar upload is the one builder that returns a loopj
 * RequestParams, so it can carry files.
 */
package com.pelvolix.mlds.component.http;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 请求参数
 */
public class RequestParams {


    /**
     * Sends the list kind under the key type, while get_List_SURVEY sends it under listType.
     * pageSize is fixed at 10, and pageNum is passed on unchecked, so 0 or a negative number
     * reaches the server as it is.
     */
    public static Map<String, Object> get_List_MySURVEY(String listType,int pageNum){
        Map<String, Object> map = new HashMap<>();
        // findLast returns the most recently stored UserBean, and getSid is called on it directly,
        // so a UserBean row must already be saved when this runs. Every builder below repeats the
        // same lookup, so each call reads the session stored at that moment rather than a copy
        // kept by this class.
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("type", listType);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        return map;
    }

    /**
     * 修改手机号
     *
     * @param phone
     * @param verify
     * @return
     */
    public static Map<String, Object> updatePhone(String phone, String verify) {
        // The type value is fixed to modifyPhone here. The code the user received goes under
        // vcode, next to the new phone number.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("phone", phone);
        map.put("type", "modifyPhone");
        map.put("vcode", verify);
        return map;
    }

    /**
     * 修改手机号获取验证码
     *
     * @param type
     * @param phone
     * @param company
     * @return
     */
    public static Map<String, Object> getUpdatePhonCode(String type, String phone, String company) {
        // Unlike getCodeParams, which fixes type to resetPwd and carries no sid, this variant
        // takes type from the caller and includes the session id. The company argument is sent
        // under companyName.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("type", type);
        map.put("phone", phone);
        map.put("companyName", company);
        return map;
    }

    /**
     * 修改邮箱
     */
    public static Map<String, Object> updateEmail(String email) {
        // Fixes type to modifyEmail. No verification code is attached, unlike updatePhone.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("email", email);
        map.put("type", "modifyEmail");
        return map;
    }

    //获取scorm课程目录树
    public static Map<String, Object> getCourseScormCategory(String courseId) {
        // Takes a single course_id, the same key the other course builders use, alongside the
        // session id.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        return map;
    }

    // 获取讲師信息
    public static Map<String, Object> getLectureInfoParam(String string) {
        // The lecturer is identified by the generic key id, not by a key named after the lecturer.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", string);
        return map;
    }

    //获取班级总人数、课程完成人数、考试完成人数和作业完成人数
    public static Map<String, Object> get_USER_TOTALROWINFO() {
        // Carries only the session id, so the server has to work out which class to count from the
        // session alone.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    /**
     * 上传头像
     *
     * @return
     */
    public static com.loopj.android.http.RequestParams get_METHOD_UPLOAD() {
        // This builder returns loopj's RequestParams rather than a Map because it must carry File
        // entries, which loopj sends as a multipart body.
        com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
        rp.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // When ListUtils reports UploadBitmap.bmp as empty, no file is attached and the request
        // carries only sid. The list is shared static state that has to be filled before this is
        // called.
        if (!ListUtils.isEmpty(UploadBitmap.bmp)) {
            for (int i = 0; i < UploadBitmap.bmp.size(); i++) {
                // Each entry's getLocalPath is turned into a File. The file is not opened here;
                // loopj checks it when it is put.
                File file = new File(UploadBitmap.bmp.get(i).getLocalPath());
                try {
                    // Every file in the loop is put under the same key head_photo.
                    rp.put("head_photo", file);
                } catch (Exception e) {
                    // loopj's put(String, File) throws FileNotFoundException for a path that does
                    // not exist. The catch prints the trace and moves on, so a missing file is
                    // dropped without stopping the loop.
                    e.printStackTrace();
                }
            }
        }
        return rp;
    }


    /**
     * Carries no sid, so unlike most builders it does not depend on a stored UserBean and can run
     * before one exists.
     */
    public static Map<String, Object> get_LOGIN_MLDS(String companyName) {
        Map<String, Object> map = new HashMap<>();
        map.put("company_name", companyName);
        return map;
    }

    /**
     * Also built without sid, because it is the call that produces a session. The arguments map to
     * company_name, login_id, appMachine and the appSystem label.
     */
    public static Map<String, Object> get_LOGIN(String companyName, String userName, String password, String deviceName, String version) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("company_name", companyName);
        map.put("login_id", userName);
        map.put("client_type", 6);
        map.put("appMachine", deviceName);
        // version is appended after a fixed prefix, so a version argument of 10 gives the value
        // Android 10.
        map.put("appSystem", "Android " + version);
        // The password is never put in plain text. It goes through DESUtils.encryptStr with the
        // same fixed key literal that getFindPwdParams and getFindPwdByPhoneParams use, so those
        // three calls must change together.
        map.put("password", DESUtils.encryptStr(password, "DES_KEY_PLACEHOLDER"));
        // The country is read from the configuration of ZXYApplication.skinResources, not from the
        // system default locale. getCountry gives a region code such as GB.
        String countryTag = ZXYApplication.skinResources.getConfiguration().locale.getCountry();
        // Only GB and US select en_US. Any other country falls to zh_CN, for example AU from an
        // en_AU locale, or a locale that has no region.
        if (countryTag.equals("GB") || countryTag.equals("US")) {
            map.put("language", "en_US");
        } else {
            map.put("language", "zh_CN");
        }

        return map;
    }
    /*
    * 获取庚动态评论回复列表
    * */
    public static Map<String, Object> get_gd_Replay_List(String commentId, String comment_id,int pageNumber) {
        // Only comment_id identifies which replies are wanted. It is paged with the usual fixed
        // pageSize of 10.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("comment_id", comment_id);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }

    /**
     * 系统反馈
     *
     * @param text
     * @param type
     * @return
     */
    public static Map<String, Object> get_SYSFEEDBACK(String text, String type) {
        // The feedback text goes under content and the type argument under flag, not under type.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("content", text);
        map.put("flag", type);
        return map;
    }

    public static Map<String, Object> get_UPDATEPWD(String old_password, String new_password) {
        // Both the old and the new password go into the map alongside the session id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("old_password", old_password);
        map.put("new_password", new_password);
        return map;
    }

    /**
     * The three ids together name one SCORM item. scoId is sent under scorm_id, the same key used
     * by the play-info builders.
     */
    public static Map<String, Object> getCourseHistory(String courseId, String scoId, String itemId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("scorm_id", scoId);
        map.put("item_id", itemId);
        return map;
    }

    /**
     * No filter keys are added; the whole category tree is requested with the session id alone.
     */
    public static Map<String, Object> getCourseCategory() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    /**
     * rule_id narrows the listing, and paging uses the fixed size 10 with the caller's page
     * number.
     */
    public static Map<String, Object> getCourseAll(int pageNum, String ruleId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        map.put("rule_id", ruleId);
        return map;
    }

    /**
     * listType picks which of the user's own courses are listed. Its allowed values come from the
     * caller.
     */
    public static Map<String, Object> getCourseMy(int pageNum, String listType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        map.put("listType", listType);
        return map;
    }

    /**
     * Only paging keys are added. Recommendation is left to the server based on the session.
     */
    public static Map<String, Object> getCourseRecommend(int pageNum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        return map;
    }

    /**
     * The same sid-plus-course_id shape appears again in getCourseExamHistoryScore,
     * getCourseExamDetail and getCourseAbandonStudy.
     */
    public static Map<String, Object> getCourseBrief(String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        return map;
    }

    /**
     * Note and comment lists are built with the same keys: course_id plus page number and fixed
     * size 10.
     */
    public static Map<String, Object> getCourseNoteList(String courseId, int pageNum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        return map;
    }

    /**
     * Produces a map identical to getCourseNoteList. The two builders differ only in name.
     */
    public static Map<String, Object> getCourseCommentList(String courseId, int pageNum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        return map;
    }

    /**
     * The overload adds comment_id, narrowing the list to replies under one comment of the course.
     */
    public static Map<String, Object> getCourseCommentList(String courseId, String commentId, int pageNum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("comment_id", commentId);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        return map;
    }

    /**
     * A new top-level comment needs the course; a reply, built in getCourseCommendReply, needs
     * only the parent comment_id.
     */
    public static Map<String, Object> getCourseCommendPublish(String courseId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("content", content);
        return map;
    }

    /**
     * The parent comment id alone places the reply, so no course_id is sent.
     */
    public static Map<String, Object> getCourseCommendReply(String commentId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("comment_id", commentId);
        map.put("content", content);
        return map;
    }

    /**
     * Adding a note is keyed by course, while modifying or deleting one is keyed by note_id.
     */
    public static Map<String, Object> getCourseNoteAddNote(String courseId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("content", content);
        return map;
    }

    /**
     * Replaces the content of the note named by note_id.
     */
    public static Map<String, Object> getCourseNoteModifyNote(String noteId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("note_id", noteId);
        map.put("content", content);
        return map;
    }

    /**
     * Deletion needs only note_id; no content is sent.
     */
    public static Map<String, Object> getCourseNoteDeleteNote(String noteId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("note_id", noteId);
        return map;
    }

    /**
     * score is boxed to an Integer in the map, and the text comment travels under content.
     */
    public static Map<String, Object> getCourseScore(String courseId, int score, String comment) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("score", score);
        map.put("content", comment);
        return map;
    }

    /**
     * type is passed straight through from the caller. Which values it may take is left to the
     * caller.
     */
    public static Map<String, Object> getCourseFavourite(String courseId, String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("type", type);
        return map;
    }

    public static Map<String, Object> getCourseAbandonStudy(String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        return map;
    }

    /**
     * studyFlag is sent under the generic key type.
     */
    public static Map<String, Object> getCourseStudy(String courseId, String studyFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("type", studyFlag);
        return map;
    }

    /**
     * Sends every progress field as its own plain top-level key. appName goes under browser_type
     * unchanged, unlike getScormSavePalyInfo, which wraps it with studyTerminal and encrypts it.
     */
    public static Map<String, Object> getPathSavePalyInfo(String courseId, String scoId,
                                                          String itemId, String lessonStatus, String lessonLocation,
                                                          String sessionTime, String studyTerminal, String appName, String suspendData) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("scorm_id", scoId);
        map.put("item_id", itemId);
        //lesson_status：学习状态， not attempted: 未到过，incomplete: 未完成，completed: 已完成
        //passed: 已通过，failed: 未通过，browsed: 已浏览（可当做已完成）
        map.put("lesson_status", lessonStatus);
        map.put("lesson_location", lessonLocation);
        map.put("session_time", sessionTime);
        map.put("study_terminal", studyTerminal);
        map.put("browser_type", appName);
        map.put("suspendData", suspendData);
        return map;
    }

    public static Map<String, Object> getScormSavePalyInfo(String courseId, String scoId,
                                                           String itemId, String lessonStatus, String lessonLocation,
                                                           String sessionTime, String studyTerminal, String appName, String suspendData) {
        // Only the three ids travel in plain. The progress fields are packed by encodePlayInfo
        // into the single encrypted value jsonStr.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        map.put("scorm_id", scoId);
        map.put("item_id", itemId);
        //lesson_status：学习状态， not attempted: 未到过，incomplete: 未完成，completed: 已完成
        //passed: 已通过，failed: 未通过，browsed: 已浏览（可当做已完成）
        String jsonStr = encodePlayInfo(lessonStatus,
                lessonLocation, sessionTime, studyTerminal, appName, suspendData);
        // The server receives one opaque string here, so adding a field means changing
        // encodePlayInfo, not this map.
        map.put("jsonStr", jsonStr);
        return map;
    }

    /**
     * Builds a JSON object of the six progress values with camelCase keys, serialises it with
     * JsonUtils, and AES-encrypts the text with a key read from a string resource.
     */
    private static String encodePlayInfo(String lessonStatus,
                                         String lessonLocation, String sessionTime, String studyTerminal,
                                         String appName, String suspendData) {
        // Hashtable rejects null values with NullPointerException, so lessonStatus,
        // lessonLocation, sessionTime, studyTerminal and suspendData must all be non-null.
        Map<String, String> map = new Hashtable<String, String>();
        map.put("lessonStatus", lessonStatus);
        map.put("lessonLocation", lessonLocation);
        map.put("sessionTime", sessionTime);
        map.put("studyTerminal", studyTerminal);
        // Joins terminal and app name, so studyTerminal android with appName app gives
        // android[app]. A null appName is tolerated here and yields android[null].
        map.put("browserType", studyTerminal + "[" + appName + "]");
        map.put("suspendData", suspendData);
        // Serialises the map to a JSON object string, which becomes the plaintext for encryption.
        String str = JsonUtils.objectToJson(map);
        // The key comes from the string resource save_play_info_key. Changing that resource
        // changes the key the receiving side has to decrypt with.
        return AESUtils.encrypt(str, ResourceUtils.getString(R.string.save_play_info_key));
    }

    /**
     * str is stored unchanged as an Object, so turning it into text is left to whatever sends the
     * map.
     */
    public static Map<String, Object> get_Offline_Update(Object str) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sid", DataSupport.findLast(UserBean.class).getSid());
        requestParams.put("offLineJsonString", str);
        return requestParams;
    }

    /**
     * Same sid-plus-course_id shape as getCourseExamDetail. Only the endpoint it is sent to
     * differs.
     */
    public static Map<String, Object> getCourseExamHistoryScore(String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        return map;
    }

    //获取当前阶段历史考试成绩
    public static Map<String, Object> getPathExamHistoryScore(String pageId) {
        // pageId is sent under exam_id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", pageId);
        return map;
    }

    /**
     * Keyed by course, not by exam. Contrast getCourseSubmitExam, which needs the exam_id.
     */
    public static Map<String, Object> getCourseExamDetail(String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        return map;
    }

    /**
     * The answers arrive already serialised as a string and go under answer, not answerJson as in
     * getSubExam.
     */
    public static Map<String, Object> getCourseSubmitExam(String examId, String jsonStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", examId);
        map.put("answer", jsonStr);
        return map;
    }

    /**
     * course_offering_id is sent under the shorter key offering_id.
     */
    public static Map<String, Object> get_Course_Exam_Detail(String course_offering_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("offering_id", course_offering_id);
        return map;
    }

    /**
     * exam_status is passed through as given, next to exam_id and offering_id.
     */
    public static Map<String, Object> get_Course_Start_Exam(String exam_id, String exam_status,
                                                            String offering_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", exam_id);
        map.put("exam_status", exam_status);
        map.put("offering_id", offering_id);
        return map;
    }

    /**
     * scom_id is sent under scorm_id, and path_id is added so the play info can be looked up in a
     * path context.
     */
    public static Map<String, Object> get_Course_Scorm_GetPlayInfo(String course_id, String scom_id,
                                                                   String item_id, String path_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", course_id);
        map.put("scorm_id", scom_id);
        map.put("item_id", item_id);
        map.put("path_id", path_id);
        return map;
    }

    /**
     * The flag argument is sent under listType.
     */
    public static Map<String, Object> getShareMap(String shareId, String flag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("share_id", shareId);
        map.put("listType", flag);
        return map;
    }

    /**
     * The topic is addressed by the generic key id.
     */
    public static Map<String, Object> getTopicDetail(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        return map;
    }

    /**
     * Same paged shape as getCourseAll, with rule_id and page size 10.
     */
    public static Map<String, Object> get_ALL_DOC(int pageNum, String ruleId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        map.put("rule_id", ruleId);
        return map;
    }

    /**
     * The document is sent as id and its discussion list is paged with size 10.
     */
    public static Map<String, Object> get_Doc_Dis_List(String modelId, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }

    /**
     * The flag argument is sent under type.
     */
    public static Map<String, Object> getDocFavourite(String modelId, String flag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        map.put("type", flag);
        return map;
    }

    public static Map<String, Object> getDocCommendPublish(String modelId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        map.put("content", content);
        return map;
    }

    /**
     * Here score is an int, while getDownloadDoc sends a String score.
     */
    public static Map<String, Object> getDocScore(String modelId, int score) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        map.put("score", score);
        return map;
    }

    /**
     * Needs both doc_id and comment_id, unlike getCourseCommentList's reply overload, which uses
     * course_id.
     */
    public static Map<String, Object> get_Doc_Dis_Replay_List(String docId, String commentId, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("doc_id", docId);
        map.put("comment_id", commentId);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }

    /**
     * modelId carries the parent comment's id and is sent under comment_id.
     */
    public static Map<String, Object> getDocCommentReplay(String modelId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("comment_id", modelId);
        map.put("content", content);
        return map;
    }

    /**
     * Only sid; the document directory is requested as a whole.
     */
    public static Map<String, Object> get_Dir_DOC() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    /**
     * score is passed as a String, unlike getDocScore.
     */
    public static Map<String, Object> getDownloadDoc(String modelId, String score) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        map.put("score", score);
        return map;
    }

    /**
     * Document detail uses the generic key id.
     */
    public static Map<String, Object> get_Doc_Detail(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        return map;
    }

    /**
     * Only paging keys; no filter is applied to the exam list.
     */
    public static Map<String, Object> get_ALL_EXAM(int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }

    /**
     * modelId is sent under exam_id.
     */
    public static Map<String, Object> get_Exam_Detail(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", modelId);
        return map;
    }

    /**
     * Chooses the id key by exam kind. course_exam sends course_id, every other listed kind sends
     * exam_id, and only train_exam also adds identity. The string literal is on the left of
     * equals, so a null examType does not throw; it, and any unlisted kind, yields a map with sid
     * only.
     */
    public static Map<String, Object> getExamInfo(String examType, String id, String identity) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        if ("course_exam".equals(examType)) {
            map.put("course_id", id);
        } else if ("path_exam".equals(examType)) {
            map.put("exam_id", id);
        } else if ("exam_exam".equals(examType)) {
            map.put("exam_id", id);
        } else if ("train_exam".equals(examType)) {
            map.put("exam_id", id);
            // identity is added for train_exam only. For the other kinds the argument is ignored,
            // so callers may pass null there.
            map.put("identity", identity);
        } else if ("simu_exam".equals(examType)) {
            map.put("exam_id", id);
        }
        return map;
    }

    /**
     * Maps the kind to the key the result lookup expects. course_exam and path_exam send
     * result_id, exam_exam and train_exam send exam_id, and an unlisted or null kind leaves only
     * sid.
     */
    public static Map<String, Object> getResultExamInfo(String examType, String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        if ("course_exam".equals(examType)) {
            map.put("result_id", id);
        } else if ("path_exam".equals(examType)) {
            map.put("result_id", id);
        } else if ("exam_exam".equals(examType)) {
            map.put("exam_id", id);
        } else if ("train_exam".equals(examType)) {
            map.put("exam_id", id);
        } else if ("simu_exam".equals(examType)) {
            // For simu_exam the same id is sent twice, as both result_id and exam_id. For example,
            // id 42 gives result_id=42 and exam_id=42.
            map.put("result_id", id);
            map.put("exam_id", id);
        }
        return map;
    }

    public static Map<String, Object> getExamIsCanStart(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", modelId);
        return map;
    }

    /**
     * jsonStr is typed as Object and stored unchanged under answerJson.
     */
    public static Map<String, Object> getSubExam(String modelId, String paperId, Object jsonStr, String newParam) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", modelId);
        map.put("paper_id", paperId);
        map.put("answerJson", jsonStr);
        // examType is added only when StringUtils.isEmpty reports newParam as non-empty, so an
        // empty value leaves the key out of the map.
        if (!StringUtils.isEmpty(newParam)) {
            map.put("examType", newParam);
        }
        return map;
    }

    /**
     * The only paged builder whose pageSize comes from the caller. rule_id is sent under type.
     */
    public static Map<String, Object> sendSearchMsgRequest(int pageSize, int pageNumber,
                                                           String rule_id, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", pageSize);
        map.put("pageNumber", pageNumber);
        map.put("type", rule_id);
        map.put("content", content);
        return map;
    }

    /**
     * Fills the caller's map and returns that same instance, keeping any paging keys already there
     * and overwriting sid, type and content. A null map throws on the first put, and an
     * unmodifiable map throws UnsupportedOperationException.
     */
    public static Map<String, Object> sendSearchMsgRequest(Map<String, Object> map,
                                                           String rule_id, String content) {
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("type", rule_id);
        map.put("content", content);
        return map;
    }

    /**
     * A general sid-plus-id map, the same shape as getTopicDetail and get_Doc_Detail.
     */
    public static Map<String, Object> setRequestParams(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", modelId);
        return map;
    }

    /**
     * Sends the list kind under listType, where get_List_MySURVEY uses type.
     */
    public static Map<String, Object> get_List_SURVEY(String listType, int pageNum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("listType", listType);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNum);
        return map;
    }

    /**
     * The survey is identified by survey_id, a key shared by the other survey builders.
     */
    public static Map<String, Object> get_IsCan_SURVEY(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("survey_id", modelId);
        return map;
    }

    /**
     * The answers travel as the string str under answerJson.
     */
    public static Map<String, Object> get_commit_SURVEY(String modelId, String str) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("survey_id", modelId);
        map.put("answerJson", str);
        return map;
    }

    /**
     * Same keys as get_IsCan_SURVEY; only the endpoint differs.
     */
    public static Map<String, Object> get_isFinish_SURVEY(String modelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("survey_id", modelId);
        return map;
    }

    /**
     * rule_id is sent under type, as in the first sendSearchMsgRequest.
     */
    public static Map<String, Object> getMessageList(int pageNumber,
                                                     String rule_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        map.put("type", rule_id);
        return map;
    }

    /**
     * Detail and delete requests for a message build identical maps keyed by id.
     */
    public static Map<String, Object> getMsgDetailRequest(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", id);
        return map;
    }

    /**
     * Same map as getMsgDetailRequest.
     */
    public static Map<String, Object> getMsgDeleteRequest(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", id);
        return map;
    }

    /**
     * Home-page info is requested with the session id alone.
     */
    public static Map<String, Object> get_SYS_INDEXINFO() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    /**
     * type is fixed to modifyDesc, and the description goes under synopsis.
     */
    public static Map<String, Object> get_MODIFY_PERSONALINFO(String desc) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("type", "modifyDesc");
        map.put("synopsis", desc);
        return map;
    }

    /**
     * Both push ids are passed through as given, under baidu_user_id and baidu_channel_id.
     */
    public static Map<String, Object> getUnBaiduChannel(String baidu_id, String channelId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("baidu_user_id", baidu_id);
        map.put("baidu_channel_id", channelId);
        return map;
    }

    /**
     * Logging out sends only sid. Removing the stored UserBean is not done here.
     */
    public static Map<String, Object> getLoginOut() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    /**
     * 通过loginid找回密码
     *
     * @param loginId   用户登录ID
     * @param companyId 企业ID
     * @param newPwd    新密码
     * @return
     */
    public static Map<String, Object> getFindPwdParams(String loginId, String companyId, String newPwd) {
        // Built without sid, so it can run before any UserBean is stored. The new password is
        // DES-encrypted with the same key as get_LOGIN, and the company id goes under company_id.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", loginId);
        map.put("company_id", companyId);
        map.put("password", DESUtils.encryptStr(newPwd, "DES_KEY_PLACEHOLDER"));
        return map;
    }

    /**
     * 通过手机找回密码
     *
     * @param companyId  企业id
     * @param phone      手机号
     * @param verityCode 验证码
     * @param newPwd     新密码
     * @return
     */
    public static Map<String, Object> getFindPwdByPhoneParams(String companyId, String phone, String verityCode, String newPwd) {
        // Uses the camelCase key companyId, unlike company_id in getFindPwdParams. type is fixed
        // to resetPwd, matching getCodeParams, and the password is DES-encrypted as in get_LOGIN.
        Map<String, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("phone", phone);
        map.put("vcode", verityCode);
        map.put("type", "resetPwd");
        map.put("password", DESUtils.encryptStr(newPwd, "DES_KEY_PLACEHOLDER"));
        return map;
    }

    /**
     * 通过邮箱找回密码
     *
     * @param companyId 企业id
     * @param loginId   邮箱地址
     * @return
     */
    public static Map<String, Object> getFindPwdByEmailParams(String companyId, String loginId) {
        // No sid and no password; only the company and login identifiers are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("loginId", loginId);
        return map;
    }

    /**
     * 修改密码探测用户信息
     *
     * @param companyId
     * @param loginId
     * @return
     */
    public static Map<String, Object> getDetectUserInfo(String companyId, String loginId) {
        // The companyId argument is sent under the key companyName.
        Map<String, Object> map = new HashMap<>();
        map.put("companyName", companyId);
        map.put("loginId", loginId);
        return map;
    }

    /**
     * 获取验证码参数
     *
     * @param phone
     * @param companyId
     * @return
     */
    public static Map<String, Object> getCodeParams(String phone, String companyId) {
        // Also sends companyId under companyName, and fixes type to resetPwd to match
        // getFindPwdByPhoneParams.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("companyName", companyId);
        map.put("type", "resetPwd");
        return map;
    }

    /**
     * Delegates to getPageParams, so the map holds just sid, pageNumber and pageSize 10.
     */
    public static Map<String, Object> getPathListAll(int pageNumber) {
        return getPageParams(pageNumber);
    }

    /**
     * Starts from the fresh map returned by getPageParams, so adding listType does not affect any
     * other request.
     */
    public static Map<String, Object> getPathListMy(int pageNumber, String flag) {
        Map<String, Object> map = getPageParams(pageNumber);
        map.put("listType", flag);
        return map;
    }

    /**
     * Path builders key everything by path_id instead of course_id.
     */
    public static Map<String, Object> getPathScormCategory(String pathId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        return map;
    }

    /**
     * Same map as getPathScormCategory and getPathAbandonStudy; only the endpoint differs.
     */
    public static Map<String, Object> getPathDetailBrief(String pathId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        return map;
    }

    /**
     * Abandoning a path needs only its path_id.
     */
    public static Map<String, Object> getPathAbandonStudy(String pathId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        return map;
    }

    /**
     * Mirrors getCourseScore with path_id: an Integer score plus the comment under content.
     */
    public static Map<String, Object> getPathScore(String pathId, int score, String comment) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        map.put("score", score);
        map.put("content", comment);
        return map;
    }

    /**
     * The comment text goes under content for a new top-level comment on the path.
     */
    public static Map<String, Object> getPathCommendPublish(String pathId, String comment) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        map.put("content", comment);
        return map;
    }

    /**
     * Paged with the fixed size 10, like getCourseCommentList.
     */
    public static Map<String, Object> getPathCommentList(String pathId, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }

    /**
     * The overload adds comment_id to page the replies under one comment of the path.
     */
    public static Map<String, Object> getPathCommentList(String pathId, String commentId, int number) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        map.put("comment_id", commentId);
        map.put("pageSize", 10);
        map.put("pageNumber", number);
        return map;
    }

    /**
     * Like getCourseCommendReply, only the parent comment_id and content are sent.
     */
    public static Map<String, Object> getPathCommendReply(String commentId, String comment) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("comment_id", commentId);
        map.put("content", comment);
        return map;
    }

    /**
     * A course inside a path is fetched by course_id alone; no path_id is added.
     */
    public static Map<String, Object> getPathCourseInfo(String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", courseId);
        return map;
    }

    /**
     * Starting a path sends only its path_id, with no study flag.
     */
    public static Map<String, Object> getPathStudy(String pathId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("path_id", pathId);
        return map;
    }

    /**
     * Pure delegation to getPageParams; no type key distinguishes it from getMyLive.
     */
    public static Map<String, Object> getMyTopic(int pageNumber) {
        return getPageParams(pageNumber);
    }

    /**
     * Builds the same map as getMyTopic.
     */
    public static Map<String, Object> getMyLive(int pageNumber) {
        return getPageParams(pageNumber);
    }

    /**
     * 点赞
     *
     * @param type       是否点赞
     * @param objectType 点赞类型
     * @param objectId   点赞ID
     * @return
     */
    public static Map<String, Object> getSysPraise(String type, String objectType, String objectId) {
        // All three values are passed through as given, under camelCase keys, unlike the
        // snake_case keys used elsewhere.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("type", type);
        map.put("objectType", objectType);
        map.put("objectId", objectId);
        return map;
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @return
     */
    public static Map<String, Object> getOperateDel(String commentId) {
        // The comment id goes under camelCase commentId, not comment_id as in the reply builders.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("commentId", commentId);
        return map;
    }

    /**
     * 搜索参数
     *
     * @param content
     * @return
     */
    public static Map<String, Object> getSearch(String type, String content) {
        // Sends pageSize 10 but no pageNumber.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("type", type);
        map.put("content", content);
        return map;
    }

    /**
     * liveId goes under id and type is passed through as given.
     */
    public static Map<String, Object> getUpdateLiveFlag(String type, String liveId) {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", liveId);
        map.put("type", type);
        return map;
    }

    /**
     * Shared base for the paged builders. Each call creates a new HashMap, so callers such as
     * getPathListMy and getObligatoryParams can add keys without affecting one another.
     */
    public static Map<String, Object> getPageParams(int pageNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 10);
        return map;
    }

    /**
     * Adds status on top of the base paging map. For example, page 2 with status done gives sid,
     * pageNumber=2, pageSize=10 and status=done.
     */
    public static Map<String, Object> getObligatoryParams(int pageNumber, String status) {
        Map<String, Object> map = getPageParams(pageNumber);
        map.put("status", status);
        return map;
    }
}
