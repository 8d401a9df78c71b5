/*
 * Answers app requests without a network: task picks a bundled raw JSON resource by testing the
 * URL for substrings, then posts the outcome to the caller's Handler; sourceTask always posts the
 * raw config resource. task walks an ordered if-else chain of url.contains checks and hands each
 * area to a private helper that runs its own ordered chain, so the first hit wins. Helpers return
 * text from the three resource readers, or null when nothing matches, and task's catch turns that
 * null into a failure message. The class has no fields, and every method is static, reading only
 * its arguments and resources.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Stands in for a network request layer by answering each request URL with a JSON file bundled
 * under res/raw. Results go back through the caller's Handler: what 3 carries the data on success,
 * what 7 carries a BaseJson on a failure reply and what 4 tells of any other failure.
 */
public class TRequestTask {

	/**
	 * 资源文件
	 */
	public static void sourceTask(String url,Map<String,Object> params,Handler handler){
		try {
			// url and params are never read here, so every call answers with the android_config
			// resource. If the reader returns null, new String(null) throws a
			// NullPointerException, which the catch turns into the failure message.
			String jsonString = testSurveyJson(R.raw.android_config);
			// Any exception ends in what 4, the failure RequestTask sends.
			handler.obtainMessage(3, new String(jsonString)).sendToTarget();
		}catch(Exception e) {
			e.printStackTrace();
			handler.obtainMessage(4).sendToTarget();
		}
	}

	/**
	 * 测试接口实现
	 */
	public static void task(String url, Map<String, Object> params,
			Handler handler,Integer... arg0) {
		String jsonString = null;
		try {
			// Each test is a substring match and the chain stops at its first hit, so order
			// decides routing. For example, "/user/messageList" reaches messageJson because that
			// test comes before the broader "/user/" test, and "/sys/loadIndexLayout" is tried
			// before "/sys/findIndex".
			if(url.contains("/sys/loadIndexLayout")) {  //加载首页布局
				jsonString = loadIndex(url,params);
			}else if(url.contains("/sys/findIndex")) { //加载首页列表
				jsonString = loadFindIndex(url,params);
			}else if(url.contains("/path/")) {  //路径
				jsonString = pathJson(url, params);
			}else if(url.contains("/course/")||url.contains("sys/recommendCourseList")) {   //课程
				// Both course URLs and "sys/recommendCourseList" go to cousreJson, which has its
				// own branch for the recommend list.
				jsonString = cousreJson(url, params);
			}else if(url.contains("/doc/")) {   //文档
				jsonString = docJson(url, params);
			}else if(url.contains("/exam/")){  //考试
				jsonString = examJson(url, params);
			}else if(url.contains("/user/message")||url.contains("/user/deleteMsg")){ //消息
				jsonString = messageJson(url, params);
			}else if(url.contains("/survey/")){ //调查问卷
				jsonString = surveyJson(url, params);
			}else if(url.contains("/user/")){  //个人中心
				jsonString = personJson(url, params);
			}else if(url.contains("sys/indexInfo")){ //首页
				jsonString = homeJson(url, params);
			}else if(url.contains("train/")){  //培训
				jsonString = tarinJson(url, params);
			}else if(url.contains("portal/subject")) { //首页专题访问量
				// The subject page-view call gets the generic success resource directly, without a
				// helper.
				jsonString = testSurveyJson(R.raw.common_suceess);
			}else if(url.contains("ask/")) {  //问答
				jsonString = askJson(url,params);
			}else if(url.contains("community/")) {  //圈子
				jsonString = communityJson(url,params);
			}else if(url.contains("news/")) {  //新闻资讯
				jsonString = newsJson(url,params);
			}else if(url.contains("mall/")) {  	//商城
				// Mall and recommend URLs use the single-argument helpers; params are not passed
				// on.
				jsonString = switchMallData(url);
			}else if(url.contains("recommend/")) {  	//推荐
				jsonString = switchRecommendData(url);
			}else if(url.contains("subject/")||url.contains("sys/recommendSubjectList")){
				// "sys/recommendSubjectList" is routed to subjectJson here, which has a matching
				// branch for it.
				jsonString = subjectJson(url, params);
			}else if(url.contains("sys/search")){  //全局搜索
				// type is compared with String literals, so a missing key or a null params map
				// throws a NullPointerException into the catch. A non-String value such as Integer
				// 0 equals none of the literals, leaving jsonString null.
				if(params.get("type").equals("0")){   
					jsonString = testSurveyJson(R.raw.search_json);
				}else if(params.get("type").equals("1")){
					jsonString = testSurveyJson(R.raw.search_course_list_json);
				}else if(params.get("type").equals("2")){
					jsonString = testSurveyJson(R.raw.search_active_list_json);
				}else if(params.get("type").equals("3")){
					jsonString = testSurveyJson(R.raw.question_question_list);
				}else if(params.get("type").equals("4")){
					jsonString = testSurveyJson(R.raw.question_topic_list);
				}else if(params.get("type").equals("5")){
					jsonString = testSurveyJson(R.raw.question_expert_list);
				}else if(params.get("type").equals("6")){
					jsonString = testSurveyJson(R.raw.search_doc_list_json);
				}else if(params.get("type").equals("7")){
					jsonString = testSurveyJson(R.raw.search_news_list_json);
				}else if(params.get("type").equals("8")){
					jsonString = testSurveyJson(R.raw.search_path_list_json);
				}else if(params.get("type").equals("9")){
					// A type outside "0" to "9" leaves jsonString null, so the handler gets what 4.
					jsonString = testSurveyJson(R.raw.search_subject_list_json);
				}
			}else if(url.contains("jingpin/")) {  //精品直播
				jsonString = liveJson(url,params);
			}else if(url.contains("question/")){
				jsonString = questionJson(url, params);
			}else if(url.contains("activity/")){
                // Activity URLs read through testMallFpNormalJson, as mall URLs do.
                jsonString = switchActiveData(url);
            }
			else{
				// Any URL that matches no test above gets the generic success resource, so an
				// unknown endpoint reports success, not failure.
				jsonString = testSurveyJson(R.raw.common_suceess);
			}
			// "id" 字段改名为 "my_id"
			JSONObject objectJsonBeanString = JSON.parseObject(jsonString.replace("\"id\":", "\"my_id\":"));
			// Only the renamed, parsed object is judged here. The failure branch below parses the
			// original jsonString, so a BaseJson built there still sees "id" keys.
			if(JsonUtils.isRequestSuccess(objectJsonBeanString)) {
				// arg0 holds optional extras for the Message arg1/arg2 fields; the null check
				// comes before the == 0 unboxing, so a null element cannot throw. Traced: no
				// extras, or a first extra of null or 0, sends what 3 with arg1 = arg2 = 0. An
				// extra of (5) gives arg1 5, arg2 0. Extras of (5, 9) give arg1 5, arg2 9. Extras
				// of (0, 9) take this first branch, and the 9 is dropped.
				if(arg0.length<=0||arg0[0]==null||arg0[0]==0){
					handler.obtainMessage(3, JsonUtils.getData(objectJsonBeanString)).sendToTarget();
				}else if(arg0.length>1&&arg0[1]!=null&&arg0[1]!=0){
					handler.obtainMessage(3,arg0[0],arg0[1], JsonUtils.getData(objectJsonBeanString)).sendToTarget();;
				}else{
					 handler.obtainMessage(3,arg0[0],0, JsonUtils.getData(objectJsonBeanString)).sendToTarget();;
				}
			}else {
				// The failure reply carries the parsed BaseJson as obj with what 7, so the caller
				// can read the server-style failure fields.
				handler.obtainMessage(7, JsonUtils.parseToObjectBean(new String(jsonString), BaseJson.class)).sendToTarget();;
			}
		}catch(Exception e) {
			// Parse errors, null JSON and missing params all end here. The handler then receives
			// what 4, the failure RequestTask sends.
			e.printStackTrace();
			handler.obtainMessage(4).sendToTarget();
		}
	}

	private static String loadFindIndex(String url, Map<String, Object> params) {
		// Reached only for URLs containing "/sys/findIndex"; each home-list section has its own
		// resource, and the params are not read.
		if(url.contains("sys/findIndexRecommendCourseList")) {//推荐课程
			return testSurveyJson(R.raw.home_index_layout_course);
		}else if(url.contains("sys/findIndexRecommendSubjectList")) {//推荐专题
			return testSurveyJson(R.raw.home_index_layout_topic);
		}else if(url.contains("sys/findIndexHotKnowledgeList")) { //热门文档
			return testSurveyJson(R.raw.home_index_layout_doc);
		}else if(url.contains("sys/findIndexHotActivityList")) { //热门培训
			return testSurveyJson(R.raw.home_index_layout_train);
		}else if(url.contains("sys/findIndexMyRequiredList")) {  //我的必读
			return testSurveyJson(R.raw.home_index_layout_obli);
		}else if(url.contains("sys/findIndexLecturersList")) {  //优秀讲师推荐
			return testSurveyJson(R.raw.home_index_layout_lecture);
		}
		// A findIndex URL that names none of the six sections gets the generic success resource.
		return testSurveyJson(R.raw.common_suceess);
	}

	private static String loadIndex(String url, Map<String, Object> params) {
		// Every layout request gets the same resource whatever url or params say.
		return testSurveyJson(R.raw.home_index_layout);
	}
	/**
	 * 问答接口
	 */
	private static String questionJson(String url, Map<String, Object> params) {
		// Many endpoints share one resource here; for example, all list-of-question endpoints read
		// question_question_list. The order of tests matters wherever one path is a prefix of
		// another.
		if(url.contains("question/findContents")){  //首页所有
			return testSurveyJson(R.raw.question_home_all_list);
		}else if(url.contains("question/findTopics")){ //首页所有主题
			return testSurveyJson(R.raw.question_topic_list);
		}else if(url.contains("question/findExperts")){ //首页所有同学
			return testSurveyJson(R.raw.question_expert_list);
		}else if(url.contains("question/indexFollowTrends")){ //首页关注的动态
			return testSurveyJson(R.raw.question_home_all_list);
		}else if(url.contains("question/indexFollowExperts")){ //首页关注的同学
			return testSurveyJson(R.raw.question_expert_list);
		}else if(url.contains("question/indexAllQuestions")){ //首页所有问题
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/expertsByCategory")){ //分类同学
			return testSurveyJson(R.raw.question_expert_list);
		}else if(url.contains("question/topicCategorys")){ //分类主题
			return testSurveyJson(R.raw.question_topic_list);
		}else if(url.contains("question/topicsByCategory")){ //分类下的主题
			return testSurveyJson(R.raw.question_topic_list);
		}else if(url.contains("question/myFindmore")){ //更多
			return testSurveyJson(R.raw.question_more_info);
		}else if(url.contains("question/myContents")){ //我的所有问答
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/myTopics")){ //关注的主题
			return testSurveyJson(R.raw.question_topic_list);
		}else if(url.contains("question/myExperts")){ //关注的同学
			return testSurveyJson(R.raw.question_expert_list);
		}else if(url.contains("question/myBereplys")){ //别人回复我
			return testSurveyJson(R.raw.question_discuss_list);
		}else if(url.contains("question/myReplys")){ //我回复别人
			return testSurveyJson(R.raw.question_discuss_list);
		}else if(url.contains("question/myQuestions")){ //点讨论
			return testSurveyJson(R.raw.question_discuss_list);
		}else if(url.contains("question/myCollects")){ // 我的收藏
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/questionDetail")){ //问题详情
			return testSurveyJson(R.raw.question_detail_question);
		}else if(url.contains("question/talkDetail")){ //讨论详情
			return testSurveyJson(R.raw.question_detail_discuss);
		}else if(url.contains("question/questionTalks")){ //问题列表
			return testSurveyJson(R.raw.question_discuss_list);
		}else if(url.contains("question/talkReplys")){ //问题 回复列表
			return testSurveyJson(R.raw.question_discuss_list);
		}else if(url.contains("question/toolsPersons")){ //会动关注列表
			return testSurveyJson(R.raw.question_attention_list);
		}else if(url.contains("question/expertDetail")){ //同学详情
			return testSurveyJson(R.raw.question_detail_expert);
		}else if(url.contains("question/expertAnswers")){ // 同学问题 -回复列表
			return testSurveyJson(R.raw.question_discuss_list);
		}else if(url.contains("question/expertShares")){ //同学分享列表
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/expertHoldquestions")){ //同学问题列表
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/topicDetail")){ //主题详情
			return testSurveyJson(R.raw.question_detail_topic);
		}else if(url.contains("question/topicNewtrends")){ // 主题相关动态
			return testSurveyJson(R.raw.question_home_all_list);
		}else if(url.contains("question/topicNewtrends")){ // 主题相关动态
			return testSurveyJson(R.raw.question_home_all_list);
		}else if(url.contains("question/topicNewtrends")){ // 主题相关动态
			return testSurveyJson(R.raw.question_home_all_list);
		}else if(url.contains("question/topicHotquestions")){ // 主题相关热点问题
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/topicExpertshare")){ //主题相关共享
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/topicHoldquestions")){ // 主题相关待解决问题
			return testSurveyJson(R.raw.question_question_list);
		}else if(url.contains("question/adminTopics")){ // 管理员管理的问题
			return testSurveyJson(R.raw.question_topic_list);
		}else if(url.contains("question/indexGoto")){ //首页 跳转
			return testSurveyJson(R.raw.question_index_goto_list);
		}else if(url.contains("question/indexNotfollowTopics")){ //首页未关注的主题
			return testSurveyJson(R.raw.question_topic_list);
		}else if(url.contains("question/randTopics")){ //首页跳转提提问 选择主题
			return testSurveyJson(R.raw.quest_ask_filter_topic);
		}else if(url.contains("question/queryBarAccuseTypeList")){ //举报原因
			return testSurveyJson(R.raw.question_report_type_list);
		}else if(url.contains("question/searchTopic")){ //问答模块 问题筛选
			return testSurveyJson(R.raw.quest_ask_filter_topic);
		}else if(url.contains("question/search")){ //问答模块问题搜索
			return testSurveyJson(R.raw.quest_ask_filter_title);
		}
		// An unmatched question URL gets the generic success resource rather than null.
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * 商城数据
	 */
	private static String switchMallData(String url) {
		// The tests start with a slash, so they match path segments such as ".../mall/indexInfo";
		// task only calls this for URLs containing "mall/".
		if(url.contains("/indexInfo")){  //商城首页
			return testMallFpNormalJson(R.raw.mall_fp_normal_data_json);
		}else if(url.contains("/findGoodsByType")){  //商城筛选列表
			return testMallFpNormalJson(R.raw.mall_fp_goodsl_list_json);
		}else if(url.contains("/findGoodsType")){  //商城筛选头
			return testMallFpNormalJson(R.raw.mall_fp_goodsl_filter_json);
		}else if(url.contains("/commentList")){  //商品评论
			return testMallFpNormalJson(R.raw.mall_gd_comment_json);
		}
		// An unmatched mall URL returns null. In task this reaches the replace call and lands in
		// the catch, which sends what 4.
		return null;
	}

	/**
	 * 推荐
	 */
	private static String switchRecommendData(String url) {
		// Each recommend section maps to one resource; the URL segment alone picks it.
		if(url.contains("/tuijiankecheng")){//推荐课程
			return testRecommendDataJson(R.raw.recommend_course);
		}else if(url.contains("/tuijianzhuanti")){//推荐专题
			return testRecommendDataJson(R.raw.recommend_topic);
		}else if(url.contains("/tuijianjiangshi")){//推荐讲师
			return testRecommendDataJson(R.raw.recommend_lecture);
		}else if(url.contains("/tuijianhuodong")){//推荐活动
			return testRecommendDataJson(R.raw.recommend_activity);
		}else if(url.contains("/wodebixiu")){//我的必修
			return testRecommendDataJson(R.raw.recommend_obli);
		}
		// Unmatched recommend URLs return null, with the same what 4 outcome as the mall branch.
		return null;
	}

	/**
	 * 新闻资讯
	 */
	private static String newsJson(String url, Map<String, Object> params) {
		// Only the news list is answered. Any other "news/" URL returns null, and task then sends
		// what 4.
		if(url.contains("news/newsList")){
			return testSurveyJson(R.raw.news_json);
		}
		return null;
	}

	/**
	 * 专题
	 */
	private static String subjectJson(String url, Map<String, Object> params) {
		// Subject URLs that match none of these four return null, which ends in what 4 in task.
		if(url.contains("subject/newestList")){//最新
			return testSurveyJson(R.raw.subject_new_json);
		}else if(url.contains("subject/hotestList")){//最热
			return testSurveyJson(R.raw.subject_hot_json);
		}else if(url.contains("sys/recommendSubjectList")){//首页推荐
			// The home recommend list reuses the newest-subject resource.
			return testSurveyJson(R.raw.subject_new_json);
		}else if(url.contains("subject/detailList")){//专题详情
			return testSurveyJson(R.raw.subject_details_json);
		}
		return null;
	}

	/**
	 * 精品直播
	 */
	private static String liveJson(String url, Map<String, Object> params) {
		// Public and history live lists share public_live_json; an unmatched "jingpin/" URL
		// returns null.
		if(url.contains("gensee/getGenseeList")) {//公开直播
			return testSurveyJson(R.raw.public_live_json);
		}else if(url.contains("gensee/getGenseeHistoryList")) {//历史直播
			return testSurveyJson(R.raw.public_live_json);
		}else if(url.contains("gensee/getGenseeDetail")) {//直播详情
			return testSurveyJson(R.raw.live_detail_json);
		}else if(url.contains("gensee/getGenseeTeacherList")) {//推荐讲师
			return testSurveyJson(R.raw.live_lecturer_json);
		}
		return null;
	}

	/**
	 * 培训接口实现
	 */
	private static String tarinJson(String url, Map<String, Object> params) {
		if(url.contains("train/class/publicList")){//公开班级
			return testSurveyJson(R.raw.train_public_class_json);
		}else if(url.contains("train/class/myApplyingList")){ //我报名的
			return testSurveyJson(R.raw.train_sign_up_class_json);
		}else if(url.contains("train/class/myStudyingList")){//我的在学
			return testSurveyJson(R.raw.train_start_class_json);
		}else if(url.contains("train/class/myFinishedList")){//已结束
			return testSurveyJson(R.raw.train_end_class_json);
		}else if(url.contains("train/class/classDetail")){//培训详情
			return testSurveyJson(R.raw.train_details_json);
		}else if(url.contains("train/class/applyConfirm")){//报名-确认
			return testSurveyJson(R.raw.train_apply_confirm_json);
		}else if(url.contains("train/class/apply")){//报名 列表
			return testSurveyJson(R.raw.train_apply_json);
		}else if(url.contains("train/schedule/scheduleList")){//安排列表
			return testSurveyJson(R.raw.train_schedule_list_json);
		}else if(url.contains("train/schedule/scheduleDetail")){//安排信息
			return testSurveyJson(R.raw.train_schedule_details_json);
		}else if(url.contains("train/class/teacherDetail")){//讲师信息
			return testSurveyJson(R.raw.train_lecturer_json);
		}else if(url.contains("train/paper/canSurvey")||url.contains("train/paper/canAssessment")
				||url.contains("train/paper/canExam")){//是否可作答
			return testSurveyJson(R.raw.train_is_can_questionnaire_json);
		}else if(url.contains("train/class/sign")){//签到
			return testSurveyJson(R.raw.train_sgin_json);
		}else if(url.contains("train/paper/paperList")){//问卷列表
			return testSurveyJson(R.raw.train_questionnaire_list_json);
		}
		// Unmatched training URLs return null and end in what 4 in task.
		return null;
	}

	/**
	 * 问答接口实现
	 */
	private static String askJson(String url, Map<String, Object> params) {
		// Most list endpoints share ask_list_json, and write actions such as close, favourite and
		// publish answer with the generic success resource.
		if(url.contains("ask/askingNewestList")){//最新
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/askingHotestList")){//最热
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/solvedNewestList")){//已解决
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/solvedHotestList")){//最热已解决
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/my/replyList")){//我回复的
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/my/myAskList")){//我的提问
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/my/myAnswerList")){//我的回答
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("user/myAskFavorite")){//我的收藏
			return testSurveyJson(R.raw.ask_list_json);
		}else if(url.contains("ask/questionDetail")){//问题详情
			return testSurveyJson(R.raw.ask_details_json);
		}else if(url.contains("ask/answerList")){//回答
			return testSurveyJson(R.raw.ask_question_reply_list_json);
		}else if(url.contains("ask/closeQuestion")){//关闭问题
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("ask/favourite")){//收藏
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("ask/supplyQuestion")){//我提问的 我的提问 补充问题
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("ask/answerQuestion")){//回答问题
			return testSurveyJson(R.raw.ask_answer_question_json);
		}else if(url.contains("user/personalInfoDetail")){//补充问题的用户
			return testSurveyJson(R.raw.common_user_json);
		}else if(url.contains("ask/answerDetail")){//回答详情
			return testSurveyJson(R.raw.ask_answer_question_details_json);
		}else if(url.contains("ask/replyList")){//回复列表
			return testSurveyJson(R.raw.ask_answer_reply_list_json);
		}else if(url.contains("ask/my/replyAnswer")){//回复回答
			return testSurveyJson(R.raw.ask_answer_reply_question_json);
		}else if(url.contains("ask/setBestAnswer")){//设置最佳答案
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("ask/my/findQuestionList")){//查找问题
			return testSurveyJson(R.raw.ask_seach_list_json);
		}else if(url.contains("ask/my/askIndexInfo")){//提问 我的提问首页
			return testSurveyJson(R.raw.ask_loading_question_json);
		}else if(url.contains("ask/my/publishQuestion")){//发布问题
			return testSurveyJson(R.raw.common_suceess);
		}
		// Unmatched ask URLs return null, which makes task send what 4.
		return null;
	}

	/**
	 * 圈子接口实现
	 */
	private static String communityJson(String url, Map<String, Object> params) {
		// Order protects overlapping paths. "community/trends/replyMyList" is tested before
		// "community/trends/reply", "community/auditingList" before "community/audit", and
		// "community/trends/forwardList" before "community/trends/forward"; each longer path would
		// otherwise be caught by the shorter one.
		if(url.contains("community/tagList")){//标签列表
			return testSurveyJson(R.raw.ask_tag_json);
		}else if(url.contains("community/newestList")){//最新圈子列表
			return testSurveyJson(R.raw.community_list_json);
		}else if(url.contains("community/hotestList")){//最热圈子列表
			return testSurveyJson(R.raw.community_list_json);
		}else if(url.contains("community/publicList")){//公开圈子列表
			return testSurveyJson(R.raw.community_list_json);
		}else if(url.contains("community/classList")){//关联班级列表
			return testSurveyJson(R.raw.community_list_json);
		}else if(url.contains("community/judgeIdentity")){//判断圈子管理员身份列表
			return testSurveyJson(R.raw.community_judge_identity_json);
		}else if(url.contains("community/communityDetail")){//圈子详情
			return testSurveyJson(R.raw.community_admin_user_json);
		}else if(url.contains("community/apply")){//申请
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/trendsList")){//动态列表
			return testSurveyJson(R.raw.community_talk_list_json);
		}else if(url.contains("community/trends/replyMyList")){//与我相关
			return testSurveyJson(R.raw.community_talk_list_json);
		}else if(url.contains("community/trends/myFavoriteList")){//我的收藏
			return testSurveyJson(R.raw.community_talk_list_json);
		}else if(url.contains("community/trends/myTrendsList")){//我的动态
			return testSurveyJson(R.raw.community_talk_list_json);
		}else if(url.contains("community/trends/praise")){//点赞
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/favorite")){//收藏
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/top")){//置顶
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/comment")){//评论
			return testSurveyJson(R.raw.community_talk_reply_json);
		}else if(url.contains("community/trends/reply")){//回复
			return testSurveyJson(R.raw.community_talk_reply_json);
		}else if(url.contains("community/trends/deleteTrends")){//删除动态
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/deleteComment")){//删除评论
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/deleteReply")){//删除回复
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/memberList")){//成员列表
			return testSurveyJson(R.raw.community_member_list_json);
		}else if(url.contains("community/auditingList")){//圈子申请列表
			return testSurveyJson(R.raw.community_member_list_json);
		}else if(url.contains("community/closeCommunity")){//关闭圈子
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/exitCommunity")){//退出圈子
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/audit")){//审核圈子申请
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/trends/forwardList")){//动态转发列表接口
			return testSurveyJson(R.raw.community_forward_json);
		}else if(url.contains("community/trends/forward")){//转发动态
			return testSurveyJson(R.raw.common_suceess);
		}else if(url.contains("community/hasNewMembers")){//是否有待审核成员
			return testSurveyJson(R.raw.common_suceess);
		}
		// Unmatched community URLs return null, so task sends what 4.
		return null;
	}

	/**
	 * 课程
	 */
	private static String cousreJson(String url, Map<String, Object> params) {
		// Reached for "/course/" URLs and for "sys/recommendCourseList". Unmatched course URLs
		// fall back to the success resource, not null.
		if(url.contains("course/category")) { //课程分类-过滤
			return testSurveyJson(R.raw.course_category);
		}else if(url.contains("course/newestList")) {//最新
			return testSurveyJson(R.raw.course_newest);
		}else if(url.contains("course/hotestList")) {//最热
			return testSurveyJson(R.raw.course_hotest);
		}else if(url.contains("sys/recommendCourseList")) {//首页推荐
			return testSurveyJson(R.raw.course_newest);
		}else if(url.contains("course/myCourseList")) {//我的课程
			// listType is compared as a String. Traced: "0" gives the studying list, "1" the
			// waiting list, and "2" the finished list. Any other value returns null, and a missing
			// key throws, so both end in what 4 in task.
			if(params.get("listType").equals("0")) {
				return testSurveyJson(R.raw.course_my_study);
			}else if(params.get("listType").equals("1")) {
				return testSurveyJson(R.raw.course_my_wait);
			}else if(params.get("listType").equals("2")) {
				return testSurveyJson(R.raw.course_my_finish);
			}
			return null;
		}else if(url.contains("course/scorm/scormCategoryList")) {//scom目录列表
			return testSurveyJson(R.raw.course_scom);
		}else if(url.contains("course/courseBrief")) {//课程简介
			return testSurveyJson(R.raw.course_brief);
		}else if(url.contains("course/note/noteList")) {//课程 笔记
			return testSurveyJson(R.raw.course_notelist);
		}else if(url.contains("course/comment/commentList")) {// 点评列表
			return testSurveyJson(R.raw.course_dislist);
		}else if(url.contains("course/comment/replyList")) {//回复列表
			return testSurveyJson(R.raw.course_replaylist);
		}else if(url.contains("course/apply")) {//申请 ， 报名
			return testSurveyJson(R.raw.course_apply);
		}else if(url.contains("course/abandonStudy")) {//弃学
			return testSurveyJson(R.raw.course_abandon);
		}
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * 路径接口实现
	 */
	private static String pathJson(String url, Map<String, Object> params) {
		// Path endpoints reuse the course resources; for example, the public path list answers
		// with the course category file.
		if(url.contains("path/publicPathList")){//公开路径列表
			return testSurveyJson(R.raw.course_category);
		}else if(url.contains("path/myPathList")){//我的路径列表
			// Only listType "0" (studying) and "1" (finished) are answered; other values return
			// null and a missing key throws.
			if(params.get("listType").equals("0")) {  //在学
				return testSurveyJson(R.raw.course_my_study);
			}else if(params.get("listType").equals("1")){ //已完成
				return testSurveyJson(R.raw.course_my_finish);
			}
			return null;
		}else if(url.contains("path/pathDetail")){//在学路径详情
			return testSurveyJson(R.raw.course_scom);
		}else if(url.contains("path/pathBrief")){//路径简介
			return testSurveyJson(R.raw.course_brief);
		}else if(url.contains("path/comment/commentList")){//路径点评列表
			return testSurveyJson(R.raw.course_dislist);
		}else if(url.contains("path/comment/replyList")){//路径回复列表
			return testSurveyJson(R.raw.course_replaylist);
		}else if(url.contains("path/abandonStudy")){//弃学
			return testSurveyJson(R.raw.course_abandon);
		}else if(url.contains("path/apply")){//申请
			return testSurveyJson(R.raw.course_apply);
		}else if(url.contains("path/scorm/getCourseInfo")){//路径阶段详情
			return testSurveyJson(R.raw.course_newest);
		}
		// An unmatched path URL gets the generic success resource.
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * 文档接口
	 */
	private static String docJson(String url, Map<String, Object> params) {
		if(url.contains("doc/category")) {//所有分类
			return testSurveyJson(R.raw.doc_category);
		}else if(url.contains("doc/newestList")) {  //最新
			return testSurveyJson(R.raw.doc_newest);
		}else if(url.contains("doc/hotestList")) {  //最热
			return testSurveyJson(R.raw.doc_hotest);
		}else if(url.contains("user/myDocFavorite")) {  //我的收藏
			return testSurveyJson(R.raw.doc_collect);
		}else if(url.contains("doc/myPublish")) {  //我的发布
			return testSurveyJson(R.raw.doc_publish);
		}else if(url.contains("doc/docDetail")) {  //文档详情
			return testSurveyJson(R.raw.doc_detail);
		}else if(url.contains("doc/comment/commentList")) {   //点评列表
			return testSurveyJson(R.raw.doc_dislist);
		}else if(url.contains("doc/comment/reply")) {  //回复列表
			return testSurveyJson(R.raw.doc_replaylist);
		}else if(url.contains("doc/downloadDoc")) {   //下载或者分享
			return testSurveyJson(R.raw.doc_download);
		}
		// An unmatched doc URL gets the generic success resource.
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * 考试接口
	 */
	private static String examJson(String url, Map<String, Object> params) {
		// Only the test-paper URL is answered; every other "/exam/" URL returns null and ends in
		// what 4.
		if(url.contains("/exam/testjson")){
			return testSurveyJson(R.raw.exam_pager_question_json);
		}return null;
	}
	
	/**
	 * 消息接口
	 */
	private static String messageJson(String url, Map<String, Object> params) {
		// task routes both "/user/message" and "/user/deleteMsg" URLs here; delete requests match
		// neither test and get the success resource.
		if(url.contains("user/messageList")) {//消息列表
			return testSurveyJson(R.raw.message_list);
		}else if(url.contains("user/messageDetail")) {//消息详情
			return testSurveyJson(R.raw.message_detail);
		}
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * 个人中心接口实现
	 */
	private static String personJson(String url, Map<String, Object> params) {
		// As a substring test, "user/personalInfo" also matches "user/personalInfoDetail", so such
		// URLs get user_personinfo here, since task tests "/user/" before "ask/".
		if(url.contains("user/personalInfo")) {//个人信息
			return testSurveyJson(R.raw.user_personinfo);
		}else if(url.contains("user/uploadHeadPhoto")) {  //上传头像
			return testSurveyJson(R.raw.user_upload);
		}
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * 首页接口实现
	 */
	private static String homeJson(String url, Map<String, Object> params) {
		// task calls this only for URLs containing "sys/indexInfo", so the first test decides the
		// answer.
		if(url.contains("sys/indexInfo")) {
			return testSurveyJson(R.raw.home_info);
		}
		return testSurveyJson(R.raw.common_suceess);
	}

	/**
	 * Opens the raw resource through ResourceUtils, decodes it as UTF-8, and rebuilds the text
	 * line by line, adding "\n" after each line. So "{\r\n}" comes back as "{\n}\n", and an empty
	 * resource gives "". Any exception is printed and turns into a null return, which task turns
	 * into what 4.
	 */
	public static String testSurveyJson(int resourceID) {
		try {

			InputStream myFile = ResourceUtils.openRawResource(resourceID);
			InputStreamReader isr = null;
			isr = new InputStreamReader(myFile, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			String mline = "";
			StringBuffer sb = new StringBuffer("");

			while ((mline = br.readLine()) != null) {
				sb.append(mline);
				sb.append("\n");
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Reads a raw resource the same way testSurveyJson does, with the same UTF-8 decoding, "\n"
	 * line endings and null on any exception; the mall and activity helpers use it.
	 */
	public static String testMallFpNormalJson(int resourceID) {
		try {

			InputStream myFile = ResourceUtils.openRawResource(resourceID);
			InputStreamReader isr = null;
			isr = new InputStreamReader(myFile, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			String mline = "";
			StringBuffer sb = new StringBuffer("");

			while ((mline = br.readLine()) != null) {
				sb.append(mline);
				sb.append("\n");
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same reading steps as testSurveyJson, used by switchRecommendData; a failed read returns
	 * null.
	 */
	public static String testRecommendDataJson(int resourceID) {
		try {

			InputStream myFile = ResourceUtils.openRawResource(resourceID);
			InputStreamReader isr = null;
			isr = new InputStreamReader(myFile, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			String mline = "";
			StringBuffer sb = new StringBuffer("");

			while ((mline = br.readLine()) != null) {
				sb.append(mline);
				sb.append("\n");
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 活动数据
     */
    private static String switchActiveData(String url) {
        // Only the recommend list and the activity list are answered; any other "activity/" URL
        // returns null and ends in what 4.
        if(url.contains("/inPageRecomendActivityList")){//静态推荐
            return testMallFpNormalJson(R.raw.active_banner_json);
        }else if(url.contains("/findActivityList")){//活动列表
            return testMallFpNormalJson(R.raw.active_list_json);
        }
        return null;
    }

	private static String surveyJson(String url, Map<String, Object> params) {
		// Every "/survey/" URL reaches task with a null string, so the caller always receives what
		// 4 for surveys.
		return null;
	}
}
