/*
 * Represents one category in a course or document directory tree, both as parsed from the server
 * and as a LitePal row. Children point at their parent through parent_id, and dirType keeps the
 * course and document trees apart within one table.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * One category of a course or document directory, as the server sends it and as it is kept in the
 * database (dirType "COURSE_DIR" or "DOC_DIR"). The top of the tree is the row whose parent_id is
 * "ParentId". A row without a name is the "all" entry a list puts first; titleName then names
 * what it stands for.
 */
public class DirBean extends DataSupport {

	/** database id */
	private long id;

	private String my_id;

	private String name;

	private String parent_id;

	/** filter the lists send for this category */
	private String rule_id;

	/** number of items in the category */
	private int count;

	private String dirType;

	private boolean hasSubDir;

	private String titleName;

	/**
	 * The id has no setter here because LitePal assigns it when the row is saved. It stays 0 for a
	 * bean that has not been saved.
	 */
	public long getId() {
		return id;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	/** the name, or "all" for the entry without one */
	public String getName() {
		// A null or empty name falls back to the localized common_all text, so getName never
		// returns empty. The stored field still keeps the raw value.
		return StringUtils.isEmpty(name) ? ResourceUtils.getString(R.string.common_all) : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDirType() {
		return dirType;
	}

	public void setDirType(String dirType) {
		this.dirType = dirType;
	}

	public boolean isHasSubDir() {
		return hasSubDir;
	}

	public void setHasSubDir(boolean hasSubDir) {
		this.hasSubDir = hasSubDir;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}
