/*
 * Assembles parameters for community, trends, comment and reply actions. Id-only calls go through
 * keyParams, multi-field ones start from sidParams, and the list helpers write an id into a map
 * the caller supplies. sendTalk returns loopj RequestParams with image files attached, choosing
 * between copies saved by ImageViewUtils and the original paths. getPath reads the static
 * UploadBitmap.bmp list instead.
 */
package com.pelvolix.mlds.component.http;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CommunityRequestParams extends BaseRequestParams {
	/*************************社区module********************************/
	/**
	 * 根据标签获取列表
	 * @param map
	 * @param tagId
	 * @return
	 */
	public static Map<String, Object> allCommunityList(Map<String, Object> map,String tagId){
		// Writes into the caller's map and returns that same object, so paging entries already
		// there are kept; a null map throws NullPointerException.
		map.put("tag_id", tagId);
		return map;
	}
	/**
	 * 获取标签列表
	 */
	public static Map<String, Object> tagList(){
		return sidParams();
	}
	/**
	 * 审核获得成员
	 */
	public static Map<String, Object> auditingList(Map<String, Object> map,String community_id){
		map.put("community_id", community_id);
		return map;
	}
	public static Map<String, Object> audit(String user_ids,String team_id,String audit_type){
		Map<String, Object> map = sidParams();
		// All user ids travel as one string under "ids", and team_id goes under community_id.
		map.put("ids", user_ids);
		map.put("community_id", team_id);
		map.put("audit_type", audit_type);
		return map;
	}
	

	/*************************详情动态module********************************/
	/**
	 * 退出社区
	 * @param teamId
	 * @return
	 */
	public static Map<String, Object> exitCommunity(String teamId){
		return keyParams("community_id", teamId);
	}
	/**
	 * 关闭社区
	 * @param teamId
	 * @return
	 */
	public static Map<String, Object> closeCommunity(String teamId){
		return keyParams("community_id", teamId);
	}
	/**
	 * 社区详情
	 * @param teamId
	 * @return
	 */
	public static Map<String, Object> communityDetail(String teamId){
		return keyParams("community_id", teamId);
	}
	/**
	 * 申请加入社区
	 * @param teamId
	 * @return
	 */
	public static Map<String, Object> apply(String teamId){
		return keyParams("community_id", teamId);
	}
	/*
	* 是否有新成员
	* */
	public static Map<String, Object> hasNewMembers(String teamId){
		return keyParams("community_id", teamId);
	}
	
	public static Map<String, Object> trendsList(Map<String, Object> map,String teamId){
		map.put("community_id", teamId);
		return map;
	}
	/**
	 * 成员列表
	 * @param map
	 * @param teamId
	 * @return
	 */
	public static Map<String, Object> memberList(Map<String, Object> map,String teamId){
		map.put("community_id", teamId);
		return map;
	}
	public static Map<String, Object> judgeIdentity(String teamId){
		return keyParams("community_id", teamId);
	}
	public static Map<String, Object> userInfo(String userId){
		return keyParams("userId", userId);
	}
	
	/*************************动态操作********************************/
	public static Map<String, Object> delTalkReply(String reply_id){
		return keyParams("reply_id", reply_id);
	}
	public static Map<String, Object> delTalkComment(String comment_id){
		return keyParams("comment_id", comment_id);
	}
	public static Map<String, Object> delTalk(String trend_id){
		return keyParams("trends_id", trend_id);
	}
	public static Map<String, Object> top(String trends_id,String type){
		// top, collect and praise build identical maps of trends_id and type, so nothing in the
		// map itself tells them apart.
		Map<String, Object> map = sidParams();
		map.put("trends_id", trends_id);
		map.put("type", type);
		return map;
	}
	public static Map<String, Object> collect(String trends_id,String type){
		Map<String, Object> map = sidParams();
		map.put("trends_id", trends_id);
		map.put("type", type);
		return map;
	}
	public static Map<String, Object> praise(String trends_id,String type){
		Map<String, Object> map = sidParams();
		map.put("trends_id", trends_id);
		map.put("type", type);
		return map;
	}
	public static Map<String, Object> comment(String trends_id,String content){
		Map<String, Object> map = sidParams();
		map.put("trends_id", trends_id);
		map.put("content", content);
		return map;
	}
	public static Map<String, Object> reply(String comment_id,String content,String to_reply_id,String to_user_id){
		Map<String, Object> map = sidParams();
		// The comment id is stored under the key trends_id, next to the reply target ids.
		map.put("trends_id", comment_id);
		map.put("content", content);
		map.put("to_reply_id", to_reply_id);
		map.put("to_user_id", to_user_id);
		return map;
	}
	public static Map<String, Object> talkList(Map<String, Object> map,String trends_id){
		// The id is stored under the key train_id.
		map.put("train_id", trends_id);
		return map;
	}
	
	/*****************************发布动态***************************/
	public static Map<String, Object> userList(Map<String, Object> map,String community_id){
		// Overwrites any pageSize already in the map; a map from pageParams(1) goes from 10 to
		// 10000, so up to 10000 entries are asked for at once.
		map.put("pageSize", 10000);
		map.put("train_id", community_id);
		return map;	 
	}
    public static Map<String, Object> forward(String trends_id,String community_ids){
		Map<String, Object> map = sidParams();
		map.put("trends_id", trends_id);
		map.put("community_ids", community_ids);
		return map;
	}

	/*************************发布动态*********************************/
    public static RequestParams sendTalk(String communityId,String content,ArrayList<String> bmpPaths) {
		RequestParams params = new RequestParams();
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("community_id",communityId);
		params.put("content",content);
		// saveTextIMage runs before any file is attached. When it returns true, the files are
		// taken from ImageViewUtils.getSaveAddress() by index; otherwise they come from the
		// original paths.
		boolean value = ImageViewUtils.saveTextIMage(bmpPaths);
		if(value){
			if(!ListUtils.isEmpty(bmpPaths)){
				for (int i = 0; i < bmpPaths.size(); i++) {
					try {
						// Index i maps to the saved name photo<i>.JPEG, so the second path becomes
						// getSaveAddress() + "photo1.JPEG", uploaded as photo1. Any exception is
						// printed and only that image is skipped.
						File file = new File(ImageViewUtils.getSaveAddress()+"photo"+i+".JPEG");
						params.put("photo"+i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			if(!ListUtils.isEmpty(bmpPaths)){
				for (int i = 0; i < bmpPaths.size(); i++) {
					try {
						// The fallback uploads each original path under the same photo<i> names,
						// again skipping only an image whose put throws.
						File file = new File(bmpPaths.get(i));
						params.put("photo"+i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return params;
    }
	public static Map<String, Object> sendTalkContent(String communityId,String content){
		Map<String, Object> map = sidParams();
		map.put("community_id", communityId);
		map.put("content", content);
		return map;
	}
	public static String getPath(int i){
		 // Unlike sendTalk, this reads the static UploadBitmap.bmp list, and an index outside it
		 // throws IndexOutOfBoundsException.
		 return UploadBitmap.bmp.get(i).getLocalPath();
	}
}
