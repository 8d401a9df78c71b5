/*
 * Carries the full detail of one question or share: its text, its original and added images,
 * author, counts, the viewer's relation to it, moderation flags, an optional shared object and
 * attachment, and its topics. Unlike the list-entry bean it does not extend DataSupport, so it has
 * no LitePal save of its own and lives only in memory. Flags follow the same rule, where "1" means
 * yes and null means no. Counts are strings that must be parsed before use.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import java.util.List;

/**
 * 问题详情（question/questionDetail）
 */
public class QQuestionDetailBean {

	private String my_id; // 问题id
	private String title; // 标题
	private String content; // 内容
	/**
	 * The two image lists are independent: photo_list goes with content and addphoto_list with
	 * added_content. Either may be null until set.
	 */
	private List<ImageBean> photo_list; // 图片
	private String added_content; // 补充内容
	/**
	 * This flag is separate from audit_status, so the added part can be unapproved while the
	 * question itself is approved, e.g. audit_status "1" with added_audit_status anything but "1".
	 */
	private String added_audit_status; // 补充内容审核状态 "1"通过
	private List<ImageBean> addphoto_list; // 补充图片
	private String create_name; // 提问人
	private String head_photo; // 提问人头像
	private String create_time; // 提问时间
	/**
	 * care_num and discuss_num are text counts; parse them with a guard, since null throws
	 * NumberFormatException.
	 */
	private String care_num; // 关注人数
	private String discuss_num; // 讨论数
	/**
	 * check_create and check_myself are two separate fields with no link between them here, so
	 * setting one never changes the other.
	 */
	private String check_follow; // 我是否关注 "1"是
	private String check_create; // 是否我提的 "1"是
	private String check_myself; // 是否我提的（标题栏操作） "1"是
	private String essence_status; // 加精 "1"是
	private String top_status; // 置顶 "1"是
	private String close_status; // 已关闭 "1"是
	private String audit_status; // 审核状态 "1"通过
	/**
	 * When share_type is null or empty the detail is a question, and share_object_id and
	 * share_title carry nothing meaningful for it.
	 */
	private String share_type; // 分享类型，空为提问
	private String share_object_id; // 分享对象id
	private String share_title; // 分享对象标题
	/**
	 * file_name and file_url describe one attachment; both stay null until set.
	 */
	private String file_name; // 附件名
	private String file_url; // 附件地址
	/**
	 * The element type is the nested FromListEntity, which adds no fields to QHomeAllSourceBean.
	 * Each element can therefore be passed wherever a QHomeAllSourceBean is expected.
	 */
	private List<FromListEntity> from_list; // 所属话题

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ImageBean> getPhoto_list() {
		return photo_list;
	}

	public void setPhoto_list(List<ImageBean> photo_list) {
		this.photo_list = photo_list;
	}

	public String getAdded_content() {
		return added_content;
	}

	public void setAdded_content(String added_content) {
		this.added_content = added_content;
	}

	public String getAdded_audit_status() {
		return added_audit_status;
	}

	public void setAdded_audit_status(String added_audit_status) {
		this.added_audit_status = added_audit_status;
	}

	public List<ImageBean> getAddphoto_list() {
		return addphoto_list;
	}

	public void setAddphoto_list(List<ImageBean> addphoto_list) {
		this.addphoto_list = addphoto_list;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCare_num() {
		return care_num;
	}

	public void setCare_num(String care_num) {
		this.care_num = care_num;
	}

	public String getDiscuss_num() {
		return discuss_num;
	}

	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}

	public String getCheck_follow() {
		return check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public String getCheck_create() {
		return check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	public String getCheck_myself() {
		return check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	public String getEssence_status() {
		return essence_status;
	}

	public void setEssence_status(String essence_status) {
		this.essence_status = essence_status;
	}

	public String getTop_status() {
		return top_status;
	}

	public void setTop_status(String top_status) {
		this.top_status = top_status;
	}

	public String getClose_status() {
		return close_status;
	}

	public void setClose_status(String close_status) {
		this.close_status = close_status;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getShare_object_id() {
		return share_object_id;
	}

	public void setShare_object_id(String share_object_id) {
		this.share_object_id = share_object_id;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public List<FromListEntity> getFrom_list() {
		return from_list;
	}

	public void setFrom_list(List<FromListEntity> from_list) {
		this.from_list = from_list;
	}

	/** 问题所属的话题 */
	public static class FromListEntity extends QHomeAllSourceBean {
	}
}
