/*
 * A pager adapter built from a SimpleTabBean that creates each page's fragment by reflection from
 * its class name on first request and caches it by position. Page count and titles come from the
 * titles array, while fragments and tags are taken from the same position in the class and tag
 * arrays, so the three arrays must line up.
 */
package com.pelvolix.mlds.common.base.model.tabfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ArrayUtils;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 *@Description: 底部ViewPage的适配器
 *@param packageName: 包名
 *@param tabTitls：标题集合
 *@param classFragments: ClassName的集合：eg:HomeFragment或者eg.HomeFragment
 *@param tagNames：Fragment的索引值
 *@param fragments：Fragment缓存集合
 */
public class SimpleFragmentPagerAdapter extends BaseFragmentPagerAdapter {
	private String packageName;
	private StringBuffer[] tabTitles;
	private String[] classNames;
	private String[] tagNames;
	private SimpleFragment[] fragments;
	
	public SimpleFragmentPagerAdapter(FragmentManager fm, SimpleTabBean tabBean) {
		super(fm, null);
		packageName = tabBean.getPackageName();
		tabTitles = tabBean.getTabTitles();
		classNames = tabBean.getClassFragments();
		tagNames = tabBean.getTagNames();
		 // The cache is sized by class names while getCount uses the titles length, so valid
		 // positions run only up to the smaller of the two.
		 fragments = new SimpleFragment[classNames.length];
    }

    @Override
    public Fragment getItem(int position) {
    	SimpleFragment fragment = null;
    	if(fragments[position]==null){
    		// With no package, class names must be fully qualified; otherwise a short name such as
    		// HomeFragment is joined with the package.
    		if(StringUtils.isEmpty(packageName)){
				fragment = (SimpleFragment) JavaReflectUtils.createInstance(classNames[position]);
    		}else{
				fragment = (SimpleFragment) JavaReflectUtils.createInstance(packageName,classNames[position]);
    		}
			// The tag array as a whole is optional, but when present it needs an entry at each
			// position.
			if(tagNames!=null)
				fragment.setFragTag(tagNames[position]);
			fragments[position] = fragment;
    	}else{
    		fragment = fragments[position];
    	}
        return fragment;
    }
    
    public String[] getClassNames() {
		return classNames;
	}
    
    public SimpleFragment[] getFragments() {
		return fragments;
	}
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the StringBuffer itself, which is a CharSequence, so no string copy is made.
        return ArrayUtils.isEmpty(tabTitles)?"":tabTitles[position];
    }

    @Override
    public int getCount() {
        return ArrayUtils.isEmpty(tabTitles)?0:tabTitles.length;
    }
}
