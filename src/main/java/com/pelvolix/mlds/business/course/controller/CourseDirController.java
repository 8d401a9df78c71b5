/*
 * Connects a DirLayout to AllCourseFragment for course categories. The layout calls
 * requestDirData, which sends the category request with a Handler for the reply. saveDirData
 * parses that reply and replaces the stored COURSE_DIR entries through DirDao. findFDirData and
 * findSDirData read the first and second levels back, each with a synthetic summary entry placed
 * first. reshListData records the chosen rule id in the static rule_id before asking the fragment
 * to refresh its list.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.model.dirlayout.DirDao;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 课程目录UI控制器：负责DirLayout与Activity之间的回调处理
 */
public class CourseDirController implements DirLayout.DirControllerImpl {
	private AllCourseFragment fragment;
	private DirDao dirDao ;
	public CourseDirController(AllCourseFragment fragment){
		this.fragment = fragment;
		// rule_id is static, so this reset affects every reader of CourseDirController.rule_id,
		// not just this instance.
		rule_id = "";//每次进来初始化全部
		dirDao = new DirDao();
	}
	
	/**
	 * 每次Fragment切换时，目录布局要做相应的处理
	 */
	public void onPageSelected(int pageNum) {
		// Compares the selected page's tag against three tag strings: the dir tab loads the
		// layout, and the new and hot tabs close it. A tag matching none of them leaves the layout
		// unchanged.
		String tag = fragment.setAdapter().getFragments()[pageNum].getFragTag();
		if (tag.equals(preStr(R.string.course_fragment_tag_all_dir))) {
			fragment.loadDirLayout();//加载目录布局
		} else if(tag.equals(preStr(R.string.course_fragment_tag_all_new))){
			fragment.closeDirLayout(true);//关闭目录布局
		} else if(tag.equals(preStr(R.string.course_fragment_tag_all_hot))){
			fragment.closeDirLayout(true);//关闭目录布局
		}
	}
	
	public static String rule_id;
	
	@Override
	public void requestDirData(Handler handler) {
		// The reply arrives through the given Handler, so this method returns without waiting for
		// it.
		RequestTask.task(RequestTask.getUrl("course/category"),
				RequestParams.getCourseCategory(), handler);
	}

	@Override
	public boolean saveDirData(String result) {
		// Empty input returns false without touching stored data.
		if (StringUtils.isEmpty(result)) {
			return false;
		}
		try {
			List<DirBean> dirBeans = JsonUtils.parseToObjectList(result, DirBean.class);
			for (DirBean dirBean : dirBeans) {
				dirBean.setDirType("COURSE_DIR");
			}
			// Parsing happens before the delete, so malformed JSON throws first and the earlier
			// COURSE_DIR rows stay in place.
			dirDao.deleteDirBeans("COURSE_DIR");
			dirDao.saveDirBeans(dirBeans);//保存数据
			dirDao.updateDirBeanSubDirs("COURSE_DIR", dirBeans);//更新他们的子目录个数
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public List<DirBean> findFDirData(String sortName) {
		try {
			//课程一级目录
			List<DirBean> dirs = dirDao.findDirBeans("COURSE_DIR",dirDao.findALL_My_id("COURSE_DIR", "ParentId"));
			
			// A synthetic first entry titled sortName, with an empty rule id, stands for the whole
			// level. Its count comes from findDirCounts with "parent_id" and "ParentId".
			DirBean dirBean = new DirBean();
			dirBean.setTitleName(sortName);
			dirBean.setRule_id("");
			int count = dirDao.findDirCounts("COURSE_DIR", "parent_id", "ParentId");
			dirBean.setCount(count);//课程数
			dirs.add(0,dirBean);//加到最前面
			return dirs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception gives null rather than an empty list, so callers have to check for null.
		return null;
	}
	
	@Override
	public List<DirBean> findSDirData(String fName, String ruleId,String fruleId) {
		try {
			//课程二级目录
			List<DirBean>dirs = dirDao.findDirBeans("COURSE_DIR",fruleId);
			
			// The second-level header carries the parent's name and ruleId, and its count is
			// looked up by my_id equal to fruleId.
			DirBean dirBean = new DirBean();
			dirBean.setTitleName(fName);
			dirBean.setRule_id(ruleId);
			int count = dirDao.findDirCounts("COURSE_DIR", "my_id", fruleId);
			dirBean.setCount(count);
			dirs.add(0,dirBean);//加到最前面
			return dirs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void reshListData(String dirName, String rule_id) {
		// Stored before the refresh, so the new id is already in place when refreshCourseList
		// runs.
		CourseDirController.rule_id = rule_id;
		fragment.refreshCourseList(dirName);
	}
	
	
	
	
	public String preStr(int sid) {
		return ResourceUtils.getString(sid);
	}
	
	@Override
	public void noNetWork() {
		// When there is no network, the fragment returns to its previous position.
		fragment.reBackLastPosition();
	}
	@Override
	public void showNoDatas() {
		ToastUtils.show(fragment.getActivity(),ResourceUtils.getString(R.string.course_fragment_dir_nodata));
	}
}
