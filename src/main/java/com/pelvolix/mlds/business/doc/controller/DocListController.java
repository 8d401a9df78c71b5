/*
 * Sets up and drives the document lists, choosing one of four server lists by the cache tag passed
 * to the constructor and keeping a local LitePal copy of the loaded items. The constructor fills a
 * SimpleFragmentDao with bean class, URL and page-1 params. setUIDao binds the list, adapter and
 * view, and requestData builds the pull-to-refresh list around that dao with this controller
 * attached. save keeps the latest items handed in, saveCacheData replaces the stored rows for this
 * tag, and findLocalData reads them back. The host fragment must be a RefreshCarchFragment, and
 * only DocBFragment or PersonDocFragment hosts touch the cache.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.person.view.PersonDocFragment;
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

public class DocListController implements LocalDateInterface,UpdateBeanInterface
{
	private Fragment fragment;
	private SimpleFragmentDao dao;
	private BasePullToRefreshListView baseListView;

	private String loadLocalCacheTag;
	/**
	 * Category stamped on every cached bean; together with loadLocalCacheTag it selects the rows
	 * that are loaded and deleted.
	 */
	private String cateType="doc";
	
	/**
	 * Latest items received through save; saveCacheData writes this list out.
	 */
	private List<Object> saveList=new ArrayList<Object>();
	/**
	 * Reported through isNeedSave; updateDao sets it false whenever DocDirController.rule_id is
	 * non-empty.
	 */
	private boolean isNeedSave=true;
	
	public DocListController(Fragment fragment,String loadLocalCacheTag)
	{
		this.fragment=fragment;
		dao=new SimpleFragmentDao();
		this.loadLocalCacheTag=loadLocalCacheTag;
		
		// The tag is compared with string resources; a tag matching none leaves the dao with no
		// URL, bean class or params.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_new)))
		{
			setNewDocDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_hot)))
		{
			setHotDocDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_collect)))
		{
			setCollectDocDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_publish)))
		{
			setPublishDocDao();
		}
	}
	
	public void updateDao()
	{
		// Keeps whichever URL the constructor chose and only swaps params, so collect and publish
		// lists also get the current rule_id here, though they were built with an empty one.
		isNeedSave=StringUtils.isEmpty(DocDirController.rule_id);
		dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
	}

	private void setNewDocDao()
	{
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/newestList"));
		// Reads the shared static rule_id as it is at construction time.
		dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
	}
	
	private void setHotDocDao()
	{
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/hotestList"));
		dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
	}
	
	private void setCollectDocDao()
	{
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("user/myDocFavorite"));
		// Favourites and published lists always start with an empty rule id.
		dao.setParams(RequestParams.get_ALL_DOC(1, ""));
	}
	
	private void setPublishDocDao()
	{
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/myPublish"));
		dao.setParams(RequestParams.get_ALL_DOC(1, ""));
	}

	public void setUIDao(List<Object> list,ListAdapter adapter,View view)
	{
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(view);
	}
	
	public SimpleFragmentDao getDao()
	{
		return dao;
	}
	
	public void requestData(SimpleFragmentDao dao)
	{
		// This controller is handed both to SimpleFragmentController and to the list view;
		// Mode.BOTH allows pulling from top and bottom.
		baseListView=new BasePullToRefreshListView(fragment.getActivity(),new SimpleFragmentController(dao, this),PullToRefreshBase.Mode.BOTH,this);
		// Throws ClassCastException if the host fragment is not a RefreshCarchFragment.
		RefreshCarchFragment carchFragment=(RefreshCarchFragment)fragment;
		// The cache type is worked out from the fragment and stored on it before the first load
		// uses it.
		carchFragment.refreshCarchData=RefreshCarchFragment.getFragmentCarchType(fragment);
        baseListView.fristLoadRequest(carchFragment.refreshCarchData);
	}
	
    public BasePullToRefreshListView getBaseListView(){
    	return baseListView;
    }
    
	public void requestDocDetail(BaseLoadRequestHandler handler,String docId)
	{
		handler.sendRequest(RequestTask.getUrl("doc/docDetail"), RequestParams.get_Doc_Detail(docId));
	}

	/**
	 * Returns null when the reply cannot be parsed into a DocDetailBean.
	 */
	public DocDetailBean parseDetailBean(String result)
	{
		DocDetailBean bean=null;
		try
		{
			bean=JsonUtils.parseToObjectBean(result, DocDetailBean.class);
		}catch (Exception e)
		{
			// unparsable detail yields null
		}
		return bean;
	}

	@Override
	public void findLocalData()
	{
		// With any other host fragment nothing is loaded; baseListView is still null if
		// requestData has not run.
		if(getDocFragment()!=null)
		{
			ListCacheUtils.refreshData(getDocFragment().getList(), ListCacheUtils.loadLocalCache(DocBean.class, cateType, loadLocalCacheTag), baseListView);
		}else if(getPersonDocFragment()!=null)
		{
			ListCacheUtils.refreshData(getPersonDocFragment().getList(), ListCacheUtils.loadLocalCache(DocBean.class, cateType, loadLocalCacheTag), baseListView);
		}
	}

	public DocBFragment getDocFragment()
	{
		DocBFragment listfragment = null;
		if (fragment != null && fragment instanceof DocBFragment)
		{
			listfragment = (DocBFragment) fragment;
		}
		return listfragment;
	}
	
	public PersonDocFragment getPersonDocFragment()
	{
		PersonDocFragment listfragment = null;
		if (fragment != null && fragment instanceof PersonDocFragment)
		{
			listfragment = (PersonDocFragment) fragment;
		}
		return listfragment;
	}
	
	public void saveCacheData()
	{
		// A DocBFragment host replaces the cache only when saveList has items, so an empty result
		// keeps the old rows; a PersonDocFragment host deletes first even when saveList is empty,
		// leaving the cache empty.
		if(getDocFragment()!=null)
		{
			if(!ListUtils.isEmpty(saveList))
			{
				ListCacheUtils.delete(DocBean.class,cateType, loadLocalCacheTag);
				ListCacheUtils.saveCache(saveList, this);
			}
		}else if(getPersonDocFragment()!=null)
		{
			ListCacheUtils.delete(DocBean.class,cateType, loadLocalCacheTag);
			ListCacheUtils.saveCache(saveList, this);
		}
	}

	@Override
	public void updateSaveData(List<?> list, int size)
	{
		// Unchecked cast: every element must be a DocBean or the loop fails.
		List<DocBean> newList = (List<DocBean>) list;
		List<DocBean> saveList = new ArrayList<DocBean>();
		DocBean bean = null;
		// Counter caps how many beans are kept: with size 2 and five beans, indexes 0 and 1 are
		// added, then at index 2 saveSize is 3 > 2 and the loop stops; size 0 saves nothing.
		int saveSize = 1;
		for (int j = 0; j < newList.size(); j++)
		{
			bean = newList.get(j);
			// Stamping category, tag, user and org ties each row to this list and to the current
			// login.
			bean.setCate_type(cateType);
			bean.setIndicate_status(loadLocalCacheTag);
			bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			bean.setSave_cache_org(ZXYApplication.getLogin_Org());
			
			if (bean.isSaved())
			{
				bean.resetBaseObjId();
			}
			if (saveSize > size)
			{
				break;
			}
			saveSize++;
			saveList.add(bean);
		}
		// Batch insert of at most size beans through LitePal.
		DataSupport.saveAll(saveList);
	}

	@Override
	public boolean isNeedSave()
	{
		return isNeedSave;
	}
	
	@Override
	public void save(List<Object> objList)
	{
		// Replaces, not appends, so only the latest list is cached.
		saveList.clear();
		saveList.addAll(objList);
	}

	/**
	 * 检索离线下载列表中的文档
	 */
	public OfflineDocInfoBean searchOfflineDoc(String doc_id)
	{
		try
		{
			// Returns the first record matching org, user and doc id; null when none match or the
			// query throws.
			List<OfflineDocInfoBean> list = DataSupport
					.where("orgName = ? and user_id = ? and doc_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), doc_id)
					.find(OfflineDocInfoBean.class);
			if (!ListUtils.isEmpty(list))
			{
				return list.get(0);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
