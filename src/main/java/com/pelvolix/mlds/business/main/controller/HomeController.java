/*
 * Supports the home screen. It sends course-directory and document-detail requests through a
 * caller's request handler. It parses JSON replies into beans, returning null on any failure. It
 * also caches recommended topics, courses and documents in LitePal tables, where each save
 * replaces the whole table.
 */
package com.pelvolix.mlds.business.main.controller;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeController {
	/**
	 * The activity argument is not kept, so instances hold no state.
	 */
	public HomeController(MainActivity mainActivity) {
		super();

	}


	public void requestScormDir(BaseLoadRequestHandler handler, String course_id){
		// The handler performs the send. This method only supplies the endpoint path and the
		// course-specific parameters.
		handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(course_id));
	}

	public ScormCategoryBean parseScormDir(String json){
		ScormCategoryBean dir = null;
		// Any parse exception turns into null, so callers must check the result before using it.
		try{
			dir = JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
		}catch(Exception e){
			dir = null;
		}
		return dir;
	}

	/**
	 * 请求文档详情
	 * @param handler
	 * @param doc_id
	 */
	public void requestDocDetail(BaseLoadRequestHandler handler, String doc_id){
		// Same pattern as requestScormDir, keyed by document id instead of course id.
		handler.sendRequest(RequestTask.getUrl("doc/docDetail"), RequestParams.get_Doc_Detail(doc_id));
	}

	/**
	 * 解析文档详情
	 * @param json
	 * @return
	 */
	public DocDetailBean parseDetailBean(String json){
		DocDetailBean bean = null;
		try{
			bean = JsonUtils.parseToObjectBean(json, DocDetailBean.class);
		}catch(Exception e){
			bean = null;
		}
		return bean;
	}

	public void saveRecommendTopic(List<HomeTopicBean> topic){
		// The table is cleared first so that it holds exactly the latest list. Passing an empty
		// list leaves the table empty.
		DataSupport.deleteAll(HomeTopicBean.class);
		DataSupport.saveAll(topic);
	}

	public List<BannerBean> getBanners(){
		// This returns whatever BannerBean rows are stored. Nothing in this class writes them.
		return DataSupport.findAll(BannerBean.class);
	}

	public List<HomeTopicBean> getRecommendTopic(){
		return DataSupport.findAll(HomeTopicBean.class);
	}

	public void saveRecommendCourse(List<HomeCourseBean> course){
		DataSupport.deleteAll(HomeCourseBean.class);
		DataSupport.saveAll(course);
	}

	public List<HomeCourseBean> getRecommendCourse(){
		return DataSupport.findAll(HomeCourseBean.class);
	}

	public void saveRecommendDoc(List<HomeDocBean> doc){
		DataSupport.deleteAll(HomeDocBean.class);
		DataSupport.saveAll(doc);
	}

	public List<HomeDocBean> getRecommendDoc(){
		return DataSupport.findAll(HomeDocBean.class);
	}
}
