/*
 * Holds one stage of a path detail with its study items in server order; it is Serializable as
 * part of the PathDetailBean tree.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习路径的一个阶段：名称、是否按顺序学习和阶段里的学习项
 */
public class PathDetailStageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String stage_name;//阶段名称
	private String is_sort;//"1"：阶段内须按顺序学习
	private List<PathStageElementBean> stage_list = new ArrayList<PathStageElementBean>();//学习项

	public String getStage_name() {
		return StringUtils.isEmpty(stage_name) ? "" : stage_name;
	}

	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}

	/**
	 * This is the stage's own ordering flag, separate from the path-level is_sort in
	 * PathDetailBean; a missing value reads as "", which never equals "1".
	 */
	public String getIs_sort() {
		return StringUtils.isEmpty(is_sort) ? "" : is_sort;
	}

	public void setIs_sort(String is_sort) {
		this.is_sort = is_sort;
	}

	public List<PathStageElementBean> getStage_list() {
		return stage_list;
	}

	public void setStage_list(List<PathStageElementBean> stage_list) {
		// Null becomes an empty list, so getStage_list never returns null.
		this.stage_list = stage_list == null ? new ArrayList<PathStageElementBean>() : stage_list;
	}
}
