/*
 * Carries one section through three stages: the values parsed from the directory, the choices made
 * on the download screen (checked, hasDownload, display sizes), and the download record (owner,
 * addresses, byte counts, state strings). Most members are plain accessors. Only getParam_string
 * and getLesson_status compute anything: each substitutes a default when the stored value is
 * empty. The three state strings start at their first value, so a freshly parsed section already
 * reads as "nodownload", "nostudy" and "decrypt".
 */
package com.pelvolix.mlds.business.offline.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * One section of a course as the download screen and the offline list use it: parsed from the
 * directory answer (item_id, title, type, launch, param_string, child_id, parent_id ...), then,
 * once chosen for download, stored with its owner, local file and download state. Serializable
 * so the download service can be handed it in an Intent.
 */
public class OfflineCourseSectionBean extends DataSupport implements Serializable {
	/**
	 * Java serialization checks this value against the receiving class; keeping it fixed avoids a
	 * mismatch that an automatically computed id could cause after a recompile.
	 */
	private static final long serialVersionUID = 1L;
	private String item_id;//节id
	private String title;//节标题
	private String type;//文件类型：mp4、mp3、p、epub、h…
	private String launch;//课件地址
	/**
	 * Kept as the text that was parsed; only the getter replaces it, and only when it is empty.
	 */
	private String param_string;//时长
	private String lesson_status;//学习状态
	private String parent_id;//所属章id
	private String child_id;//节id（保存后与item_id相同）
	private int sortId;//排序
	private boolean checked;//是否选中下载
	private boolean hasDownload;//是否已经下载
	/**
	 * As an int it can hold sizes up to 2,147,483,647 bytes, just under 2 GiB.
	 */
	private int fileSize;//文件大小（字节）
	/**
	 * showSize and sizeUnit are set from outside as a pair, number plus unit; nothing here derives
	 * them from fileSize.
	 */
	private float showSize;//显示的文件大小
	private String sizeUnit;//显示的文件大小单位
	private String orgName;//机构
	private String user_id;//用户
	private String course_id;//课程id
	private String course_name;//课程名称
	private String registerId;//方案id
	private String name;//节名称
	private String down_url;//下载地址
	private String savelocalUrl;//本地保存路径
	private int size;//下载的文件大小（字节）
	/**
	 * Read against size, this shows how far the download has gone: for example, 5,242,880 of
	 * 10,485,760 bytes is half.
	 */
	private int compeleteSize;//已下载大小
	private String completeSizeUnit;//已下载大小单位
	private int downSortId;//下载顺序
	/**
	 * State is held as plain text, so a value passed to the setter must match these spellings
	 * exactly, including "waitting"; the setter stores any other text without checking it.
	 */
	private String down_state = "nodownload";//下载状态：nodownload、waitting、download、pause、finish
	/**
	 * The setter accepts any string; only "nostudy" and "studyed" are the values the field comment
	 * names.
	 */
	private String isStudy = "nostudy";//学习状态：nostudy、studyed
	/**
	 * Starts as "decrypt" and changes only through setCryptState; nothing here checks what the
	 * stored file really is.
	 */
	private String cryptState = "decrypt";//文件状态：decrypt未加密、encrypt已加密
	private boolean selectDelete;//是否选中删除

	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLaunch() {
		return launch;
	}
	public void setLaunch(String launch) {
		this.launch = launch;
	}
	/**
	 * Only the read substitutes: the field keeps its empty value, so setParam_string("") followed
	 * by getParam_string() returns the course_zero_minu text on every call.
	 */
	public String getParam_string() {
		// An empty param_string falls back to the zero-minutes text, as for DetailSectionBean.
		return StringUtils.isEmpty(param_string)?ResourceUtils.getString(R.string.course_zero_minu):param_string;
	}
	public void setParam_string(String param_string) {
		this.param_string = param_string;
	}
	/**
	 * The field is not changed, so a section that never received a status reads as the incomplete
	 * value on every call.
	 */
	public String getLesson_status() {
		// An empty status reads as incomplete, as for DetailSectionBean.
		return StringUtils.isEmpty(lesson_status)?CourseStudyController.incomplete:lesson_status;
	}
	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getChild_id() {
		return child_id;
	}
	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}
	public int getSortId() {
		return sortId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public boolean isHasDownload() {
		return hasDownload;
	}
	public void setHasDownload(boolean hasDownload) {
		this.hasDownload = hasDownload;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public float getShowSize() {
		return showSize;
	}
	public void setShowSize(float showSize) {
		this.showSize = showSize;
	}
	public String getSizeUnit() {
		return sizeUnit;
	}
	public void setSizeUnit(String sizeUnit) {
		this.sizeUnit = sizeUnit;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	/**
	 * Has a setter but no getter in this class.
	 */
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDown_url() {
		return down_url;
	}
	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}
	public String getSavelocalUrl() {
		return savelocalUrl;
	}
	public void setSavelocalUrl(String savelocalUrl) {
		this.savelocalUrl = savelocalUrl;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public int getCompeleteSize() {
		return compeleteSize;
	}
	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}
	public String getCompleteSizeUnit() {
		return completeSizeUnit;
	}
	public void setCompleteSizeUnit(String completeSizeUnit) {
		this.completeSizeUnit = completeSizeUnit;
	}
	public int getDownSortId() {
		return downSortId;
	}
	public void setDownSortId(int downSortId) {
		this.downSortId = downSortId;
	}
	public String getDown_state() {
		return down_state;
	}
	public void setDown_state(String down_state) {
		this.down_state = down_state;
	}
	public String getIsStudy() {
		return isStudy;
	}
	public void setIsStudy(String isStudy) {
		this.isStudy = isStudy;
	}
	public String getCryptState() {
		return cryptState;
	}
	public void setCryptState(String cryptState) {
		this.cryptState = cryptState;
	}
	public boolean isSelectDelete() {
		return selectDelete;
	}
	public void setSelectDelete(boolean selectDelete) {
		this.selectDelete = selectDelete;
	}
}
