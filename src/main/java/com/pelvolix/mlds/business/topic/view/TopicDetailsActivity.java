/*
 * Shows the resources inside one topic in a pull-to-refresh grid, with a header showing the
 * topic's description and cover, plus share and back buttons. The TopicBean comes from the
 * launching intent. If its description equals a placeholder string, the header waits for a
 * topic-info request tagged 5, and that reply replaces the bean. The grid pages from
 * subject/detailList keyed by the topic id. Tapping an item sends a course or document detail
 * request carrying the item, which onSuccess uses to pick the parser and open the matching screen.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.topic.adapter.TopicDetailsAdapter;
import com.pelvolix.mlds.business.topic.base.BasePullToRefreshScrollGridView;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TopicRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**资源列表
 * @description
 */
public class TopicDetailsActivity extends BaseActionbarActivity implements ListCallBack,LoadRequesHandlerCallBack,AdapterView.OnItemClickListener{
	protected TopicDetailsAdapter adapter;
	protected List list;
	private View baseView;
	private TopicBean bean;
	private BasePullToRefreshScrollGridView listView;
	private BaseLoadRequestHandler requestHandle;
	private LinearLayout ll_head;
	/** 是否是分享操作，如果是，点击返回直接跳转到首页 */
	public static boolean isShare = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bean and baseView are filled before super.onCreate, so getBaseView and actionBarTitle
		// already return them if the base class calls either during its own onCreate.
		bean=(TopicBean) getIntent().getSerializableExtra("serializeEntity");
		baseView=InflaterUtils.inflater(this, R.layout.topic_activity_details);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		createObject();
	}
	private void createObject() {
		ll_head=(LinearLayout) findViewById(R.id.ll_head);
		list=new ArrayList();
		adapter=new TopicDetailsAdapter(this, list);
		listView=new BasePullToRefreshScrollGridView(this, this, PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		listView.getListView().setOnItemClickListener(this);
		// requestHandle must exist before setHeaderView, which may send the topic-info request
		// through it.
		requestHandle=new BaseLoadRequestHandler(this, this);
		if (ZXYApplication.isHideShare) {
			findViewById(R.id.common_activity_share).setVisibility(View.GONE);
		} else {
			findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
		}
		//分享
		findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示分享对话框
				ShareBean share = new ShareBean();
				share.setTitle(bean.getTitle());
				share.setBd_text(bean.getDescription());
				share.setResource(R.drawable.default_spceial);
				// Share type "8" goes into both the share URL and the share type, and the topic id
				// into both the URL and the id.
				share.setUrl(ThirdContants.getUrl("8",bean.getMy_id()));
				share.setShareType("8");
				share.setBd_pic(bean.getCover());
				share.setId(bean.getMy_id());
				share.setTypeName(ResourceUtils.getString(R.string.main_menu_topic));

				ShareDialog shareDialog = new ShareDialog(TopicDetailsActivity.this, share);
				if (!shareDialog.isShowing()) {
					shareDialog.show();
				}
			}
		});
		//返回按钮
		baseView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressBack();
			}
		});
		setHeaderView();
	}
	private void setHeaderView() {
		// A description equal to the localized placeholder means the topic must be fetched again;
		// tag 5 lets onSuccess recognise that reply.
		if(bean.getDescription().equals(ResourceUtils.getString(R.string.question_article_null))){
			requestHandle.sendRequest(RequestTask.getUrl("subject/findSubjectInfo"), RequestParams.getTopicDetail(bean.getMy_id()), MapParamsUtils.callbackTag(5));
		}else{
			ll_head.addView(headerView());
		}
	}
	private View headerView() {
		View view=InflaterUtils.inflater(this, R.layout.topic_activity_details_list_header);
		TextView tvTitle=((TextView)view.findViewById(R.id.tv_title));
		tvTitle.setText(bean.getDescription());
		ImageView topicPic=(ImageView)view.findViewById(R.id.iv_cover);
		ZXYApplication.imageLoader.displayImage(bean.getCover(),topicPic,ImageLoaderHelper.configDisplay(R.drawable.special_bg_default, R.drawable.special_bg_default, R.drawable.special_bg_default));
		return view;
	}
	@Override
	public View getBaseView() {
		return baseView;
	}

	/**
	 * @return 获取页面的标题
	 */
	@Override
	public String actionBarTitle() {
		// Concatenating with an empty string turns a null title into the text null instead of
		// passing null on.
		return ""+bean.getTitle();
	}

	/***************************列表数据回调************************************/
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("subject/detailList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// The paging params are extended with this topic's id.
		return TopicRequestParams.detailsList(params,bean.getMy_id());
	}

	@Override
	public Class<?> parseClass() {
		return TopicDetailsBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// No position offset here, unlike the topic lists. Reference type "0" asks for the course
		// category list and "1" for the document detail; any other type does nothing. The clicked
		// item travels in the callback params so onSuccess can route the reply.
		if(StringUtils.isEquals(((TopicDetailsBean)list.get(position)).getReference_type(),"0")){
			requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(((TopicDetailsBean)list.get(position)).getMy_id()), MapParamsUtils.callbackObj(list.get(position)));
		}else if(StringUtils.isEquals(((TopicDetailsBean)list.get(position)).getReference_type(),"1")){
			requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"), RequestParams.get_Doc_Detail(((TopicDetailsBean)list.get(position)).getMy_id()), MapParamsUtils.callbackObj(list.get(position)));
		}
	}
	/***************************数据回调************************************/
	@Override
	public void onSuccess(Map<String, Object> params,String result) {
		// Replies tagged 5 carry topic info. Every other reply is an item detail whose type is
		// read from the obj stored at click time. A null topic parse keeps the old bean and shows
		// an error toast.
		if(!MapUtils.isEmpty(params)&&MapParamsUtils.getTag(params)==5){
			TopicBean topicBean=JsonUtils.parseToObjectBean(result, TopicBean.class);
			if (topicBean == null) {
				ToastUtils.show(this, R.string.common_request_exception);
				return;
			}
			// The fetched bean replaces the intent's bean, so the header and later shares use the
			// fetched data.
			bean=topicBean;
			ll_head.addView(headerView());
			titleBar.setText(bean.getTitle());
		}else{
			TopicDetailsBean obj=(TopicDetailsBean) params.get("obj");
			if(StringUtils.isEquals(obj.getReference_type(),"0")){
				sourceParasJson(result);
			}else if(StringUtils.isEquals(obj.getReference_type(),"1")){
				docParasJson(result);
			}
		}
	}

	/**
	 * 点击文档
	 * @param result
	 */
	private void docParasJson(String result) {
		DocDetailBean resultBean = JsonUtils.parseToObjectBean(result,DocDetailBean.class);
		if (resultBean != null) {
			ActivityUtils.startDocActivity(this, resultBean);
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}

	/**
	 * 点击数据包
	 * @param result
	 */
	private void sourceParasJson(String result){
		ScormCategoryBean resultBean = JsonUtils.parseToObjectBean(result,	ScormCategoryBean.class);
		if (resultBean != null) {
			// Client type "1" only shows a notice and stops. An entry that fails canShowDetail
			// gets the overdue notice. Only the remaining entries open the course screen, with 0
			// passed along.
			if(resultBean.getClient_type().equals("1")){
				ToastUtils.show(this,R.string.can_view_course_detail);
				return;
			}
			if (!resultBean.canShowDetail()) {
				ToastUtils.show(TopicDetailsActivity.this, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
				return;
			}
			ActivityUtils.startCourseActivity(this, resultBean, 0);
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}
	/***************************加载缓存数据************************************/
	@Override
	public List loadLocalCache() {
		// Topic details keep no local cache.
		return null;
	}
	@Override
	public void startParseJson(String result) {
		
	}
	@Override
	public void endParseJson(String result) {
		
	}

	// 重写父类的返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs pressBack, and false is returned for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
		}
		return false;
	}
	private void pressBack() {
		// After a share launch, MainActivity is started and the flag is cleared before this screen
		// finishes, so later back presses just finish the screen.
		if (isShare) {
			ActivityUtils.startActivity(this, MainActivity.class);
			isShare = false;
		}
		ActivityUtils.finishActivity(this);
	}
}
