/*
 * One live session as a serializable LitePal record. It holds schedule and count strings, Gensee
 * room, domain, token and join-URL data, and cache-tagging fields that BaseLiveFragment fills
 * before saving. Nearly every member is a plain getter or setter; getStatus substitutes "0" for an
 * empty status, and serviceType defaults to WEBCAST.
 */
package com.pelvolix.mlds.business.live.bean;

import com.gensee.common.ServiceType;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets the fragment bulk-save these beans with saveAll and reset their ids;
 * Serializable lets a whole bean be passed by value.
 */
public class LiveBean extends DataSupport implements Serializable {
	/**
	 * A fixed value stops Java serialization from deriving one from the class shape, so adding a
	 * field keeps already serialized beans readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Server-side id, sent as the key of the detail request and passed to GenseeLive.startLive.
	 */
	private String my_id ;
	// 开始时间
	private String begin_time;
	// 结束时间
	private String end_time;
	// 封面
	private String cover;
	// 报名人数
	private String applied_count;
	// 参与人数
	private String training_count;
	// 直播名称
	private String name;
	// 直播状态，为空时为0
	private String status;
	// 开始时间
	private String start_time;
	// 描述
	private String description;
	// 直播平台域名
	private String gensee_domain;
	// 直播凭证
	private String token;
	// 直播码
	private String room_number;
	//房间口令
	private String room_command;
	// 视频口令
	private String vod_pwd;
	/**
	 * Set to the fragment's menu type before caching; with indicate_status it separates cached
	 * rows of different list screens.
	 */
	private String cate_type;
	/**
	 * Set to the fragment's pager type before caching.
	 */
	private String indicate_status;
	private String login_account;
	private String login_pwd ;
	/**
	 * Id of the user logged in when the row was cached.
	 */
	private String save_cache_user_id;
	/**
	 * Org of the login when the row was cached.
	 */
	private String save_cache_org;
	private String record_status;
	private String isJoin;
	private String attendee_join_url;//	直播地址(观看者)
	private String organizer_join_url;//	直播地址(管理员)
	/**
	 * Raw type string that the fragment matches case-insensitively against WEBCAST and TRAINING;
	 * setting it does not update serviceType.
	 */
	private String service_type;//	直播类型
	private String attendee_token;
	private String panelist_join_url;
	/**
	 * Used as the join password when the fragment starts a publishing session.
	 */
	private String organizer_token;
	private String panelist_token;
	/**
	 * Domain handed to Gensee on a direct start; the fragment reads this field, not gensee_domain.
	 */
	private String domain_name;
	private String app_play_flag;
	//是否加入成功
	private boolean joinSuccess = false;
	/**
	 * Enum kept apart from service_type; its setter and that string's setter never update each
	 * other.
	 */
	private ServiceType serviceType = ServiceType.WEBCAST;
	
	public String getRoom_command() {
		return room_command;
	}
	public void setRoom_command(String room_command) {
		this.room_command = room_command;
	}
	public String getVod_pwd() {
		return vod_pwd;
	}
	public void setVod_pwd(String vod_pwd) {
		this.vod_pwd = vod_pwd;
	}
	public String getLogin_account() {
		return login_account;
	}
	public void setLogin_account(String login_account) {
		this.login_account = login_account;
	}
	public String getLogin_pwd() {
		return login_pwd;
	}
	public void setLogin_pwd(String login_pwd) {
		this.login_pwd = login_pwd;
	}
	public boolean isJoinSuccess() {
		return joinSuccess;
	}
	public void setJoinSuccess(boolean joinSuccess) {
		this.joinSuccess = joinSuccess;
	}
	public ServiceType getServiceType() {
		return serviceType;
	}
	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getApplied_count() {
		return applied_count;
	}
	public void setApplied_count(String applied_count) {
		this.applied_count = applied_count;
	}
	public String getTraining_count() {
		return training_count;
	}
	public void setTraining_count(String training_count) {
		this.training_count = training_count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		// The default lives only in this getter, so the field and any saved row still keep the raw
		// null or empty value.
		return StringUtils.isEmpty(this.status)?"0":this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGensee_domain() {
		return gensee_domain;
	}
	public void setGensee_domain(String gensee_domain) {
		this.gensee_domain = gensee_domain;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * Passed to Gensee as the channel number on a direct start.
	 */
	public String getRoom_number() {
		return room_number;
	}
	public void setRoom_number(String room_number) {
		this.room_number = room_number;
	}
	public String getCate_type() {
		return cate_type;
	}
	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}
	public String getIndicate_status() {
		return indicate_status;
	}
	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}
	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}
	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}
	public String getSave_cache_org() {
		return save_cache_org;
	}
	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}
	public String getRecord_status() {
		return record_status;
	}
	public void setRecord_status(String record_status) {
		this.record_status = record_status;
	}
	public String getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
	public String getAttendee_join_url() {
		return attendee_join_url;
	}
	public void setAttendee_join_url(String attendee_join_url) {
		this.attendee_join_url = attendee_join_url;
	}
	public String getOrganizer_join_url() {
		return organizer_join_url;
	}
	public void setOrganizer_join_url(String organizer_join_url) {
		this.organizer_join_url = organizer_join_url;
	}
	public String getService_type() {
		return service_type;
	}
	public void setService_type(String service_type) {
		this.service_type = service_type;
	}
	public String getAttendee_token() {
		return attendee_token;
	}
	public void setAttendee_token(String attendee_token) {
		this.attendee_token = attendee_token;
	}
	public String getPanelist_join_url() {
		return panelist_join_url;
	}
	public void setPanelist_join_url(String panelist_join_url) {
		this.panelist_join_url = panelist_join_url;
	}
	public String getOrganizer_token() {
		return organizer_token;
	}
	public void setOrganizer_token(String organizer_token) {
		this.organizer_token = organizer_token;
	}
	public String getPanelist_token() {
		return panelist_token;
	}
	public void setPanelist_token(String panelist_token) {
		this.panelist_token = panelist_token;
	}
	public String getDomain_name() {
		return domain_name;
	}
	public void setDomain_name(String domain_name) {
		this.domain_name = domain_name;
	}
	public String getApp_play_flag() {
		return app_play_flag;
	}
	public void setApp_play_flag(String app_play_flag) {
		this.app_play_flag = app_play_flag;
	}
	
}
