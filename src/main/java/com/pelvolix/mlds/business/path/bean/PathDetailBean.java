/*
 * Carries one path detail response: the flags that decide enrolment, ordering, abandoning and
 * rating, plus the ordered stages, each a PathDetailStageBean holding its PathStageElementBean
 * items. The whole tree is Serializable, so it can be passed between pages in one Intent extra.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习路径详情（path/pathDetail）：路径信息、报名状态和它的阶段。服务器不返回封面，cover_url 由打开详情的列表项填入。
 * 字符串 getter 把空值读作 ""，页面直接拿它们做比较。
 */
public class PathDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String path_id;//路径id
	private String path_name;//路径名称
	private String cover_url;//封面
	private String apply_status;//报名状态 0:未报名 1:已报名
	private String is_sort;//"1"：阶段须按顺序学习
	private String can_abandon;//"1"：可以放弃学习
	private String is_scored;//"0"或空：未评分，否则是已评的分数
	private List<PathDetailStageBean> list = new ArrayList<PathDetailStageBean>();//阶段

	/**
	 * Unlike the flag getters, path_id and cover_url are returned unchanged and may be null.
	 */
	public String getPath_id() {
		return path_id;
	}

	public void setPath_id(String path_id) {
		this.path_id = path_id;
	}

	public String getPath_name() {
		return StringUtils.isEmpty(path_name) ? "" : path_name;
	}

	public void setPath_name(String path_name) {
		this.path_name = path_name;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getApply_status() {
		return StringUtils.isEmpty(apply_status) ? "" : apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public String getIs_sort() {
		return StringUtils.isEmpty(is_sort) ? "" : is_sort;
	}

	public void setIs_sort(String is_sort) {
		this.is_sort = is_sort;
	}

	public String getCan_abandon() {
		return StringUtils.isEmpty(can_abandon) ? "" : can_abandon;
	}

	public void setCan_abandon(String can_abandon) {
		this.can_abandon = can_abandon;
	}

	/**
	 * Example: null or "" gives "", "0" stays "0", and "4" is a score already given; callers must
	 * treat both "" and "0" as not rated.
	 */
	public String getIs_scored() {
		return StringUtils.isEmpty(is_scored) ? "" : is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}

	public List<PathDetailStageBean> getList() {
		return list;
	}

	public void setList(List<PathDetailStageBean> list) {
		// Null becomes an empty list, so getList never returns null and a path with no stages
		// shows nothing instead of failing.
		this.list = list == null ? new ArrayList<PathDetailStageBean>() : list;
	}
}
