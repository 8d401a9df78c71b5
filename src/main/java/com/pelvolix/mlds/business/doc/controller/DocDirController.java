/*
 * Loads, caches and serves the document category tree for the all-documents fragment.
 * requestDirData fetches the category JSON. saveDirData replaces the stored tree of type "DOC_DIR"
 * with the parsed result. findFDirData and findSDirData read the first and second levels back,
 * each with a synthetic "all" entry at index 0. Picking an entry calls reshListData, which stores
 * its rule_id in a static field and asks the fragment to reload its list.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.view.AllDocFragment;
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

public class DocDirController implements DirLayout.DirControllerImpl{
	
	private AllDocFragment fragment;
	private DirDao dirDao;
	/**
	 * Static, so the rule id chosen here is shared by every instance and by any code that reads
	 * it. Each new controller resets it to "".
	 */
	public static String rule_id ;
	
	public DocDirController(AllDocFragment fragment) {
		this.fragment = fragment;
		this.rule_id = "";
		dirDao = new DirDao();
	}
	
	public void onPageSelected(int position) {
		// Looks up the selected page's tag. The all-directories tab opens the directory layout;
		// the newest and hot tabs close it; any other tag does nothing.
		String tag = fragment.setAdapter().getFragments()[position]
				.getFragTag();
		if (tag.equals(getString(R.string.doc_fragment_tag_all_dir))) {
			// 全部目录
			fragment.loadDirLayout();
		} else if (tag.equals(getString(R.string.doc_fragment_tag_all_new))) {
			// 最新
			fragment.closeDirLayout(true);
		} else if (tag.equals(getString(R.string.doc_fragment_tag_all_hot))) {
				// 热点
			fragment.closeDirLayout(true);
		}
	}
	
	@Override
	public void requestDirData(Handler handler) {
		// 执行请求任务
		RequestTask.task(RequestTask.getUrl("doc/category"),
							RequestParams.get_Dir_DOC(), handler);
	}

	@Override
	public boolean saveDirData(String json) {
		// An empty payload returns false and leaves the stored tree untouched.
		if (StringUtils.isEmpty(json)) {
			return false;
		}
		
		try {
			// 解析json
			List<DirBean> dirBeans = JsonUtils
					.parseToObjectList(json, DirBean.class);
			for (DirBean dirBean : dirBeans) {
				// Each entry is tagged "DOC_DIR" so the delete, save and update calls operate only
				// on document categories.
				dirBean.setDirType("DOC_DIR");
			}
			dirDao.deleteDirBeans("DOC_DIR");
			// 保存目录
			dirDao.saveDirBeans(dirBeans);
			// Runs after saving so the DAO can link sub-directories against rows that already
			// exist.
			dirDao.updateDirBeanSubDirs("DOC_DIR",dirBeans);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public List<DirBean> findFDirData(String defStr) {
		try {
			DirBean dirBean = null;
			List<DirBean> dirBeans = dirDao.findDirBeans("DOC_DIR",dirDao.findALL_My_id("DOC_DIR", "ParentId"));
			// Adds a synthetic "all" entry with an empty rule_id at the head of the top-level
			// list; its count comes from the DAO.
			dirBean = new DirBean();
			dirBean.setTitleName(defStr);
			dirBean.setRule_id("");
			dirBean.setCount(dirDao.findDirCounts("DOC_DIR","parent_id", "ParentId"));
			dirBeans.add(0,dirBean);
			return dirBeans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public List<DirBean> findSDirData(String defStr,String rule_id,String parent_id) {
		try {
			DirBean dirBean = null;
			List<DirBean> dirBeans = dirDao.findDirBeans("DOC_DIR",parent_id);
			// 创建一个所有按钮
			dirBean = new DirBean();
			dirBean.setTitleName(defStr);
			// In the second level, the "all" entry carries the parent's rule_id, so choosing it
			// filters by the parent category.
			dirBean.setRule_id(rule_id);
			dirBean.setCount(dirDao.findDirCounts("DOC_DIR","my_id", parent_id));
			dirBeans.add(0, dirBean);
			return dirBeans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public void reshListData(String TitleName,String rule_id) {
		// Sets the static rule_id before refreshing, so the fragment's reload sees the new filter.
		this.rule_id = rule_id;
		fragment.reshCourseList(TitleName);
	}
	
	
	public String getString(int resId) {
		return ResourceUtils.getString(resId);
	}

	@Override
	public void noNetWork() {
		// Without network the fragment goes back to the page that was selected before.
		fragment.reBackLastPosition();
	}
	
	@Override
	public void showNoDatas() {
		ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.doc_fragment_dir_nodata));
	}
}
