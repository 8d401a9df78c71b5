/*
 * Loads the summary shown on a QMoreFragment and keeps it current. requestionMoreInfo first hands
 * the fragment any cached QMoreInfoBean row that matches the current user, the organization and
 * the tag given at construction, then asks the server for fresh data. The server's reply reaches
 * moreHandler, which parses it and pushes the new bean to the same fragment, replacing the cached
 * view. Both paths cast the fragment to QMoreFragment, so no other fragment type can be passed in.
 * The expert-detail pair works apart from this: the caller supplies its own Handler and parses the
 * reply later with parseExpertDetail.
 */
package com.pelvolix.mlds.business.question.controller.more;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QMoreInfoBean;
import com.pelvolix.mlds.business.question.view.more.QMoreFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

import org.litepal.crud.DataSupport;

public class QMoreController {
	/**
	 * 操作数据 时，传递类型
	 */
	private String cateType = "question";
	/**
	 * Matched against the indicate_status column, so the same table can hold a separate cached
	 * summary for each tag.
	 */
	private String loadLocalCacheTag; 
	private Fragment fragment;
	public QMoreController(Fragment fragment,String localTag) {
		this.fragment = fragment;
		this.loadLocalCacheTag = localTag;
	}
	
	//先显示本地缓存，再请求网络数据
	public void requestionMoreInfo(){
		try {
			// Only the first matching row is shown. An empty result leaves the view as it was, and
			// the network request still runs.
			List<QMoreInfoBean> list = DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", 
												  cateType,
												  loadLocalCacheTag,
												  ZXYApplication.getUserId_2(),
												  ZXYApplication.getLogin_Org()).find(QMoreInfoBean.class);
			if(!ListUtils.isEmpty(list)){
				((QMoreFragment)fragment).setUIView(list.get(0));
			}
			// Called both here and in the catch, so a failing cache query never stops the network
			// refresh.
			requestmoreData();
		} catch (Exception e) {
			e.printStackTrace();
			requestmoreData();
		}
		
	}

	/**
	 * 首页发现基本信息-数据请求
	 */
	public void requestmoreData() {
		// With no network nothing is sent, and the view keeps whatever the cache supplied.
		if(PhoneUtils.isNetworkOk(fragment.getActivity())){
			RequestTask.task(RequestTask.getUrl("question/myFindmore"),QuestionRequestParams.getMyFindmore(),moreHandler);
		}
	}
	// Request -------------------------------------------------------------
		/** //发现基本信息	 */
		private Handler moreHandler = new Handler(new Handler.Callback() {
			// Message 3 carries the response body as a String in msg.obj. Message 7 carries a
			// BaseJson whose own message is shown. Messages 4 and 8 show the generic error, and
			// any other code is ignored. Returning true marks each message as consumed.
			@Override public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					try {
						QMoreInfoBean bean = JsonUtils.parseToObjectBean(
								(String)msg.obj, QMoreInfoBean.class);
						((QMoreFragment)fragment).setUIView(bean);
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
				case 8: 
					ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
					break;
				default:
					break;
				}
				return true;
			}
		});
		
	
	//专家详细
	public void requestExpertDetail(Handler handler,String id){
		RequestTask.task(RequestTask.getUrl("question/expertDetail"),
				QuestionRequestParams.getExpertDetail(id) , handler);

	}
	//解析专家详情
	public QExpertDetailBean parseExpertDetail(String json){
		// Returns null instead of throwing when the JSON cannot be parsed, so callers must check
		// for null.
		try {
			QExpertDetailBean json2bean = JsonUtils.parseToObjectBean(json, QExpertDetailBean.class);
			return json2bean;
		} catch (Exception e) {
			return null;
		}
	}
}
