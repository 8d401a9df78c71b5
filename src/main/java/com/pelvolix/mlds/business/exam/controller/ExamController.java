/*
 * Drives one exam tab: it configures the list request, loads and saves that tab's cached list, and
 * fetches and parses exam details. The constructor matches the tab tag against string resources
 * and has one setter fill the shared SimpleFragmentDao with the bean class, URL and parameters.
 * requestExam wraps a DAO in a pull-to-refresh list view backed by this controller. findLocalData
 * and saveCacheData then move the fragment's ExamBean list into and out of the LitePal cache,
 * keyed by cateType and the tag, with updateSaveData stamping each saved row. The detail methods
 * choose between the normal and the simulated detail endpoint from the tag and, for some tabs,
 * from a time value.
 */
package com.pelvolix.mlds.business.exam.controller;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 考试模块处理类
 * 
 */
public class ExamController implements LocalDateInterface, UpdateBeanInterface{
	
	/**
	 * Cast to RefreshCarchFragment in requestExam and tested for ExamBFragment whenever the cached
	 * list is read or written.
	 */
	private Fragment fragment;
	private SimpleFragmentDao dao;
	private BasePullToRefreshListView baseListView;
	/**
	 * Together with loadLocalCacheTag, forms the cache key: it is written onto every saved bean
	 * and used again to load and delete them.
	 */
	private String cateType = "exam";
	private String loadLocalCacheTag;
	
	public ExamController(Fragment fragment, String loadLocalCacheTag) {
		this.fragment = fragment;
		this.dao = new SimpleFragmentDao();
		this.loadLocalCacheTag = loadLocalCacheTag;
		// Each branch compares against a localized resource string; a tag that matches none leaves
		// the DAO without a URL or parameters.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_public_doing))){//公开课进行中考试
			setPublicDoingExamDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_public_over))){//公开课已结束考试
			setPublicEndExamDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_doing))){//模拟考试-未完成
			setSimuDoingExamDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_end))){//模拟考试-已完成
			setSimuEndExamDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_wait))){//我的考试-正在进行中
			setMyWaitExamDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_end))){//我的考试-未完成
			setMyEndExamDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_over))){//我的考试-已结束
			setMyOverExamDao();
		}
	}
	
	/**
	 * 公开课进行中考试
	 */
	private void setPublicDoingExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/publicList"));
		Map<String, Object> params = new HashMap<String, Object>();
		// The session id comes from the last UserBean row stored through LitePal; the request asks
		// for the first page of 10.
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		// The ongoing and ended public lists share one endpoint and differ only in isFinished, 0
		// here and 1 in setPublicEndExamDao.
		params.put("isFinished", 0);
		dao.setParams(params);
	}
	
	/**
	 * 公开课已结束考试
	 */
	private void setPublicEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/publicList"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 1);
		dao.setParams(params);
	}
	
	/**
	 * 模拟考试-未完成
	 */
	private void setSimuDoingExamDao() {
		dao.setJsonBean(ExamBean.class);
		// The simulated lists likewise share one endpoint and are told apart only by isFinished.
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/examList"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 0);
		dao.setParams(params);
	}
	
	/**
	 * 模拟考试-已完成
	 */
	private void setSimuEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/examList"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 1);
		dao.setParams(params);
	}
	
	/**
	 * 模拟考试-正在进行
	 */
	private void setSimuStartExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/startingExamList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}
	
	/**
	 * 模拟考试-未完成
	 */
	private void setSimuWaitExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/examList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}
	
	/**
	 * 我的考试-正在进行
	 */
	private void setMyWaitExamDao() {
		dao.setJsonBean(ExamBean.class);
		// The "my exam" tabs each use their own endpoint but build parameters with the same
		// RequestParams.get_ALL_EXAM(1) call.
		dao.setRequestUrl(RequestTask.getUrl("exam/myUnStartList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}
	
	/**
	 * 我的考试-已完成
	 */
	private void setMyEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myFinishedList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}
	
	/**
	 * 我的考试-已结束
	 */
	private void setMyOverExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myOverDateList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}
	
	/**
	 * Exposes the DAO the constructor configured; requestExam takes its DAO as a parameter instead
	 * of reading this field.
	 */
	public SimpleFragmentDao getSimpleFragmentDao() {
		return dao;
	}
	
	public void requestExam(SimpleFragmentDao dao){
		// Each call builds a new list view and replaces baseListView, with this controller passed
		// through SimpleFragmentController as the cache callback.
		baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao, this), PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		((RefreshCarchFragment)fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment);
		baseListView.fristLoadRequest(((RefreshCarchFragment)fragment).refreshCarchData);
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}
	
	/**
	 * 请求考试详情接口
	 * 
	 * @param handler
	 * @param stuCourseId
	 */
	public void requestExamDetail(BaseLoadRequestHandler handler, String stuCourseId, String loadLocalCacheTag) {
		// Both simulated tabs use the simulate detail endpoint; every other tag, including
		// unmatched ones, uses the normal one, with the same parameters either way.
		if(loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_simu_doing))
				|| loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_simu_end))){
			handler.sendRequest(
					RequestTask.getUrl("exam/simulate/examDetail"),
					RequestParams.get_Exam_Detail(stuCourseId));
		}else{
			handler.sendRequest(
					RequestTask.getUrl("exam/examDetail"),
					RequestParams.get_Exam_Detail(stuCourseId));
		}
	}
	
	/**
	 * 请求考试详情接口
	 * 
	 * @param handler
	 * @param stuCourseId
	 */
	public void requestExamDetail2(BaseLoadRequestHandler handler, String stuCourseId, String timeValue, String loadLocalCacheTag) {
		// For the "my exam" tabs the time value picks the endpoint. A non-empty value that differs
		// from common_pause_no, the placeholder ExamDetailBean returns for a missing time, goes to
		// exam/examDetail. An empty value or that placeholder goes to the simulate endpoint.
		if(loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_my_wait))
				|| loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_my_end))
				|| loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_my_over))){
			if(!StringUtils.isEmpty(timeValue) 
					&& !StringUtils.isEquals(timeValue, ResourceUtils.getString(R.string.common_pause_no))){
				handler.sendRequest(
						RequestTask.getUrl("exam/examDetail"),
						RequestParams.get_Exam_Detail(stuCourseId));
			}else{
				handler.sendRequest(
						RequestTask.getUrl("exam/simulate/examDetail"),
						RequestParams.get_Exam_Detail(stuCourseId));
			}
		}else if(loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_simu_doing))
				|| loadLocalCacheTag.equals(fragment.getString(R.string.exam_fragment_tag_simu_end))){
			handler.sendRequest(
					RequestTask.getUrl("exam/simulate/examDetail"),
					RequestParams.get_Exam_Detail(stuCourseId));
		}else{
			handler.sendRequest(
					RequestTask.getUrl("exam/examDetail"),
					RequestParams.get_Exam_Detail(stuCourseId));
		}
	}
	
	/**
	 * 解析考试
	 * @param msg
	 * @return
	 */
	public ExamDetailBean parseDetailBean(String msg){
		try {
			// Any exception while parsing, such as malformed JSON, yields null, so callers must
			// check the result.
			return JsonUtils.parseToObjectBean(msg, ExamDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	public SimuExamDetailBean parseSimuDetailBean(String msg){
		try {
			// Same rule as parseDetailBean: parse failures return null.
			return JsonUtils.parseToObjectBean(msg, SimuExamDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void findLocalData() {
		// Loads the cached ExamBeans for this cateType and tag and refreshes them into the
		// fragment's list through baseListView. It expects requestExam to have run and the
		// fragment to be an ExamBFragment.
		ListCacheUtils.refreshData(getExamFragment().getList(),
				ListCacheUtils.loadLocalCache(ExamBean.class, cateType, loadLocalCacheTag), baseListView);
	}
	
	public ExamBFragment getExamFragment() {
		// Returns null for any fragment that is not an ExamBFragment.
		if (fragment != null && fragment instanceof ExamBFragment) {
			return (ExamBFragment) fragment;
		} else {
			return null;
		}
	}
	
	public void saveCacheData() {
		// Saves only a non-empty list. The rows for this cateType and tag are deleted first so the
		// tab keeps a single copy, and this controller is passed as the callback for the save.
		if (getExamFragment() != null && !ListUtils.isEmpty(getExamFragment().getList())) {
			ListCacheUtils.delete(ExamBean.class, cateType, loadLocalCacheTag);
			ListCacheUtils.saveCache(getExamFragment().getList(), this);
		}
	}
	
	@Override
	public void updateSaveData(List<?> list, int maxCount) {
		// Each bean is stamped with cateType, the tab tag, the user id and the organization so
		// findLocalData can find it later. Beans already saved get resetBaseObjId so that saveAll
		// stores them as new rows.
		List<ExamBean> examList = new ArrayList<ExamBean>();
		int index = 1;
		for(ExamBean course : (List<ExamBean>)list){
			course.setCate_type(cateType);
			course.setIndicate_status(loadLocalCacheTag);
			course.setSave_cache_user_id(ZXYApplication.getUserId_2());
			course.setSave_cache_org(ZXYApplication.getLogin_Org());
			if(course.isSaved()){  //已保存过的实体需重置id
				course.resetBaseObjId();
			}
			// The limit is checked after stamping. With maxCount 3, beans at index 1 to 3 are
			// added and the fourth (index 4 > 3) breaks the loop, so at most maxCount beans are
			// saved.
			if(index > maxCount){
				break;
			}
			index++;
			examList.add(course);
		}
		// All collected beans are written in one LitePal call.
		DataSupport.saveAll(examList);
	}

	@Override
	public boolean isNeedSave() {
		// Returns false, and save below does nothing; the cache is written through updateSaveData
		// instead.
		return false;
	}

	@Override
	public void save(List<Object> list) {
	}
	
}
