/*
 * Configures and drives the survey list for one category, chosen by the cache tag passed to the
 * constructor. The constructor fills a SimpleFragmentDao with the bean type, endpoint and
 * first-page parameters. setUIDao then attaches the list, adapter and view, and requestList starts
 * a pull-to-refresh load. The fixed category "survey" and the tag together key the local cache:
 * saved beans are stamped with both, and findLocalData reads them back by both. The fragment-based
 * paths cast the fragment to RefreshCarchFragment or SurveyBFragment, so the fragment passed in
 * must match those types.
 */
package com.pelvolix.mlds.business.survey.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.business.survey.view.SurveyBFragment;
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

public class SurveyController implements LocalDateInterface,UpdateBeanInterface {
	private SimpleFragmentDao dao;
    private BasePullToRefreshListView baseListView;
    /**
     * The constructor compares this tag against string resources to pick the request. It is also
     * written into each cached bean's indicate_status.
     */
    private String loadLocalCacheTag;
    private String cateType = "survey";
    private Fragment fragment;

    public SurveyController(Fragment mFragment , String loadLocalCacheTag) {
        this.fragment = mFragment;
        dao = new SimpleFragmentDao();
        this.loadLocalCacheTag = loadLocalCacheTag;

        // A tag that matches none of these resources leaves the DAO with no bean type, URL or
        // parameters.
        if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_tag_wait))){
            setWaitSurveyDao();
        }else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_tag_finish))){
            setFinishSurveyDao();
        }else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_tag_over))){
            setOverSurveyDao();
        }else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_my_finish))){
            setMyFinishSurveyDao();
        }else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_not_completed))){
            setMysurveyNotCompletedSurveyDao();
        }
    }

    /**
     * The two mySurveyList setups differ only in the first argument, "0" here and "1" in
     * setMyFinishSurveyDao.
     */
    private void setMysurveyNotCompletedSurveyDao() {
        dao.setJsonBean(SurveyBean.class);
        dao.setRequestUrl(RequestTask.getUrl("survey/mySurveyList"));
        dao.setParams(RequestParams.get_List_MySURVEY("0", 1));
    }

    private void setMyFinishSurveyDao() {
        dao.setJsonBean(SurveyBean.class);
        dao.setRequestUrl(RequestTask.getUrl("survey/mySurveyList"));
        dao.setParams(RequestParams.get_List_MySURVEY("1", 1));
    }

    private void setWaitSurveyDao(){
        dao.setJsonBean(SurveyBean.class);
        dao.setRequestUrl(RequestTask.getUrl("survey/surveyList"));
        dao.setParams(RequestParams.get_List_SURVEY("0", 1));
    }

    private void setFinishSurveyDao() {
        dao.setJsonBean(SurveyBean.class);
        dao.setRequestUrl(RequestTask.getUrl("survey/surveyList"));
        dao.setParams(RequestParams.get_List_SURVEY("1", 1));
    }

    /**
     * Uses the same endpoint and arguments as setFinishSurveyDao.
     */
    private void setOverSurveyDao() {
        dao.setJsonBean(SurveyBean.class);
        dao.setRequestUrl(RequestTask.getUrl("survey/surveyList"));
        dao.setParams(RequestParams.get_List_SURVEY("1", 1));
    }

    public void setUIDao(List<Object> list , ListAdapter adapter, View mBaseView) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(mBaseView);
    }

    public SimpleFragmentDao getDao(){
        return dao;
    }

    public void requestList(SimpleFragmentDao dao){
        // This controller is handed in as the cache source, and the list refreshes in both
        // directions. The fragment's cache type is stored on the fragment and then drives the
        // first load, so a fragment that is not a RefreshCarchFragment makes the cast throw.
        baseListView = new BasePullToRefreshListView(fragment.getActivity(),new SimpleFragmentController(dao, SurveyController.this),PullToRefreshBase.Mode.BOTH);
        ((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment);
        baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData);
    }

    public void requestIsCanSurvey(BaseLoadRequestHandler handler , String surveyId){
        handler.sendRequest(RequestTask.getUrl("survey/canSurvey"), RequestParams.get_IsCan_SURVEY(surveyId));
    }

    /**
     * Returns the value of the "result" key, or null when parsing throws.
     */
    public String parseIsCanSurvey(String jsonData){
        try {
            return JsonUtils.getKeyResult(jsonData,"result");
        }catch (Exception e){
            return null;
        }
    }
    @Override
    public void updateSaveData(List<?> list, int maxSize) {
        int index = 1;
        List<Object> saveList = new ArrayList<Object>();
        for(SurveyBean bean :(List<SurveyBean>) list){
            bean.setCate_type(cateType);
            bean.setIndicate_status(loadLocalCacheTag);
            bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            bean.setSave_cache_org(ZXYApplication.getLogin_Org());
            // An empty creator name is replaced with a fixed default name before saving.
            if(StringUtils.isEmpty(bean.getCreate_user_name()))
            	bean.setCreate_user_name("mira");
            // A bean that LitePal has already saved is reset, so saveAll inserts it as a new row
            // rather than updating the old one.
            if(bean.isSaved()){
                bean.resetBaseObjId();
            }
            // index counts from 1. With maxSize 2 and three beans, the first two are added, and
            // the loop breaks at the third after stamping it, so it is never saved.
            if(index>maxSize){
                break;
            }
            index++;
            saveList.add(bean);
        }
        DataSupport.saveAll(saveList);
    }

    @Override
    public void findLocalData() {
        // Loads the cached beans for this category and tag into the fragment's list through
        // baseListView. baseListView stays null until requestList runs, and getSurveyFragment
        // returns null unless the fragment is a SurveyBFragment.
        ListCacheUtils.refreshData(getSurveyFragment().getList() , ListCacheUtils.loadLocalCache(SurveyBean.class, cateType, loadLocalCacheTag),baseListView);
    }

    public SurveyBFragment getSurveyFragment(){
        if(fragment != null && fragment instanceof SurveyBFragment){
            return  (SurveyBFragment)fragment;
        }
        return null;
    }

    public BasePullToRefreshListView getBaseListView(){
        return baseListView;
    }

    @Override
    public boolean isNeedSave() {
        return false;
    }

    /**
     * 把列表的数据全部保存
     */
    public void saveCacheData(){

        // Only a non-empty list replaces the cache. Old rows for this category and tag are deleted
        // first, and saveCache receives this controller as its UpdateBeanInterface.
        if(getSurveyFragment() != null && !ListUtils.isEmpty(getSurveyFragment().getList())){
            ListCacheUtils.delete(SurveyBean.class, cateType, loadLocalCacheTag);
            ListCacheUtils.saveCache(getSurveyFragment().getList() , this);
        }
    }

    public void deleteFinishSurvey(String id){
        try{
            // Removes one cached bean by id within this category and tag. Any exception is printed
            // and otherwise ignored.
            ListCacheUtils.deleteSingle(SurveyBean.class, id, cateType, loadLocalCacheTag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void save(List<Object> list) {

    }


}
