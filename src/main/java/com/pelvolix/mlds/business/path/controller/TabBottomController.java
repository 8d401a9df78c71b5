/*
 * Wraps the course-level requests of the path detail screen and parses their JSON replies. The
 * requests cover catalogue, apply, comment, score, note, favourite, abandon and play info. Each
 * request method passes a RequestTask.getUrl endpoint and RequestParams parameters to
 * RequestTask.task with the caller's Handler, and that handler receives the reply. The parse
 * methods then read single fields or beans from the reply text. Every parser catches its
 * exceptions and returns a fixed default, so a failed parse looks the same as that default value.
 * calStudyProgress works locally, turning an offline chapter list into a whole percentage.
 */
package com.pelvolix.mlds.business.path.controller;

import android.os.Handler;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryOfflineBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

import org.json.JSONObject;

public class TabBottomController implements SimpleActivity.SimpleControllerImpl, OfflineController.OfflineControllerImpl {

    private PathDetailActivity activity;
    private OfflineController offlineController;


    public TabBottomController(PathDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求在线课程目录
     */
    public void requestScormDir(String course_scorm_id, Handler handler) {
        // The reply arrives on the given handler; parseScormOfflineDir can turn that text into a
        // bean.
        RequestTask.task(RequestTask.getUrl("course/scorm/scormCategoryList"),
                RequestParams.getCourseScormCategory(course_scorm_id), handler);
    }

    /**
     * sdcard-在线课程
     */
    public ScormCategoryOfflineBean parseScormOfflineDir(String string) {
        // Returns null when parsing throws, because the exception is swallowed.
        ScormCategoryOfflineBean sdcardBean = null;
        try {
            sdcardBean = JsonUtils.parseToObjectBean(string, ScormCategoryOfflineBean.class);
        } catch (Exception e) {
        }
        return sdcardBean;
    }

    /**
     * 请求开始学习
     *
     * @param courseId
     * @param customLearnHandle
     */
    public void requestStudy(String courseId, Handler customLearnHandle) {
        // The type is read from CourseDetailActivity's static field at call time and turned into a
        // string by appending "". It therefore reflects whatever that screen last stored.
        RequestTask.task(RequestTask.getUrl("course/apply"),
                RequestParams.getCourseStudy(courseId, CourseDetailActivity.type + ""), customLearnHandle);

    }

    /**
     * 解析报名id
     *
     * @param string
     */

    public String parseRegister_id(String string) {
        // Stays "" when the text is not JSON or lacks register_id, since org.json's getString
        // throws on a missing key and the catch keeps the default.
        String register_id = "";
        try {
            JSONObject jb = new JSONObject(string);
            register_id = jb.getString("register_id");
        } catch (Exception e) {
        }
        return register_id;
    }

    /**
     * 报名状态
     */
    public int parseApplyStatus(String string) {
        // A missing or non-numeric apply_status leaves 0, which callers cannot tell apart from a
        // real 0.
        int apply_status = 0;
        try {
            JSONObject jb = new JSONObject(string);
            apply_status = jb.getInt("apply_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apply_status;
    }

    /**
     * 是否可以放弃学习
     */
    public String parseCan_abandon(String string) {
        // Defaults to "0" when can_abandon cannot be read; org.json's getString also turns a
        // numeric value into its text.
        String status = "0";
        try {
            JSONObject jb = new JSONObject(string);
            status = jb.getString("can_abandon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取考试状态
     *
     * @param string
     * @return
     */
    public String parseExamStatus(String string) {
        // "3" is returned whenever exam_status is missing or the text fails to parse.
        String exam_status = "3";
        try {
            JSONObject jb = new JSONObject(string);
            exam_status = jb.getString("exam_status");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return exam_status;
    }


    /**
     * 请求发表评论
     *
     * @param id
     * @param handler
     */
    public void requestSendDis(String id, String dis, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/comment/publish"),
                RequestParams.getCourseCommendPublish(id, dis), handler);
    }

    /**
     * 课程评分
     *
     * @param course_id
     * @param handler
     */
    public void requestSendScore(String course_id, int score, String summary, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/score"),
                RequestParams.getCourseScore(course_id, score, summary), handler);
    }

    /**
     * 添加笔记
     *
     * @param course_id
     * @param content
     * @param handler
     */
    public void requestSendNote(String course_id, String content, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/note/addNote"),
                RequestParams.getCourseNoteAddNote(course_id, content), handler);
    }

    /**
     * 请求 课程 收藏
     */
    public void requestFavourite(String course_id, String type, Handler handleFavourite) {
        RequestTask.task(RequestTask.getUrl("course/favourite"),
                RequestParams.getCourseFavourite(course_id, type), handleFavourite);

    }

    /**
     * 放弃学习
     */
    public void requestAbandonStudy(String course_id, Handler handleAbandon) {
        RequestTask.task(RequestTask.getUrl("course/abandonStudy"),
                RequestParams.getCourseAbandonStudy(course_id), handleAbandon);

    }

    /**
     * result
     */
    public int parseResultParams(String string) {
        // Like the status and msg parsers below, a failed read returns 0 (or ""), the same as a
        // genuine zero or empty reply.
        int result = 0;
        try {
            JSONObject jb = new JSONObject(string);
            result = jb.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * status
     */
    public int parseStatusParams(String string) {
        int status = 0;
        try {
            JSONObject jb = new JSONObject(string);
            status = jb.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * msg
     */
    public String parseMsgParams(String string) {
        String msg = "";
        try {
            JSONObject jb = new JSONObject(string);
            msg = jb.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public CoursePlayMsgBean parseCoursePlayBean(String string) {
        CoursePlayMsgBean coursePlayMsgBean = null;
        try {
            coursePlayMsgBean = JsonUtils.parseToObjectBean(string, CoursePlayMsgBean.class);
        } catch (Exception e) {

        }
        return coursePlayMsgBean;
    }

    /**
     * 计算学习进度
     */
    public int calStudyProgress(List<OfflineCourseChapterBean> list) {
        // Counts only sections whose down state is not "nodownload" and takes the studied share in
        // whole percent. Example: 5 sections with 1 "nodownload" leaves 4, and 3 "studyed" gives
        // 300 / 4 = 75; 2 of 3 gives 200 / 3 = 66, truncated.
        int allNum = 0, progress = 0, studyedNum = 0;
        if (list != null && list.size() > 0) {
            for (OfflineCourseChapterBean bean : list) {
                List<OfflineCourseSectionBean> itemlist = bean.getItemlist();
                for (OfflineCourseSectionBean item : itemlist) {
                    // Each chapter's item list and each section's down state and study flag must
                    // be non-null. A NullPointerException here is outside the try below and leaves
                    // the method.
                    if (!item.getDown_state().equals("nodownload")) {
                        allNum++;
                        if (item.getIsStudy().equals("studyed")) {
                            studyedNum++;
                        }
                    }
                }
            }
        }
        try {
            // When nothing is counted (null or empty list, or all "nodownload"), dividing by zero
            // throws ArithmeticException. The catch then keeps progress at 0.
            progress = studyedNum * 100 / allNum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * 继续学习
     *
     * @param course_id
     * @param scorm_id
     * @param scorm_item
     * @param handler
     */
    public void continuStudyCourse(String course_id, String scorm_id,
                                   String scorm_item, Handler handler) {
        // The fourth play-info parameter is always sent as "" from this method.
        RequestTask.task(RequestTask.getUrl("course/scorm/getPlayInfo"),
                RequestParams.get_Course_Scorm_GetPlayInfo(course_id, scorm_id,
                        scorm_item, ""), handler);

    }

    /**
     * The offline delete callback does nothing on this screen.
     */
    @Override
    public void deleteDownload(String requestUrl, String filePath, String sdcardFilePath) {
    }

}
