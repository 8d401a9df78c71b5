/*
 * Course management screen with a tabbed pager of course fragments and a category directory
 * layout. The tab titles, fragment classes and tags come from string arrays via SimpleTabBean.
 * CourseDirController is told about page changes and drives the directory layout. Picking a
 * category renames the first tab, goes back to the previous tab, closes the directory and reloads
 * every AllCourseBFragment in the pager.
 */
package com.pelvolix.mlds.business.course.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.CourseDirController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * 课程管理
 */
public class AllCourseFragment extends SimpleFragment implements
		OnClickListener, TabsPagerCallBack {
	private DirLayout dirLayout;
	private BaseTabsPagerDir tabPager;
	private SimpleFragmentPagerAdapter tabAdapter;
	private SimpleTabBean tabBean;
	private CourseDirController dirController;

	@Override
	protected void initView() {
		dirLayout = (DirLayout) baseView.findViewById(R.id.dirLayout);
	}

	@Override
	protected void initEvent() {
		dirController = new CourseDirController(this);
		tabBean = new SimpleTabBean(preStr(R.string.course_fragment_class_packname), R.array.course_all_course_tabs,R.array.course_all_fragment_class, R.array.course_all_fragment_tag);
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabBean);
		tabPager = new BaseTabsPagerDir(baseView, this);
		// The pager starts on the second tab, index 1.
		tabPager.setCurrentItem(1);
		tabPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()) {

			@Override
			public void onPageSelected(int position) {
				// The directory controller hears about the page change before the cache-aware
				// listener handles it.
				dirController.onPageSelected(position);
				super.onPageSelected(position);
			}
		});
		dirLayout.setOnClickListener(this);
	}

	public void loadDirLayout() {
		dirLayout.loadDir(dirController);
	}

	public void closeDirLayout(boolean flag) {
		dirLayout.closeDir(dirController,flag);
	}

	public void refreshCourseList(String typeName){
		// The first title is rewritten in place, from 0 to its full length, so a title "All" with
		// typeName "Math" becomes "Math" and the pager shows the new name.
		tabBean.getTabTitles()[0].replace(0, tabBean.getTabTitles()[0].length(), typeName);
		reBackLastPosition();
		closeDirLayout(false);
		SimpleFragment fragments[] = tabAdapter.getFragments();
		// Only fragments of type AllCourseBFragment are reloaded, and other tab fragments are left
		// as they are.
		for (SimpleFragment fragment : fragments) {
			if(fragment instanceof AllCourseBFragment){
				((AllCourseBFragment)fragment).reshListView();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on the directory layout closes it with flag true, which differs from the false
		// used after a category is picked. It also restores the previous tab.
		if (id == R.id.dirLayout) {
			reBackLastPosition();
			closeDirLayout(true);
		}
	}

	/**
	 * Restores the style and selection of the tab that was active before the directory was opened.
	 */
	public void reBackLastPosition() {
		tabPager.setLastTabStyples();
		tabPager.setCurrentItem(tabPager.getLastPositon());
	}

	@Override
	public SimpleFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public int getLayout() {
		return R.layout.common_fragment_content_dir;
	}

}
