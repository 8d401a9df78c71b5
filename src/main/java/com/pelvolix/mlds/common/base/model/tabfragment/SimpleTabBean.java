/*
 * Holds the parallel arrays that drive a tab pager: titles, fragment class names and tag names,
 * plus an optional package used to qualify the class names. Two constructors read the arrays from
 * string-array resource ids, and one takes them directly. All three copy each title into a new
 * StringBuffer, and the getters return the held arrays, not copies.
 */
package com.pelvolix.mlds.common.base.model.tabfragment;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 *@Description: 这是TabFragment的一个实体类
 *@param tabTitls：标题集合
 *@param classFragments: ClassName的集合:eg.HomeFragment
 *@param tagNames：Fragment的索引值
 */
public class SimpleTabBean {
	private StringBuffer[] tabTitles;
	private String[] classFragments;
	private String[] tagNames;
	private String packageName;
	/**
	 * packageName stays null with this constructor. Each title is wrapped in its own StringBuffer,
	 * so titles can be edited later through getTabTitles without touching the resource array.
	 */
	public SimpleTabBean(int titlesId,int classFragmentsId,int tagNamesId) {
		String[] temp = ResourceUtils.getStringArray(titlesId); 
		StringBuffer[] buffer = new StringBuffer[temp.length];
		for(int i = 0; i < buffer.length; i ++){
			buffer[i] = new StringBuffer(temp[i]);
		}
		this.tabTitles = buffer;
		this.classFragments = ResourceUtils.getStringArray(classFragmentsId);
		this.tagNames = ResourceUtils.getStringArray(tagNamesId);
	}
	
	public SimpleTabBean(String packageName,int titlesId,int classFragmentsId,int tagNamesId) {
		this.packageName = packageName;
		String[] temp = ResourceUtils.getStringArray(titlesId); 
		StringBuffer[] buffer = new StringBuffer[temp.length];
		for(int i = 0; i < buffer.length; i ++){
			buffer[i] = new StringBuffer(temp[i]);
		}
		this.tabTitles = buffer;
		this.classFragments = ResourceUtils.getStringArray(classFragmentsId);
		this.tagNames = ResourceUtils.getStringArray(tagNamesId);
	}
	
	/**
	 * The class and tag arrays are kept as given, so later changes by the caller show through;
	 * only the titles are copied.
	 */
	public SimpleTabBean(String packageName, String[] titles,
			String[] classFragments, String[] tagNames) {
		this.packageName = packageName;
		String[] temp = titles; 
		StringBuffer[] buffer = new StringBuffer[temp.length];
		for(int i = 0; i < buffer.length; i ++){
			buffer[i] = new StringBuffer(temp[i]);
		}
		this.tabTitles = buffer;
		this.classFragments = classFragments;
		this.tagNames = tagNames;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * Callers receive the live array and its buffers, so editing a buffer changes what
	 * getPageTitle returns.
	 */
	public StringBuffer[] getTabTitles() {
		return tabTitles;
	}
	
	public String[] getClassFragments() {
		return classFragments;
	}
	
	public String[] getTagNames() {
		return tagNames;
	}
}
