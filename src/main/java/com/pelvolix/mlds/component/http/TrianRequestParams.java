/*
 * Builds request parameter maps for training, live, lecturer, course, survey, exam and sign-in
 * calls. Most methods return the keyParams map for one named id. A few methods add more keys to
 * that map, and scheduleDetail starts from sidParams instead. The two sign methods also attach the
 * device IP, which is read when the method is called.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.PingUtils;

import java.util.Map;

/**
 * 
 * @description: 培训相关请求参数
 */
public class TrianRequestParams extends BaseRequestParams {
	/**
	 * 培训详情
	 * 
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> trianDetail(String classId) {
		// apply, applyConfirm, scheduleList and questionnaireList build the same single class_id
		// map; they differ only by which call uses them.
		return keyParams("class_id", classId);
	}

	/**
	 * 直播详情
	 * 
	 * @param id
	 * @return
	 */
	public static Map<String, Object> liveDetail(String id) {
		return keyParams("id", id);
	}

	/**
	 * 讲师详情
	 * 
	 * @param teacherId
	 * @return
	 */
	public static Map<String, Object> lecturerDetail(String teacherId) {
		return keyParams("teacher_id", teacherId);
	}

	/**
	 * 培训申请参数
	 * 
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> apply(String classId) {

		return keyParams("class_id", classId);
	}

	/**
	 * 我的培训申请参数
	 * 
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> applyConfirm(String classId) {
		return keyParams("class_id", classId);
	}

	/**
	 * 课程列表
	 * 
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> scheduleList(String classId) {
		return keyParams("class_id", classId);
	}

	/**
	 * 课程详情
	 * 
	 * @param scheduleId
	 * @return
	 */
	public static Map<String, Object> scheduleDetail(String scheduleId) {
		// This is the only method that starts from sidParams rather than keyParams; schedule_id is
		// added to that map.
		Map<String, Object> params = sidParams();
		params.put("schedule_id", scheduleId);
		return params;
	}

	/**
	 * 当前课程可否观看
	 * 
	 * @param courseId
	 * @return
	 */
	public static Map<String, Object> canViewCourseDetail(String courseId) {
		return keyParams("course_id", courseId);
	}

	/**
	 * 当前课程详情
	 * 
	 * @param courseId
	 * @return
	 */
	public static Map<String, Object> courseDetail(String courseId) {
		return keyParams("course_id", courseId);
	}

	/**
	 * 调查问卷列表
	 * 
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> questionnaireList(String classId) {
		return keyParams("class_id", classId);
	}

	/**
	 * 可否参与调查或外链问卷
	 * 
	 * @param surveyId
	 * @return
	 */
	public static Map<String, Object> canSurvey(String surveyId) {
		return keyParams("survey_id", surveyId);
	}

	/**
	 * 可否做考试或做评估
	 * 
	 * @param assessmentId
	 * @return
	 */
	public static Map<String, Object> canAssessment(String assessmentId,String classId,String queryType,String businessId,String courseId) {
		// Starts from the assessment_id map and adds four more keys. queryType is camel case while
		// the id keys use underscores, so each key is sent exactly as written.
		Map<String, Object> params = keyParams("assessment_id", assessmentId);
		params.put("class_id", classId);
		params.put("queryType", queryType);
		params.put("business_id", businessId);
		params.put("course_id", courseId);
		return params;
	}

	/**
	 * 可否做考试
	 * 
	 * @param examId
	 * @return
	 */
	public static Map<String, Object> canExam(String examId, String testType) {
		Map<String, Object> params = keyParams("exam_id", examId);
		// The testType argument is sent under the key "examType".
		params.put("examType", testType);
		return params;
	}

	/**
	 * 考试或调查问卷可否查看成绩
	 * 
	 * @param examId
	 * @return
	 */
	public static Map<String, Object> canViewExamStatus(String examId) {
		return keyParams("exam_id", examId);
	}

	/**
	 * 
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> sign(String classId) {
		Map<String, Object> params = keyParams("class_id", classId);
		// The IP comes from the application context at call time and is added under "ip" next to
		// class_id.
		String ipAddr = PingUtils.getIPAddress(ZXYApplication.mContext);
		params.put("ip",ipAddr);
		return params;
	}

	/**
	 * @param activeId
	 * @param classId
	 * @return
	 */
	public static Map<String, Object> active_sign(String activeId,
			String classId) {
		// The key order is the reverse of the arguments: class_id comes from keyParams first, then
		// activeId goes under active_id, and the same ip lookup as sign follows.
		Map<String, Object> params = keyParams("class_id", classId);
		params.put("active_id", activeId);

		String ipAddr = PingUtils.getIPAddress(ZXYApplication.mContext);
		params.put("ip",ipAddr);
		return params;
	}
}
