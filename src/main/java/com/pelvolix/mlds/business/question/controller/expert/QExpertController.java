/*
 * Loads the expert list and topic categories, caching both locally through LitePal DataSupport.
 * requestExpertTopic shows cached topics at once and always asks the server too. topicHandler then
 * redraws the tabs with an added "all" entry and rewrites the cache on a background thread. For
 * the list, requestListData hands this controller to the list view as its cache callback, so
 * findLocalData, save, updateSaveData and isNeedSave are driven from there, and saveCacheData
 * writes the last saved snapshot. Every cached row is keyed by cateType, loadLocalCacheTag, the
 * current user id and the login org.
 */
package com.pelvolix.mlds.business.question.controller.expert;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertFragment;
import com.pelvolix.mlds.business.question.view.expert.QExpertItemFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class QExpertController implements LocalDateInterface, UpdateBeanInterface{

    private Fragment fragment;
    
    private BasePullToRefreshListView baseListView;
    
    private SimpleFragmentDao dao;
    
    
    /**
     * Fixed first part of every cache key used here, for topics and experts alike.
     */
    private String cateType = "question";
    
    // 进入页面需要加载缓存数据时，添加tag
    private String loadLocalCacheTag;
    
    /**
     * Snapshot filled by save() and written out by saveCacheData.
     */
    private List<Object> saveList = new ArrayList<Object>();
    
    /**
     * Leaves dao null, so setUIDao and a list built from getDao cannot be used. This form serves
     * topic loading under the tag "expert".
     */
    public QExpertController(Fragment fragment) {
        this.fragment = fragment;
        
        loadLocalCacheTag = "expert";
    }
    
    /**
     * The tag given here becomes part of each cache key, so item fragments with different tags
     * keep separate caches.
     */
    public QExpertController(Fragment fragment, String loadLocalCacheTag, String orgId) {
        this.fragment = fragment;

        this.loadLocalCacheTag = loadLocalCacheTag;
        
        dao = new SimpleFragmentDao();
        dao.setJsonBean(QExpertBean.class);
        dao.setRequestUrl(RequestTask.getUrl("question/expertsByCategory"));
        dao.setParams(QuestionRequestParams.getExpertsByCategory(1, orgId));
    }

    public void setUIDao(List<Object> _list, BaseAdapter _adapter, View _baseView) {
        dao.setList(_list);
        dao.setAdapter(_adapter);
        dao.setBaseView(_baseView);
    }
    
    public void requestListData(SimpleFragmentDao dao_) {
        if (!StringUtils.isEmpty(dao_.getRequestUrl())) {

            // This controller is passed both to SimpleFragmentController and to the list view, so
            // both can call back into its cache methods.
            baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao_, this), PullToRefreshBase.Mode.BOTH, this);
            // The assignment inside the argument stores the cache type on the fragment and passes
            // the same value on. fragment must be a RefreshCarchFragment, or the cast throws.
            baseListView.fristLoadRequest(((RefreshCarchFragment)fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
        }
    }
    
    public void requestExpertTopic() {
        try {
            // 加载本地话题数据
            List<QTopicBean> list = DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", cateType, loadLocalCacheTag, ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org())
                    .find(QTopicBean.class);
            // Cached topics are shown only if some are found; the fragment must be a
            // QExpertFragment.
            if (!ListUtils.isEmpty(list)) {
                ((QExpertFragment) fragment).getCategoryLayout().setVisibility(View.VISIBLE);
                ((QExpertFragment) fragment).getTopicList().clear();
                ((QExpertFragment) fragment).getTopicList().addAll(list);
                ((QExpertFragment) fragment).getEtPagerAdapter().notifyDataSetChanged();
                ((QExpertFragment) fragment).getTabStrip().notifyDataSetChanged();
            }
            
            // 请求 加载本地数据 同时请求网络数据
            RequestTask.task(RequestTask.getUrl("question/topicCategorys"), QuestionRequestParams.getTopicCategorys(), topicHandler);
        } catch (Exception e) {
            e.printStackTrace();
            // The server request is repeated in the catch so that a failing cache query still
            // loads topics. A failing fragment cast above also lands here.
            RequestTask.task(RequestTask.getUrl("question/topicCategorys"), QuestionRequestParams.getTopicCategorys(), topicHandler);
        }
    }
    
    private Handler topicHandler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            // Only 8, 3, 4 and 7 are acted on; other codes are ignored, and true is returned for
            // all of them.
            switch (msg.what) {
            case 8:
                ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                break;

            case 3:
                try {
                    final List<QTopicBean> topicBeanList = JsonUtils.parseToObjectList((String) msg.obj, QTopicBean.class);
                    
                    if (ListUtils.isEmpty(topicBeanList)) {
                        ((QExpertFragment) fragment).getCategoryLayout().setVisibility(View.GONE);
                        // This break leaves the switch, so an empty reply hides the tabs and
                        // leaves the cache untouched.
                        break;
                    }
                    
                    ((QExpertFragment) fragment).getCategoryLayout().setVisibility(View.VISIBLE);
                    ((QExpertFragment) fragment).getTopicList().clear();
                    // A synthetic first tab with an empty id and the selected state is placed at
                    // index 0; for a reply of 3 topics, the tab list then holds 4 entries.
                    QTopicBean tabBean = new QTopicBean();
                    tabBean.setMy_id("");
                    tabBean.setCurrentSelect(true);
                    tabBean.setName(fragment.getActivity().getString(R.string.question_expert_topic_all_lab));
                    topicBeanList.add(0, tabBean);
                    ((QExpertFragment) fragment).getTopicList().addAll(topicBeanList);
                    ((QExpertFragment) fragment).getEtPagerAdapter().notifyDataSetChanged();
                    ((QExpertFragment) fragment).getTabStrip().notifyDataSetChanged();
                    
                    
                 // 保存话题缓存数据
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                           
                            // Runs off the UI thread on the same bean objects just added to the
                            // tab list, the synthetic tab included, so that tab is cached too.
                            for (QTopicBean bean : topicBeanList) {
                                bean.setCate_type(cateType);
                                bean.setIndicate_status(loadLocalCacheTag);
                                bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
                                bean.setSave_cache_org(ZXYApplication.getLogin_Org());
                            }
                            
                            // 清空同条件下数据
                            DataSupport.deleteAll(QTopicBean.class, "cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", cateType, loadLocalCacheTag, ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org());
                            // Rows with the same key are deleted first, so a save replaces rather
                            // than adds; a reply of 5 topics leaves 6 cached rows.
                            DataSupport.saveAll(topicBeanList);
                        
                        }
                    }).start();
                    
                } catch (Exception e) {
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                }
                break;

            case 4:
                ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                break;
                
            case 7:
                ToastUtils.show(fragment.getActivity(), ((BaseJson)msg.obj).getMsg());
                break;
            }
            return true;
        }
    });

    /**
     * Refills the item fragment's list from cached QExpertBean rows with this cateType and tag.
     * Does nothing unless the fragment is a QExpertItemFragment.
     */
    @Override
    public void findLocalData() {
        if (getQExpertItemFragment() != null) {
            ListCacheUtils.refreshData(getQExpertItemFragment().getList() ,ListCacheUtils.loadLocalCache(QExpertBean.class, cateType, loadLocalCacheTag), baseListView);
        }
    }
    
    public QExpertItemFragment getQExpertItemFragment() {
        // Returns null for any other fragment type, which turns off the cache methods that check
        // it.
        if (fragment != null && fragment instanceof QExpertItemFragment) {
            return (QExpertItemFragment)fragment;
        }
        return null;
    }

    @Override
    public void save(List<Object> _list) {
        // Copies the element references, so later additions to or removals from the caller's list
        // do not alter the snapshot.
        saveList.clear();
        saveList.addAll(_list);
        
    }

    @Override
    public void updateSaveData(List<?> list, int position) {
        List<QExpertBean> newList = new ArrayList<QExpertBean>();
        int addCount = 1;
        // The unchecked cast means the list must hold QExpertBean elements, or the loop throws
        // ClassCastException.
        for (QExpertBean bean : (List<QExpertBean>)list) {
            bean.setCate_type(cateType);
            bean.setIndicate_status(loadLocalCacheTag);
            bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            bean.setSave_cache_org(ZXYApplication.getLogin_Org());

            if (bean.isSaved()) {
                // resetBaseObjId clears LitePal's stored id, so saveAll inserts a new row instead
                // of updating one already saved.
                bean.resetBaseObjId();
            }
            
            // 只保存前 position 条记录
            if (addCount > position) {
                // Caps the rows written at position. With position 3, beans 1 to 3 are added and
                // the loop stops at the fourth, which has been tagged but not saved; position 0
                // saves none.
                break;
            }
            addCount++;
            newList.add(bean);
        }
        DataSupport.saveAll(newList);
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }
    
    public void saveCacheData() {
        if (getQExpertItemFragment() != null) {
            // An empty snapshot skips both steps, so the old cache is kept rather than cleared.
            if (!ListUtils.isEmpty(saveList)) {
                // Deletes by cateType and tag before the new rows go in, so repeated saves do not
                // pile up.
                ListCacheUtils.delete(QExpertBean.class, cateType, loadLocalCacheTag);
                ListCacheUtils.saveCache(saveList, this);
            }
        }
    }
    
    @Override
    public boolean isNeedSave() {
        // Fixed true; no state in this controller can turn saving off.
        return true;
    }
    
    /**
     * 请求专家详情
     * @param requestHandler
     * @param topicId
     */
    public void requestExpertDetail(BaseLoadRequestHandler requestHandler, String topicId){
        // The topicId argument is handed to getExpertDetail unchanged.
        requestHandler.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(topicId));
    }   
    
    public QExpertDetailBean parseExpertDetail(String string){
        try {
           // Parse failures are swallowed and give null, so callers must check the result.
           return JsonUtils.parseToObjectBean(string, QExpertDetailBean.class);
        } catch (Exception e) {}
        return null;
    }
    
}
