/*
 * Holds one document's detail record as a serializable bean. Several getters return a fallback
 * instead of the stored value: a string resource when name, kind, creator or creation time is
 * null, an empty string for an empty type or creator id, "0" for an empty integral, and the result
 * of StringUtils.isEmptyDesc for the description. The remaining getters return fields exactly as
 * set.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class DocDetailBean implements Serializable{

	/**
	 * Fixed at 1 so serialized instances stay compatible as long as the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String kind;
	private String create_user;
	private String create_user_id;
	private String create_time;
	private String integral;
	private String type;
	/**
	 * Primitive field, so it reads 0.0 until a setter or deserializer assigns it.
	 */
	private float composite_avg_score;
	private String url;
	private String description;
	private String is_favourited;
	private String is_scored;
	/**
	 * Primitive int, so an unset permission reads as 0.
	 */
	private int has_permission;
	private String my_id;
	/**
	 * Tag entries of the document; returned as stored, so this may be null if never set.
	 */
	private List<DocTagBean> list;
	private String cover;
	private String is_private;
	
	
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		// Only null triggers the placeholder text; an empty string is returned unchanged.
		if (name == null) {
			return ResourceUtils.getString(R.string.common_pause_no);
		}
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKind() {
		if (kind == null) {
			return ResourceUtils.getString(R.string.common_pause_no);
		}
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getCreate_user() {
		if (create_user == null) {
			return ResourceUtils.getString(R.string.common_pause_no);
		}
		return create_user;
	}
	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}
	public String getCreate_time() {
		if (create_time == null) {
			return ResourceUtils.getString(R.string.common_pause_no);
		}
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDescription() {
		// The raw value is passed to StringUtils.isEmptyDesc, so whatever default that helper
		// supplies replaces an empty description.
		return StringUtils.isEmptyDesc(description);
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		// Returns "" in place of an empty value, so callers such as equals("mp4") checks compare
		// against a real string.
		return StringUtils.isEmpty(type)?"":type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public float getComposite_avg_score() {
		return composite_avg_score;
	}
	public String getIntegral() {
		// An empty integral is reported as "0"; for example "" gives "0" while "15" stays "15".
		return StringUtils.isEmpty(integral)?"0":integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
	public List<DocTagBean> getList() {
		return list;
	}
	
	public void setList(List<DocTagBean> list) {
		this.list = list;
	}
	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIs_favourited() {
		return is_favourited;
	}
	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}
	public String getIs_scored() {
		return is_scored;
	}
	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}
	public int getHas_permission() {
		return has_permission;
	}
	public void setHas_permission(int has_permission) {
		this.has_permission = has_permission;
	}
	public String getCreate_user_id() {
		// Same empty-to-"" substitution as getType.
		return StringUtils.isEmpty(create_user_id)?"":create_user_id;
	}
	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getIs_private() {
		return is_private;
	}
	public void setIs_private(String is_private) {
		this.is_private = is_private;
	}
}
