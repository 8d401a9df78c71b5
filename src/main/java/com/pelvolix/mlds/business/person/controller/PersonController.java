/*
 * Drives the personal-info screens. It builds a SimpleFragmentDao for either the user's topic list
 * or live list, chosen by comparing a tag with localized resource strings, and hands that dao to a
 * pull-to-refresh list view that loads it. Other methods send one-off requests for profile
 * details, profile edits and codes, and keep local copies of edits in LitePal or preferences. As
 * the cache provider for ListCacheUtils, it loads stored rows into the host activity's list,
 * collects fresh rows through save, and writes them back in saveCacheData. The host Context,
 * TopicMyActivity or LiveMyActivity, picks the topic or live path for caching.
 */
package com.pelvolix.mlds.business.person.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicMyActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PersonController implements LocalDateInterface,UpdateBeanInterface {

    private SimpleFragmentDao dao;
    private Context mContext;
    private String loadLocalCacheTag;
    private BasePullToRefreshListView baseListView;


    /**
     * Leaves dao, mContext and the tag null, so methods that touch dao, such as setMyLiveDao or
     * setUIDao, need the two-argument constructor instead.
     */
    public PersonController() {

    }


    /**
     * The tag must be non-null because equals is called on it. A tag matching neither resource
     * string leaves the dao unconfigured, and requestListData only loads when the dao has a
     * non-empty request URL.
     */
    public PersonController(String loadLocalCacheTag, Context mContext) {

        this.mContext = mContext;
        this.loadLocalCacheTag = loadLocalCacheTag;


        dao = new SimpleFragmentDao();

        if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.new_my_info_my_topic))) {
            setMyTopicDao();
        } else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.new_my_info_my_live))) {
            setMyLiveDao();
        }
    }

    public SimpleFragmentDao getDao() {
        return this.dao;
    }

    public void setMyLiveDao() {
        dao.setJsonBean(LiveBean.class);
        dao.setRequestUrl(RequestTask.getUrl("gensee/getGenseeList"));
        dao.setParams(RequestParams.getMyLive(1));
    }

    public void setMyTopicDao() {
        dao.setJsonBean(TopicBean.class);
        dao.setRequestUrl(RequestTask.getUrl("subject/newestList"));
        dao.setParams(RequestParams.getMyTopic(1));

    }

    /**
     * Works on the dao argument, not the field, and passes this both to SimpleFragmentController
     * and as the cache interface. The view is kept in baseListView, which findLocalData later
     * refreshes and which stays null until this runs with a URL.
     */
    public void requestListData(SimpleFragmentDao dao) {

        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            baseListView = new BasePullToRefreshListView(mContext, new SimpleFragmentController(dao, this),
                    PullToRefreshBase.Mode.BOTH, this);
            // Mode.BOTH allows pulling from the top and the bottom. The first load starts as soon
            // as the view exists.
            baseListView.fristLoadRequest();
        }
    }

    public void requestLiveDetail(BaseLoadRequestHandler task, String live_id) {
        task.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(live_id));
    }

    /**
     * Supplies the list, adapter and view for the field dao. Call it on the same controller whose
     * dao is being loaded.
     */
    public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }

    public void RequestUserInfo(String user_id, BaseLoadRequestHandler handler) {
        handler.sendRequest(RequestTask.getUrl("user/personalInfoDetail"), CommunityRequestParams.userInfo(user_id));
    }

    /**
     * Brief, phone and email edits share the user/modifyPersonalInfo endpoint. Only the params
     * differ, and each reply goes to the given Handler.
     */
    public void requestSaveEditBrief(String msg, Handler hand) {
        RequestTask.task(RequestTask.getUrl("user/modifyPersonalInfo"), RequestParams.get_MODIFY_PERSONALINFO(msg), hand);
    }

    public void requestSaveEditPhone(String phone, Handler hand, String newCode) {
        RequestTask.task(RequestTask.getUrl("user/modifyPersonalInfo"), RequestParams.updatePhone(phone, newCode), hand);
    }

    public void requestSaveEditEmail(String email, Handler hand) {
        RequestTask.task(RequestTask.getUrl("user/modifyPersonalInfo"), RequestParams.updateEmail(email), hand);
    }

    /**
     * Sends phone, code and newCode to user/getSIMVcode, and the reply arrives on hand.
     */
    public void getVersioncode(String phone, String code, Handler hand, String newCode) {
        RequestTask.task(RequestTask.getUrl("user/getSIMVcode"), RequestParams.getUpdatePhonCode(phone, code, newCode), hand);
    }

    /**
     * updateAll gets no conditions, so the description column changes in every UserBean row.
     * Failures are only printed.
     */
    public void updatePersonBrief(String msg) {
        try {
            ContentValues values = new ContentValues();
            values.put("description", msg);
            DataSupport.updateAll(UserBean.class, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Email and phone edits are kept in preferences rather than in the UserBean table that the
     * brief updates.
     */
    public void updatePersonEmail(String email) {
        PreferencesUtils.putString("email", email);
    }

    public void updatePersonhone(String phone) {
        PreferencesUtils.putString("phone", phone);
    }

    /**
     * On a non-null parse, every stored PersonBean row is deleted before the new one is saved, so
     * getCarchPersonBean's findFirst reads this one. A null parse leaves the old row in place, and
     * any exception returns null.
     */
    public PersonBean parsePersonBean(String json) {
        try {
            PersonBean bean = JsonUtils
                    .parseToObjectBean(json, PersonBean.class);
            if (bean != null) {
                DataSupport.deleteAll(PersonBean.class);
                bean.save();
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first stored PersonBean, or null when no row exists or the query throws.
     */
    public PersonBean getCarchPersonBean() {
        try {
            PersonBean bean = DataSupport.findFirst(PersonBean.class);
            return bean;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the top-level "result" string. It returns "" when the text is not a JSON object or
     * lacks that key, since either case throws.
     */
    public String parseResult(String result) {
        try {
            JSONObject Jobj = new JSONObject(result);

            return Jobj.getString("result");

        } catch (Exception e) {
            return "";
        }
    }


    //---------------------------------------------------------------------begin 缓存

    private boolean isNeedSave = true;
    /**
     * Rows most recently handed to save, waiting for saveCacheData to write them.
     */
    private List<Object> saveList = new ArrayList<Object>();
    /**
     * Category stamped on every cached bean and passed, with the tag, to cache loading and
     * deleting.
     */
    private String cateType = "person";

    @Override
    public void findLocalData() {

        // Passes cateType and the tag to loadLocalCache to select rows, then refreshes the
        // activity's own list and baseListView. Any other Context type, or a null one, does
        // nothing.
        if (mContext != null && mContext instanceof TopicMyActivity) {
            ListCacheUtils.refreshData(((TopicMyActivity) mContext).getList(), ListCacheUtils.loadLocalCache(TopicBean.class, cateType, loadLocalCacheTag), baseListView);
        } else if (mContext != null && mContext instanceof LiveMyActivity) {
            // The live branch loads cached rows as LiveBean, the same class it saves.
            ListCacheUtils.refreshData(((LiveMyActivity) mContext).getList(), ListCacheUtils.loadLocalCache(LiveBean.class, cateType, loadLocalCacheTag), baseListView);
        }
    }

    /**
     * Returns the field, which nothing in this class changes from true.
     */
    @Override
    public boolean isNeedSave() {
        return isNeedSave;
    }

    @Override
    public void save(List<Object> list) {
        // Clearing first means each call replaces the pending rows rather than appending to them.
        saveList.clear();
        saveList.addAll(list);
    }


    @Override
    public void updateSaveData(List<?> listBean, int maxCacheNum) {

        // count starts at 1 and is tested before each add, so at most maxCacheNum beans are saved.
        // With maxCacheNum 2 and five beans, beans one and two are added, and the third sees 3 > 2
        // and breaks after being stamped. With maxCacheNum 0, none are saved.
        int count = 1;
        if (mContext != null && mContext instanceof TopicMyActivity) {
            // The cast is unchecked. With a TopicMyActivity host the list must hold TopicBean, or
            // the loop throws ClassCastException.
            List<TopicBean> list = (List<TopicBean>) listBean;
            List<TopicBean> savelist = new ArrayList<TopicBean>();
            for (TopicBean bean : list) {
                bean.setCate_type(cateType);
                bean.setIndicate_status(loadLocalCacheTag);
                // Stamps the current user and org on each row, along with the category and tag.
                bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
                bean.setSave_cache_org(ZXYApplication.getLogin_Org());
                // A bean already saved gets its id reset, so saveAll inserts a new row instead of
                // updating the earlier one.
                if(bean.isSaved()){
                    bean.resetBaseObjId();
                }
                if (count > maxCacheNum) {
                    break;
                }
                count++;
                savelist.add(bean);
            }
            DataSupport.saveAll(savelist);
        } else if (mContext != null && mContext instanceof LiveMyActivity) {
            // Same stamping, id reset and maxCacheNum limit as the topic branch, applied to
            // LiveBean.
            List<LiveBean> list = (List<LiveBean>) listBean;
            List<LiveBean> savelist = new ArrayList<LiveBean>();
            for (LiveBean bean : list) {
                bean.setCate_type(cateType);
                bean.setIndicate_status(loadLocalCacheTag);
                bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
                bean.setSave_cache_org(ZXYApplication.getLogin_Org());
                if(bean.isSaved()){
                    bean.resetBaseObjId();
                }
                if (count > maxCacheNum) {
                    break;
                }
                count++;
                savelist.add(bean);
            }
            DataSupport.saveAll(savelist);
        }
    }

    /**
     * Deletes the old rows for this category and tag, then calls saveCache with saveList and this
     * as the UpdateBeanInterface. In the topic branch, an empty saveList skips both steps, so the
     * earlier cache is kept.
     */
    public void saveCacheData() {
        if (mContext != null && mContext instanceof TopicMyActivity) {
            if(!ListUtils.isEmpty(saveList)) {
                ListCacheUtils.delete(TopicBean.class,cateType,loadLocalCacheTag);
                ListCacheUtils.saveCache(saveList, this);
            }
        } else if (mContext != null && mContext instanceof LiveMyActivity) {
            ListCacheUtils.delete(LiveBean.class,cateType,loadLocalCacheTag);
            ListCacheUtils.saveCache(saveList, this);
        }

    }

}
