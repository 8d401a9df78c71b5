/*
 * Configures and drives the course list shown by several fragments, and caches its results
 * locally. The constructor chooses the server endpoint and request parameters from the fragment's
 * cache tag; setUIDao then attaches the list, adapter and view, and requestListData builds a
 * pull-to-refresh list around a SimpleFragmentController. Through findLocalData the fragment's
 * list is filled from the cache. Through save and saveCacheData the latest server list is copied
 * and written back, with updateSaveData stamping each bean with category, tag, user and org. Also
 * parses category and detail JSON and looks up a course saved for offline use.
 */
package com.pelvolix.mlds.business.course.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.person.view.PersonCollectFragment;
import com.pelvolix.mlds.business.person.view.PersonCourseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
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
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseListController implements LocalDateInterface, UpdateBeanInterface {

    private Fragment fragment;
    private SimpleFragmentDao dao;
    private String loadLocalCacheTag;
    private String cateType = "course"; //指标标识
    private BasePullToRefreshListView baseListView;
    /**
     * Latest list handed over through save; saveCacheData writes it out.
     */
    private List<Object> saveList = new ArrayList<Object>();
    /**
     * Set by updateDao; true until a category rule is in use.
     */
    private boolean isNeedSave = true;

    public CourseListController(Fragment fragment, String loadLocalCacheTag) {
        this.fragment = fragment;
        dao = new SimpleFragmentDao();
        this.loadLocalCacheTag = loadLocalCacheTag;
        // Tags are compared with string resources; a tag that matches none leaves the dao without
        // a bean class, URL or params.
        if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_new))) {
            setNewCourseDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_hot))) {
            setHotCourseDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_wait))) {
            setWaitCourseDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_study))) {
            setStudyCourseDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_finish))) {
            setFinishCourseDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_recommend))) {
            setRecommendCourseDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.person_collect_course_fragment_tag))) {
            setCollectCourseDao();
        }
    }

    // Caching is only wanted when no category rule is selected
    public void updateDao() {
        isNeedSave = StringUtils.isEmpty(CourseDirController.rule_id);
        // Rebuilds the params from the current rule_id with first argument 1, replacing whatever
        // the constructor set, including for tags that used getCourseMy or getCourseRecommend.
        dao.setParams(RequestParams.getCourseAll(1, CourseDirController.rule_id));
    }

    private void setNewCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/newestList"));
        dao.setParams(RequestParams.getCourseAll(1, CourseDirController.rule_id));
    }

    private void setHotCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/hotestList"));
        dao.setParams(RequestParams.getCourseAll(1, CourseDirController.rule_id));
    }

    /**
     * The waiting, studying and finished tabs share one endpoint and differ only in the status
     * argument passed to getCourseMy.
     */
    private void setWaitCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
        dao.setParams(RequestParams.getCourseMy(1, "1"));
    }

    private void setStudyCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
        dao.setParams(RequestParams.getCourseMy(1, "0"));
    }

    private void setFinishCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
        dao.setParams(RequestParams.getCourseMy(1, "2"));
    }

    private void setRecommendCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("sys/recommendCourseList"));
        dao.setParams(RequestParams.getCourseRecommend(1));
    }

    private void setCollectCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("user/myCourseFavorite"));
        dao.setParams(RequestParams.getCourseRecommend(1));
    }

    public void setUIDao(List<Object> list, ListAdapter adapter, View view) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(view);
    }

    /**
     * Does nothing when the given dao has no request URL. The fragment must be a
     * RefreshCarchFragment, since it is cast to one to store the cache type and pass it to the
     * first load. This controller is handed to the list view as its local-data source.
     */
    public void requestListData(SimpleFragmentDao dao) {
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao, this), PullToRefreshBase.Mode.BOTH, this);
            ((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment);
            baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData);
        }
    }

    public void requestScormDir(BaseLoadRequestHandler loadRequestHandler, String parentId) {
        loadRequestHandler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(parentId));
    }

    /**
     * Returns null instead of throwing when the JSON cannot be parsed, so callers must check for
     * null; parseDetailBean works the same way.
     */
    public ScormCategoryBean parseScormDir(String json) {
        try {
            return JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public CourseDetailBean parseDetailBean(String json) {
        try {
            return JsonUtils.parseToObjectBean(json, CourseDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    public BasePullToRefreshListView getBaseListView() {
        return baseListView;
    }

    /**
     * Reads the cached CourseBeans for this category and tag into the list of whichever supported
     * fragment owns this controller; for any other fragment nothing is loaded.
     */
    @Override
    public void findLocalData() {
        if (getAllCourseFragment() != null) {
            ListCacheUtils.refreshData(getAllCourseFragment().getList(), ListCacheUtils.loadLocalCache(CourseBean.class, cateType, loadLocalCacheTag), baseListView);
        } else if (getMyCourseFragment() != null) {
            ListCacheUtils.refreshData(getMyCourseFragment().getList(), ListCacheUtils.loadLocalCache(CourseBean.class, cateType, loadLocalCacheTag), baseListView);
        } else if (getPersonCourseFragment() != null) {
            ListCacheUtils.refreshData(getPersonCourseFragment().getList(), ListCacheUtils.loadLocalCache(CourseBean.class, cateType, loadLocalCacheTag), baseListView);
        }
    }

    public AllCourseBFragment getAllCourseFragment() {
        if (fragment != null && fragment instanceof AllCourseBFragment) {
            return (AllCourseBFragment) fragment;
        } else {
            return null;
        }
    }

    public MyCourseBFragment getMyCourseFragment() {
        if (fragment != null && fragment instanceof MyCourseBFragment) {
            return (MyCourseBFragment) fragment;
        } else {
            return null;
        }
    }

    public PersonCourseFragment getPersonCourseFragment() {
        if (fragment != null && fragment instanceof PersonCollectFragment) {
            return (PersonCourseFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Replaces the cache for this category and tag by deleting the old rows and passing saveList
     * on, with this controller as the UpdateBeanInterface. The all-course and my-course branches
     * skip both steps when saveList is empty, so an empty result keeps the old cache; the person
     * branch deletes and saves even then.
     */
    public void saveCacheData() {
        if (getAllCourseFragment() != null) {
            if (!ListUtils.isEmpty(saveList)) {
                ListCacheUtils.delete(CourseBean.class, cateType, loadLocalCacheTag);
                ListCacheUtils.saveCache(saveList, this);
            }
        } else if (getMyCourseFragment() != null) {
            if (!ListUtils.isEmpty(saveList)) {
                ListCacheUtils.delete(CourseBean.class, cateType, loadLocalCacheTag);
                ListCacheUtils.saveCache(saveList, this);
            }
        } else if (getPersonCourseFragment() != null) {
            ListCacheUtils.delete(CourseBean.class, cateType, loadLocalCacheTag);
            ListCacheUtils.saveCache(saveList, this);
        }
    }

    /**
     * Stamps each bean with category, tag, user and org, and stores at most max of them. A bean
     * that is already saved has its id reset, so saveAll inserts a new row. The list must hold
     * CourseBean, or the loop throws ClassCastException.
     */
    @Override
    public void updateSaveData(List<?> list, int max) {
        int count = 1;
        // Local list shadowing the saveList field; only the beans added here are written.
        List<CourseBean> saveList = new ArrayList<>();
        for (CourseBean item : (List<CourseBean>) list) {
            item.setCate_type(cateType);
            item.setIndicate_status(loadLocalCacheTag);
            item.setSave_cache_user_id(ZXYApplication.getUserId_2());
            item.setSave_cache_org(ZXYApplication.getLogin_Org());
            if (item.isSaved()) {
                item.resetBaseObjId();
            }
            // The check comes after stamping. With max 2, items 1 and 2 pass (count 1 and 2), item
            // 3 is stamped, then 3 > 2 breaks, so 2 rows are saved.
            if (count++ > max) {
                break;
            }
            saveList.add(item);
        }
        DataSupport.saveAll(saveList);
    }

    /**
     * Returns the first offline course row for the current org, user and course, or null when
     * there is none or the query throws.
     */
    public OfflineCourseInfoBean searchOfflineCourse(String course_id) {
        try {
            List<OfflineCourseInfoBean> saveCourseInfoBean = DataSupport.where("orgName = ? and user_id = ? and course_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id).find(OfflineCourseInfoBean.class);
            if (!ListUtils.isEmpty(saveCourseInfoBean) && saveCourseInfoBean.size() > 0) {
                OfflineCourseInfoBean infoBean = saveCourseInfoBean.get(0);
                return infoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reflects the last updateDao call, and starts as true before any call.
     */
    @Override
    public boolean isNeedSave() {
        return isNeedSave;
    }

    /**
     * Copies the given elements into saveList, replacing what was there, so later adds or removes
     * on the caller's list do not reach it; saveCacheData writes this copy.
     */
    @Override
    public void save(List<Object> list) {
        saveList.clear();
        saveList.addAll(list);
    }
}
