/*
 * Assembles parameters for the question-and-answer screens. Most methods start from
 * BaseRequestParams.sidParams or keyParams and add ids and text as Map entries. The list helpers
 * instead add an id to a map the caller already built. The two upload builders return loopj
 * RequestParams and read images from the static UploadBitmap.bmp list, so that list must be filled
 * before they are called; getPath reads the same list by index.
 */
package com.pelvolix.mlds.component.http;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AskRequestParams extends BaseRequestParams {
	/****************************首页module**********************************/
	/**
	 * 获取首页会话列表
	 * @return
	 */
	public static Map<String, Object> askIndexInfo() {
		return sidParams();
	}
	/****************************详情module**********************************/
	/**
	 * 获取提问详情
	 * @param Id
	 * @return
	 */
	public static Map<String, Object> askItemOnClick(String Id) {
		return keyParams("question_id", Id);
	}
	/**
	 * 获取回答列表
	 * @param map
	 * @param questionId
	 * @return
	 */
	public static Map<String, Object> answerList(Map<String, Object> map,String questionId) {
		// Mutates and returns the caller's map rather than copying it, so entries the caller
		// already put there stay, and a null map throws NullPointerException.
		map.put("question_id", questionId);
		return map;
	}
	/**
	 * 查看回答
	 * @param map
	 * @param answerId
	 * @return
	 */
	public static Map<String, Object> replyAnswer(Map<String, Object> map,String answerId) {
		// Uses the same in-place pattern as answerList, whereas the overload with a content
		// argument builds a fresh sid map instead.
		map.put("answer_id", answerId);
		return map;
	}


	/**
	 * 获取回答详情
	 * @param answerId
	 * @return
	 */
	public static Map<String, Object> answerDetail(String answerId) {
		return keyParams("answer_id", answerId);
	}

	/**
	 * 提交回答
	 * @param questionId
	 * @param content
	 * @return
	 */
	public static Map<String, Object> supplyOrAnswerQuestion(String questionId,String content) {
		Map<String, Object> map = sidParams();
		map.put("content",content);
		map.put("question_id", questionId);
		return map;
	}

	/**
	 * 回复回答
	 * @param answerId
	 * @param content
	 * @return
	 */
	public static Map<String, Object> replyAnswer(String answerId,String content) {
		Map<String, Object> map = sidParams();
		map.put("content",content);
		map.put("answer_id", answerId);
		return map;
	}

	/**
	 * 提交回答或追问
	 * @param answerId
	 * @param content
	 * @param questionId
	 * @return
	 */
	public static Map<String, Object> sendAnswer(String answerId,String content,String questionId) {
		Map<String, Object> map = sidParams();
		map.put("id",answerId);
		map.put("content",content);
		// answer_id is only sent when questionId is non-empty, while the answerId argument always
		// goes under the key "id".
		if(!StringUtils.isEmpty(questionId))
		map.put("answer_id",questionId);
		return map;
	}

	/**
	 * 最佳答案
	 * @param questionId
	 * @param answerId
	 * @param employeeId
	 * @param score
	 */
	public static Map<String, Object> setBestAnswer(String questionId,String answerId,String employeeId,int score) {
		Map<String, Object> map = sidParams();
		map.put("question_id",questionId);
		map.put("answer_id",answerId);
		map.put("user_id",employeeId);
		map.put("score",score);
		return map;
	}

	/**
	 * 收藏问题
	 * @param id
	 * @param type
	 * @return
	 */
	public static Map<String, Object> favourite(String id,String type) {
		Map<String, Object> map = sidParams();
		map.put("type",type);
		map.put("question_id",id);
		return map;
	}

	/**
	 * 查找问题
	 * @param context
	 * @return
	 */
	public static Map<String, Object> findQuestionList(String context) {
		Map<String, Object> map = sidParams();
		map.put("content",context);
		return map;
	}

	/**
	 * 提问
	 * @param question
	 * @return
	 */
	public static Map<String, Object> raiseQuestions(String question) {
		Map<String, Object> map = sidParams();
		map.put("title",question);
		// content is always sent as an empty string here, so only the title carries the question
		// text.
		map.put("content","");
		return map;
	}
	
	/**
	 * 发布问题
	 * @param context
	 * @param score
	 * @param tagIds
	 * @return
	 */
	public static Map<String, Object> sendQuestionContent(String context,int score,String tagIds) {
		Map<String, Object> map = sidParams();
		map.put("score",score);
		map.put("content",context);
		map.put("tagIds",tagIds);
		return map;
	}

	/**
	 * 发布问题
	 * @param context
	 * @param score
	 * @param tagIds
	 * @return
	 */
    public static RequestParams sendQuestion(String context,int score,String tagIds) {
		RequestParams params = new RequestParams();
		// The sid is read straight from LitePal because RequestParams is not a Map, so sidParams
		// cannot be reused here.
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("score",score);
		params.put("content",context);
		params.put("tagIds",tagIds);
		// Each stored image goes out under a name built from its list index, so three entries
		// yield photo0, photo1 and photo2. A FileNotFoundException from put is printed, only that
		// image is skipped, and the loop goes on.
		if(!ListUtils.isEmpty(UploadBitmap.bmp)){
			for (int i = 0; i < UploadBitmap.bmp.size(); i++) {
				File file = new File(UploadBitmap.bmp.get(i).getLocalPath());
				try {
					params.put("photo"+i, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
    }

	/**
	 * 提交申诉，只上传最后一张图片
	 * @param name
	 * @param type
	 * @param desc
	 * @return
	 */
	public static RequestParams sendOperateTopic(String name,String type,String desc) {
		RequestParams params = new RequestParams();
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("topicName",name);
		params.put("description",type);
		params.put("reason",desc);
		// Only the last element of UploadBitmap.bmp is attached, always under the name photo1;
		// with three images, only the third is sent.
		if(!ListUtils.isEmpty(UploadBitmap.bmp)){
				File file = new File(UploadBitmap.bmp.get(UploadBitmap.bmp.size()-1).getLocalPath());
				try {
					params.put("photo1", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
		}
		return params;
	}

	/**
	 * 获取图片地址
	 * @param i
	 * @return
	 */
	 public static String getPath(int i){
		 // Throws IndexOutOfBoundsException when i falls outside UploadBitmap.bmp.
		 return UploadBitmap.bmp.get(i).getLocalPath();
	 }

	/**
	 * 关闭问题
	 * @param questionId
	 * @return
	 */
	public static Map<String, Object> closeQuestion(String questionId) {
		return keyParams("question_id", questionId);
	}
	
}
