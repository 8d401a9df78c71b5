/*
 * Shows a pull-to-refresh list of documents and opens the chosen document's detail. initEvent
 * hands the shared list and adapter to DocListController, which fills them. When the network is
 * up, a tap requests the detail through requestHandle and the response comes back in onSuccess.
 * When it is down, a cached offline copy is opened instead. The controller saves its cache when
 * the fragment is destroyed.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.adapter.DocAdapter;
import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocListController;
import com.pelvolix.mlds.business.doc.controller.DocOpenCarchManager;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
	private List<Object> list;
	private DocAdapter adapter;
	private DocListController controller; 
	private ListView mListView;
	private PullToRefreshListView rListView;
	
	private BaseLoadRequestHandler requestHandle;
	
	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		adapter = new DocAdapter(getActivity(), list);
		// The controller receives the same list and adapter objects, so rows it adds show through
		// this adapter and are read back by onItemClick.
		controller = new DocListController(this,getFragTag());
		controller.setUIDao(list,adapter,baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		
		// onItemClick uses requestHandle both for the online request and for the dialog passed to
		// the offline opener, so it must exist before the first tap.
		requestHandle =new BaseLoadRequestHandler(getActivity(), this);
	}

	/**
	 * 
	   * @name：reshListView
	   * @description：刷新
	   * @return void
	 */
	public void reshListView(){
		// Resets the controller's data and paging start before forcing a pull-from-start refresh,
		// then scrolls back to the first row.
		controller.updateDao();
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions from the list run one ahead of the data list, so tapping position 1 reads
		// list.get(0).
		DocBean doc = (DocBean)list.get(position-1);
		String myId = doc.getMy_id();
		if(PhoneUtils.isNetworkOk(getActivity())){
			controller.requestDocDetail(requestHandle, myId);
		}else{
			// Offline, only a document found in the offline store opens from its cached copy;
			// otherwise a network-error toast is shown.
			OfflineDocInfoBean offlineBean = controller.searchOfflineDoc(myId);
			if(offlineBean!=null){
				new DocOpenCarchManager(getActivity()).isExitCarchDoc(offlineBean, requestHandle.loadDialog.dialog);
			}else{
				ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> reques, String response) {
		DocDetailBean bean=controller.parseDetailBean(response);
		// A null parse result shows a request-exception toast instead of opening the document.
		if(bean!=null){
			ActivityUtils.startDocActivity(getActivity(),bean);
		}else{
			ToastUtils.show(getActivity(),R.string.common_request_exception);
		}
	}

	public List<Object> getList() {
		return list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void refreshCarchData() {
		// The inherited refreshCarchData flag lets this run at most once, and only when cached
		// data exists.
		if (!refreshCarchData && controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}
	
	@Override  
	public void onDestroy() {    
		// Saves the controller's cache before the fragment's own teardown.
		controller.saveCacheData();
		super.onDestroy();
	}
	
}
