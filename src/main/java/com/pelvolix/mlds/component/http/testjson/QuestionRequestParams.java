/*
 * Builds the parameter sets for the question-and-answer server requests: each static method
 * creates a new collection holding the session id under "sid" plus the fields that one request
 * needs. Every method reads that id from the last saved UserBean row through LitePal, so such a
 * row must exist before any builder is called. Most builders return a HashMap. The methods that
 * return loopj RequestParams do so because File values can be attached to those as upload parts.
 * Paged builders fix pageSize at 10 and pass the caller's page number through unchanged. Arguments
 * go into the map unchecked, except where a builder tests for an empty string, and the class holds
 * no state, so calls can come in any order.
 */
package com.pelvolix.mlds.component.http.testjson;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 问答server 请求参数
 *
 */
public class QuestionRequestParams {

	/**
	 * 搜索
	 * @param pageNum
	 * @param key
	 * @return
	 */
	public static Map<String, Object> getSearchParams(int pageNum, String key) {
		// The session id is read from storage on every call rather than cached, so a UserBean row
		// saved later is picked up by the next request. If LitePal finds no UserBean row, findLast
		// returns null and the getSid call throws a NullPointerException.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		// Page size is fixed here and only pageNumber changes between pages; for example, pageNum
		// 2 with key "abc" yields sid, pageSize=10, pageNumber=2 and key="abc".
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		// The key is put even when it is null or empty, unlike getKeyWorld(int, String), which
		// leaves out an empty theme.
		map.put("key", key);
		return map;
	}
	
	/**
	 * 出现问答主页面，加载关注话题和专家的问答动态
	 * @param pageNum
	 * @return
	 */
	public static Map<String, Object> getIndexFollowTrends(int pageNum) {
		// Carries only sid and the paging fields; no topic, expert or key value is sent.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		return map;
	}
	
	/**
	 * 获取用户关注的专家列表
	 * @return
	 */
	public static Map<String, Object> getIndexFollowExperts() {
		// The map has sid as its only entry. getIndexNotfollowTopics, getTopicCategorys,
		// getMyFindmore, getIndexGoto, getQueryBarAccuseTypeList and getRandomTopic build the same
		// single-entry map, so the map alone cannot tell these requests apart and the URL it is
		// sent with selects the endpoint.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	/**
	 * 用户扫码进入话题列表页面
	 * @return
	 */
	public static Map<String, Object> getIndexNotfollowTopics() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	/**
	 * 在前面未获取话题动态的情况下获取全部问答
	 * @param pageNum
	 * @param sort 未使用
	 * @return
	 */
	public static Map<String, Object> getIndexAllQuestions(int pageNum, int sort) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		return map;
	}
	
	/**
	 * 获取话题分类
	 * @return
	 */
	public static Map<String, Object> getTopicCategorys() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	/**
	 * 获取分类下面的专家列表
	 * @param pageNum
	 * @param categoryId
	 * @return
	 */
	public static Map<String, Object> getExpertsByCategory(int pageNum, String categoryId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		map.put("categoryId", categoryId);
		return map;
	}

	/**
	 * 话题最新动态列表
	 * @param pageNum
	 * @param topicId
	 * @return
	 */
	public static Map<String, Object> getTopicNewtrendsParmas(int pageNum, String topicId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		// For the same arguments, getTopicNewtrendsParmas and getTopicWaitParmas produce maps with
		// the same keys and values.
		map.put("topicId", topicId);
		return map;
	}

	/**
	 * 待回答问答列表
	 * @param pageNum
	 * @param topicId
	 * @return
	 */
	public static Map<String, Object> getTopicWaitParmas(int pageNum, String topicId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		map.put("topicId", topicId);
		return map;
	}


	/**
	 * 发现
	 * @return
	 */
	public static Map<String, Object> getMyFindmore() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	/**
	 * 我关注的提问动态列表
	 * @param pageNum
	 * @return
	 */
	public static Map<String, Object> getMoreAttentParams(int pageNum) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		return map;
	}
	
	/**
	 * 获取话题下的热门讨论（探讨）列表
	 * @param pageNum
	 * @param talkId
	 * @return
	 */
	public static Map<String, Object> getTalkReplysParams(int pageNum, String talkId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		map.put("talkId", talkId);
		return map;
	}

	/**
	 * 获取问题的热门讨论列表
	 * @param pageNum
	 * @param qusId
	 * @return
	 */
	public static Map<String, Object> getQuestionTalksParams(int pageNum, String qusId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		// This builder names the question key qusId, while getOperateTop and getDiscussReply use
		// questionId; each key spelling has to match the endpoint its map is sent to.
		map.put("qusId", qusId);
		return map;
	}

	/**
	 * 某个相关的点赞列表
	 * @param pageNum
	 * @param type：1提问 2探讨 3话题,typeId对应的Id
	 * @return
	 */
	public static Map<String, Object> getZanListParams(int pageNum, int type, String typeId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		// type is stored as an autoboxed Integer while typeId stays a String; for example, (1, 3,
		// "42") gives pageNumber=1, pageSize=10, type=3 and typeId="42".
		map.put("type", type);
		map.put("typeId", typeId);
		return map;
	}

	/**
	 * 问题详情
	 * @param qusId
	 * @return
	 */
	public static Map<String, Object> getQuestionDetail(String qusId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("qusId", qusId);
		return map;
	}

	/**
	 * 探讨详情
	 * @param talkId
	 * @return
	 */
	public static Map<String, Object> getDiscussDetail(String talkId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("talkId", talkId);
		return map;
	}
	
	/**
	 * 探讨详情
	 * @param talkId
	 * @param type
	 * @return
	 */
	public static Map<String, Object> getDiscussDetail(String talkId, String type) {
		// This overload of getDiscussDetail(String) adds a type entry; the one-argument form sends
		// no type key at all.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("talkId", talkId);
		map.put("type", type);
		return map;
	}

	
	/** 回答专家的teacherId是否和当前用户的userId是否相等
	 * @param advantage
	 * @return
	 */
	public static Map<String, Object> getOperateActiveExpert(String advantage) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("advantage", advantage);
		return map;
	}
	
	public static Map<String, Object> getExpertDetail(String expertId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("expertId", expertId);
		return map;
	}
	
	
	/**
	 * HashMap keeps no insertion order, so iterating this map need not list expertId before the
	 * paging fields.
	 */
	public static Map<String, Object> getExpertAnswers(int pageNum, String expertId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("expertId", expertId);
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		return map;
	}
	
	public static Map<String, Object> getTopicDetail(String topicId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("topicId", topicId);
		return map;
	}
	
	/**
	 * 删除专家或话题
	 * @param businessType：1删除专家 2删除话题
	 * @param businessId
	 * @return
	 */
	public static Map<String, Object> getOperatePro(String businessType,
			String businessId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessType", businessType);
		map.put("businessId", businessId);
		return map;
	}
	
	public static Map<String, Object> getIndexGoto() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	/**
	 * topicList and expertList are single strings, so any joining of several ids has to happen
	 * before this call.
	 */
	public static Map<String, Object> getIndexFollowthese(String topicList,
			String expertList) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("topicList", topicList);
		map.put("expertList", expertList);
		return map;
	}
	
	/**
	 * 收藏取消收藏专家/话题
	 * @param businessType
	 * @param businessId
	 * @param type：0收藏 1取消收藏
	 * @return
	 */
	public static Map<String, Object> getOperateFollow(String businessType,
			String businessId, String type) {
		// getOperateFollow and getOperatePraise fill the same three keys besides sid, so the map
		// alone does not show which action it belongs to.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessType", businessType);
		map.put("businessId", businessId);
		map.put("type", type);
		return map;
	}
	
	/**
	 * 提问1/讨论2/评论3/参与讨论4评论数据点赞取消点赞
	 * @param businessType
	 * @param businessId
	 * @param type
	 * @return
	 */
	public static Map<String, Object> getOperatePraise(String businessType,
			String businessId, String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessType", businessType);
		map.put("businessId", businessId);
		map.put("type", type);
		return map;
	}
	
	/**
	 * 讨论和问答收藏和取消收藏
	 * @param businessId
	 * @param type：0收藏 1取消收藏
	 * @return
	 */
	public static Map<String, Object> getOperateCollect(
			String businessId, String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessId", businessId);
		map.put("type", type);
		return map;
	}
	
	/**
	 * 加精操作
	 * @param businessId
	 * @param businessType
	 * @param type
	 * @return
	 */
	public static Map<String, Object> getOperateJing(String businessId,
			String businessType, String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessId", businessId);
		map.put("businessType", businessType);
		map.put("type", type);
		return map;
	}
	
	/**
	 * 关闭问题
	 * @param businessId
	 * @return
	 */
	public static Map<String, Object> getOperateClosed(String businessId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessId", businessId);
		return map;
	}
	
	/**
	 * 置顶操作
	 * @param businessId
	 * @param businessType
	 * @param questionId
	 * @param type
	 * @return
	 */

	public static Map<String, Object> getOperateTop(String businessId,
			String businessType, String questionId, String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessId", businessId);
		map.put("businessType", businessType);
		map.put("questionId", questionId);
		map.put("type", type);
		return map;
	}
	
	/**
	 * 删除问题 或删除评论或删除讨论
	 * 
	 * @param businessId
	 * @param businessType: 问题1 评论2 讨论3
	 * @return
	 */
	public static Map<String, Object> getOperateDel(String businessId,
			String businessType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("businessId", businessId);
		map.put("businessType", businessType);
		return map;
	}

	/**
	 * 获取举报标签类型
	 * @return
	 */
	public static Map<String, Object> getQueryBarAccuseTypeList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	/**
	 * 话题热门问题列表
	 * @param pageNum
	 * @param topicId
	 * @param orderColumn
	 * @param orderType
	 * @return
	 */
	public static Map<String, Object> getTopicHotquestParams(int pageNum,
			String topicId, String orderColumn, String orderType) {
		// orderColumn and orderType are passed straight through; nothing here checks them against
		// a set of allowed values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		map.put("topicId", topicId);
		map.put("orderColumn", orderColumn);
		map.put("orderType", orderType);
		return map;
	}

	/**
	 * 提问发表（文本）
	 * @param topics
	 * @param exid
	 * @param type
	 * @param detail
	 * @param title
	 * @return
	 */
	public static Map<String, Object> getSendAsk(String topics, String exid, String type, String detail, String title) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		// exid is added only when StringUtils.isEmpty reports it non-empty, so a blank exid leaves
		// the key out rather than sending an empty value.
		if(!StringUtils.isEmpty(exid)) {
			map.put("exid", exid);
		}
		map.put("type", type);//0免费，1付费
		map.put("title", title);
		map.put("detail", detail);
		map.put("topics", topics);
		return map;
	}

	/**
	 * 提问发表（文本 + 图片）
	 * @param topics
	 * @param exid
	 * @param type
	 * @param detail
	 * @param title
	 * @param photoAddressList
	 * @return
	 */
	public static RequestParams getSendAskImage(String topics, String exid, String type, String detail, String title, ArrayList<String> photoAddressList) {
		// RequestParams is used instead of a HashMap so that File values can be attached. The text
		// fields match getSendAsk, including leaving out exid when it is empty.
		RequestParams map = new RequestParams();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		if(!StringUtils.isEmpty(exid)) {
			map.put("exid", exid);
		}
		map.put("type", type);//0免费，1付费
		map.put("title", title);
		map.put("detail", detail);
		map.put("topics", topics);
		//图片
		if (ImageViewUtils.saveTextIMage(photoAddressList)) {
			// When saveTextIMage has returned true, the i-th upload is read from getSaveAddress()
			// + "photo" + i + ".JPEG" rather than from the list, so a file must exist under that
			// index-based name for each list position. For example, with two entries and save
			// address D, parts photo0 and photo1 come from D+"photo0.JPEG" and D+"photo1.JPEG".
			if (!ListUtils.isEmpty(photoAddressList)) {
				for (int i = 0; i < photoAddressList.size(); i++) {
					// RequestParams.put with a File throws FileNotFoundException when the file is
					// missing. The catch skips that entry and the loop goes on, so part numbers
					// can have gaps, e.g. photo0 and photo2 when the second file is absent.
					try {
						File file = new File(ImageViewUtils.getSaveAddress()
								+ "photo" + i + ".JPEG");
						map.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// When saveTextIMage returns false, each list entry is used directly as a file path,
			// still keyed photo0, photo1 and so on by list position.
			if (!ListUtils.isEmpty(photoAddressList)) {
				for (int i = 0; i < photoAddressList.size(); i++) {
					try {
						File file = new File(photoAddressList.get(i));
						map.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	/**
	 * 获取话题搜索关键字
	 * @param key
	 * @return
	 */
	public static Map<String, Object> getKeyWorld(String key) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("key", key);
		return map;
	}

	/**
	 * 随机话题
	 * @return
	 */
	public static Map<String, Object> getRandomTopic() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		return map;
	}

	/**
	 * 话题搜索列表
	 * @return
	 */
	public static Map<String, Object> getKeyWorld(int pageNum,String theme) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("pageSize", 10);
		map.put("pageNumber", pageNum);
		// Unlike getKeyWorld(String), an empty theme drops the key entry altogether, leaving only
		// sid and the paging fields.
		if(!StringUtils.isEmpty(theme)) {
			map.put("key", theme);
		}
		return map;
	}

	/**
	 * 举报
	 * @return
	 */
	public static Map<String, Object> getOperateAccuse(String objectType, String accuseNote, String businessId, String typeId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("objectType", objectType);//0:提问 1:探讨 2:评论 3،参与讨论
		map.put("accuseNote", accuseNote);//理由1
		map.put("businessId", businessId);//业务id(objectType为0、1时无需传)
		map.put("typeId", typeId);//理由2
		return map;
	}




	/**
	 * 参与讨论
	 * @return
	 */
	public static Map<String, Object> getDiscussReply(String questionId, String discussId, String toUserId, String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("questionId", questionId);
		map.put("discussId", discussId);
		map.put("toUserId", toUserId);
		map.put("content", content);
		return map;
	}

	/**
	 * 追问
	 * @return
	 */
	public static Map<String, Object> getOperateAddCotent(String questionId, String addContent) {
		// This is the text-only form of the follow-up request; getOperateAddCotentImage sends the
		// same two fields plus photo parts.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("questionId", questionId);
		map.put("addContent", addContent);
		return map;
	}

	/**
	 * 追问
	 * @return
	 */
	public static RequestParams getOperateAddCotentImage(String questionId, String addContent, ArrayList<String> photoAddressList) {
		// Photos follow the same two-branch scheme as getSendAskImage: index-named files under
		// getSaveAddress() when saveTextIMage returns true, otherwise the list's own paths. A file
		// that cannot be added is skipped by the catch.
		RequestParams map = new RequestParams();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("questionId", questionId);
		map.put("addContent", addContent);
		//图片
		if (ImageViewUtils.saveTextIMage(photoAddressList)) {
			if (!ListUtils.isEmpty(photoAddressList)) {
				for (int i = 0; i < photoAddressList.size(); i++) {
					try {
						File file = new File(ImageViewUtils.getSaveAddress()
								+ "photo" + i + ".JPEG");
						map.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (!ListUtils.isEmpty(photoAddressList)) {
				for (int i = 0; i < photoAddressList.size(); i++) {
					try {
						File file = new File(photoAddressList.get(i));
						map.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	/**
	 * 回答
	 * @return
	 */
	public static Map<String, Object> getAddQuestion(String content, String qusId) {
		// This is the text-only answer; getAddQuestionImage sends the same content and qusId
		// fields plus photo parts.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("content", content);
		map.put("qusId", qusId);
		return map;
	}

	/**
	 * 回答
	 * @return
	 */
	public static RequestParams getAddQuestionImage(String content, String qusId, ArrayList<String> photoAddressList) {
		// Photos are attached as in getSendAskImage, keyed photo0 upward by list position, with
		// the source chosen by the result of saveTextIMage.
		RequestParams map = new RequestParams();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("content", content);
		map.put("qusId", qusId);
		//图片 
		if (ImageViewUtils.saveTextIMage(photoAddressList)) {
			if (!ListUtils.isEmpty(photoAddressList)) {
				for (int i = 0; i < photoAddressList.size(); i++) {
					try {
						File file = new File(ImageViewUtils.getSaveAddress()
								+ "photo" + i + ".JPEG");
						map.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (!ListUtils.isEmpty(photoAddressList)) {
				for (int i = 0; i < photoAddressList.size(); i++) {
					try {
						File file = new File(photoAddressList.get(i));
						map.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	/**
	 * 分享详情页面
	 * @return
	 * 
	 */
	public static Map<String, Object> getShareData(String businessType){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("businessType", businessType);
		return map;
	}
	
	/**
	 * 第一次分享
	 * @param topicId,userId,exertId,type,title,content
	 * @return
	 * 
	 */
	public static Map<String, Object> getQuestionShare(String topicId,
			String userId, 
			String exertId, 
			String type, 
			String title,
			String content){
		
		// The six arguments fill the keys title, detail, shareType, objectId, topics and
		// shareTitle in declaration order; no field is checked or left out.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		map.put("title", topicId);
		map.put("detail", userId);
		map.put("shareType", exertId);
		map.put("objectId", type);
		map.put("topics", title);
		map.put("shareTitle", content);
	
		return map;
	}

	
	/**
	 * 第一次分享（带图片）
	 * @param shareType,objectId,topics,detail,title,imgPath,content
	 * @return
	 * 
	 */
	public static RequestParams getQuestionShareImage(String shareType,
			String objectId,
			String topics, 
			String detail, 
			String title,
			String imgPath,
			String content){
		
		RequestParams map = new RequestParams();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		// Fills the same six text keys as getQuestionShare, in the same argument order.
		map.put("title", shareType);
		map.put("detail", objectId);
		map.put("shareType", topics);
		map.put("objectId", detail);
		map.put("topics", title);
		map.put("shareTitle", content);
		
		//图片
		if (!StringUtils.isEmpty(imgPath)) {
			// This runs only for a non-empty imgPath. At most one image is attached, always under
			// photo1, and a file that cannot be added is dropped by the catch while the text
			// fields are still sent.
			try {
				File file = new File(imgPath);
				map.put("photo1", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return map;
	}

	
	/**
	 *获取用户分享成功的积分和徽章（根据不同来源传businessType判断.传参：1  问答，2 课程,3 资源）
	 *  @param businessId
	 * @return
	 * 
	 */
	public static Map<String, Object> getShareCount(String businessId){
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid",  DataSupport.findLast(UserBean.class).getSid());
		// businessType is hard-coded to "1", so callers cannot choose another source through this
		// method; only businessId varies.
		map.put("businessType", "1");
		map.put("businessId", businessId);
		return map;
	}

	
}
