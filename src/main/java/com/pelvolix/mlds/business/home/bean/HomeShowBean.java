/*
 * A LitePal record for one tile of the home navigation grid. Each tile names its screen and
 * drawables as strings rather than as a Class or resource ids, so a wrong name fails only when
 * something resolves it.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A tile of the home navigation grid: title, the drawable names of its icon and background, and the
 * class name of the screen it opens.
 */
public class HomeShowBean extends DataSupport {
	private String title;
	private String imageName;
	private String imageBgName;
	private String modelClassNames;

	/**
	 * LitePal builds query results by reflection, which needs this no-argument constructor; keep
	 * it when adding other constructors.
	 */
	public HomeShowBean() {
	}

	/**
	 * Fills all four fields at once, for tiles defined in code rather than read back from the
	 * database.
	 */
	public HomeShowBean(String title, String imageName, String imageBgName, String modelClassNames) {
		this.title = title;
		this.imageName = imageName;
		this.imageBgName = imageBgName;
		this.modelClassNames = modelClassNames;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageBgName() {
		return imageBgName;
	}

	public void setImageBgName(String imageBgName) {
		this.imageBgName = imageBgName;
	}

	public String getModelClassNames() {
		return modelClassNames;
	}

	public void setModelClassNames(String modelClassNames) {
		this.modelClassNames = modelClassNames;
	}

}
