/*
 * Lets the user pick up to three topics and then either posts a question or shares an existing
 * item under those topics. initView finds the views and calls initdatas, which reads the intent
 * extras, builds the selection state and has QAskQuestionController load topics into allList
 * through QChooseTopicAdapter. Taps on list rows and on the horizontal chip strip both edit one
 * selection held in oldSelect, selectList and count, which must change together. The confirm
 * button sends a share request (tag 1) or an ask request (tag 3). A "success" or "wait" reply
 * closes the screen and flags other screens to refresh.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QChooseTopicAdapter;
import com.pelvolix.mlds.business.question.adapter.search.QSelectTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.home.QAllQuestionBaseFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.DelayedEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class: QChooseTopicActivity Description: 发表提问，选取圈子 Type: Activity
 * 
 */

public class QChooseTopicActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, RecyclerViewOnclickInterface,
		LoadRequesHandlerCallBack {

	/**
	 * Loads the topic list, applies the search keyword and sends the requests. It is created in
	 * initdatas.
	 */
	private QAskQuestionController qAskQuestionController;
	// 已选取的圈子个数
	private int count;
	private TextView tvTitle;
	// 选取的分类集合
	private HashMap<String, QTopicBean> selectList;
	private List<Object> allList;
	private QChooseTopicAdapter qChooseTopicAdapter;
	private PullToRefreshListView allRefreshListView;
	private ListView mAllListView;
	// 提问内容
	private String content;
	// 提问标题
	private String title;
	// 提问图片路径
	private ArrayList<String> imagePathList;

	private ImageView ivBack;
	private Button btSure;
	private RecyclerView selectView;

	/**
	 * Selected topics in the order picked. It feeds the chip strip and getSelectTagIds, must hold
	 * exactly the beans keyed in selectList, and count must equal its size.
	 */
	private ArrayList<QTopicBean> oldSelect;

	private DelayedEditText evItem;
	private QSelectTopicAdapter qSelectTopicAdapter;
	private BaseLoadRequestHandler baseLoadRequestHandler;
	// 分享额外的属性
	private ShareBean shareQuestionBean;
	private FileCache cache;
	/**
	 * Fixed file name, so saveBitmapFile and getHeadPath refer to the same cached picture.
	 */
	private String shareName = "question.jpg";
	/**
	 * Read with Bundle.getBoolean, so it is false when the extra is absent. It only switches the
	 * second and third arguments of the ask request.
	 */
	private boolean isExpertShare;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backImg: {
			ActivityUtils.finishActivity(this);
		}
			break;
		case R.id.sendBtn: {// 确定按钮点击
			// Nothing is sent unless the controller's selection check passes.
			if (qAskQuestionController.mastSelectTopic()) {
				// A share bean from the intent turns the confirm action into a share request;
				// otherwise the question itself is posted.
				if(shareQuestionBean!=null){
					try{
					cache = new FileCache(mContext);
					// 通过图片加载器获取到bitmap
					Bitmap bitmap = ZXYApplication.imageLoader.loadImageSync(shareQuestionBean.getBd_pic());
					cache.saveBitmapFile(bitmap, shareName);
					// 获取固定路径先调用下
					cache.getFile(shareName);
					qAskQuestionController.RequestQuestionShare(shareQuestionBean
							.getShareQuestionTitle(), shareQuestionBean
							.getBd_text(), shareQuestionBean.getShareType(),
							shareQuestionBean.getId(), qAskQuestionController.getSelectTagIds(oldSelect),
							shareQuestionBean.getBd_pic(), baseLoadRequestHandler,
							MapParamsUtils.callbackTag(1),cache.getHeadPath(shareName),
							shareQuestionBean.getTitle());
					}catch(Exception e){
						// If loading, saving or the first request throws, the same share request
						// is sent again with a null local image path, so the share still goes out
						// without the cached picture.
						e.printStackTrace();
						qAskQuestionController.RequestQuestionShare(shareQuestionBean
								.getShareQuestionTitle(), shareQuestionBean
								.getBd_text(), shareQuestionBean.getShareType(),
								shareQuestionBean.getId(), qAskQuestionController.getSelectTagIds(oldSelect),
								shareQuestionBean.getBd_pic(), baseLoadRequestHandler,
								MapParamsUtils.callbackTag(1),null,
								shareQuestionBean.getTitle());
					}
				} else {
					// Topic ids are sent in pick order, together with the title, content and image
					// paths taken from the intent. isExpertShare only changes two fixed arguments;
					// for example, false gives "" and "1".
					qAskQuestionController.RequestSendAsk(
							qAskQuestionController.getSelectTagIds(oldSelect),isExpertShare?"123":"",isExpertShare?"2":"1", content, title,
							baseLoadRequestHandler, MapParamsUtils.callbackTag(3), imagePathList);
				}
			}
		}
			break;
		}
	}

	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();
		tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);
		ivBack = (ImageView) findViewById(R.id.backImg);
		btSure = (Button) findViewById(R.id.sendBtn);
		evItem = (DelayedEditText) findViewById(R.id.etSearch);
		selectView = (RecyclerView) baseView.findViewById(R.id.selectItem);
		// initdatas sets text on tvTitle and binds selectView, so it must run after these lookups.
		initdatas();
	}

	@Override
	protected void initEvent() {

		btSure.setOnClickListener(QChooseTopicActivity.this);
		ivBack.setOnClickListener(QChooseTopicActivity.this);
		mAllListView.setOnItemClickListener(QChooseTopicActivity.this);
		EmojiFilter.filtEmojiEditText(mContext, evItem);
		// Typed text is routed through Click with a null view, which always lands in the search
		// branch.
		evItem.setOnTextChangerListener(new DelayedEditText.onTextChangerListener() {

			@Override
			public void onTextChanger(String text) {
				Click(null, evItem.getText().toString(), 0);
			}

			@Override
			public void onTextSize(int size) {

			}

		});

	}

	private void initdatas() {
		// 获取intent上的额外信息
		if (getIntent().getExtras() != null) {
			// With no extras at all, title, content and imagePathList stay null and isExpertShare
			// stays false.
			imagePathList = (ArrayList<String>) getIntent().getExtras()
					.getSerializable("imagePathList");
			title = (String) getIntent().getExtras().get("title");
			content = (String) getIntent().getExtras().get("content");
			isExpertShare = getIntent().getExtras().getBoolean("isExpertShare");
			if(getIntent().getSerializableExtra("serializeEntity")!=null){
				shareQuestionBean = (ShareBean) getIntent().getSerializableExtra("serializeEntity");
			}
		}
		// oldSelect must exist before the chip adapter is built below, because the adapter is
		// constructed around it.
		oldSelect = new ArrayList<QTopicBean>();
		baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
		tvTitle.setText(ResourceUtils.getString(R.string.question_select));
		allList = new ArrayList<Object>();
		selectList = new HashMap<String, QTopicBean>();
		qAskQuestionController = new QAskQuestionController(this,
				"QChooseTopicActivity");
		qChooseTopicAdapter = new QChooseTopicAdapter(mActivity, allList,
				selectList);
		// The controller gets allList and the adapter before requestListData, so the loaded topics
		// land in the list that is shown.
		qAskQuestionController.setUIDao(allList, qChooseTopicAdapter, baseView);
		qAskQuestionController.requestListData(
				qAskQuestionController.getDao(), true);
		qSelectTopicAdapter = new QSelectTopicAdapter(oldSelect, mContext, this);
		selectView.setLayoutManager(qAskQuestionController
				.getLinearLayoutManager(LinearLayoutManager.HORIZONTAL));
		selectView.setAdapter(qSelectTopicAdapter);
		// The same button is relabelled for the share path that onClick takes when
		// shareQuestionBean is set.
		if(shareQuestionBean!=null){
			btSure.setText(ResourceUtils.getString(R.string.question_share));
		}
	}

	public List<Object> getList() {
		return allList;
	}

	public BaseAdapter getAdapter() {
		return qChooseTopicAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions run one ahead of allList, so row 1 maps to allList[0].
		QTopicBean bean = (QTopicBean) allList.get(position - 1);
		// 选取的个数是3个选中的话就拦截
		if (count == 3 && !selectList.containsKey(bean.getMy_id())) {
			ToastUtils.show(mContext, ResourceUtils
					.getString(R.string.qiestion_select_max));
			return;
		}
		if (selectList.containsKey(bean.getMy_id())) {
			// Removal finds the bean in oldSelect by id, then clears it from both collections and
			// the counter together so they stay in step.
			for (int i = 0; i < oldSelect.size(); i++) {
				if (oldSelect.get(i).getMy_id().equals(bean.getMy_id())) {
					oldSelect.remove(i);
					selectList.remove(bean.getMy_id());
					qSelectTopicAdapter.notifyItemRemoved(position);
					qSelectTopicAdapter.notifyDataSetChanged();
					qChooseTopicAdapter.notifyDataSetChanged();
					showSelectView();
					count--;
					break;
				}
			}
		} else {
			selectList.put(bean.getMy_id(), bean);
			qChooseTopicAdapter.notifyDataSetChanged();
			oldSelect.add(bean);
			// 圈子数量增加1
			count++;
			// The chip adapter is normally set in initdatas. When it exists, only the newly
			// appended last chip is announced.
			if (qSelectTopicAdapter == null) {
				qSelectTopicAdapter = new QSelectTopicAdapter(oldSelect,
						mContext, this);
				selectView.setLayoutManager(qAskQuestionController
						.getLinearLayoutManager(LinearLayoutManager.HORIZONTAL));
				selectView.setAdapter(qSelectTopicAdapter);
				showSelectView();
			} else {
				qSelectTopicAdapter.notifyItemInserted(oldSelect.size() - 1);
				showSelectView();
			}
		}
		// Scrolls the chip strip to the newest chip; for example, with two picked it scrolls to
		// index 1. This is skipped when nothing is selected.
		if (count >= 1) {
			selectView.smoothScrollToPosition(count - 1);
		}
	}

	/**
	 * Hides the chip strip whenever the selection is empty.
	 */
	private void showSelectView() {
		if (ListUtils.isEmpty(oldSelect)) {
			selectView.setVisibility(View.GONE);
		} else {
			selectView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void Click(View view, String entity, int position) {
		if (view != null && entity.equals("enter")) {
			selectList.remove(oldSelect.get(position).getMy_id());
			oldSelect.remove(position);
			qSelectTopicAdapter.notifyItemRemoved(position);
			qChooseTopicAdapter.notifyDataSetChanged();
			showSelectView();
			count--;
		} else {
			reshListView(entity);
		}
	}

	@Override
	public void onSuccess(Map<String, Object> where, String result) {
		// Both "success" and "wait" codes count as done: the screen returns RESULT_OK, closes, and
		// sets the static refresh flags so the listed screens reload. Tag 1 (share) shows a fixed
		// success text; other tags show the server's msg.
		if (result != null
				&& StringUtils.isEquals(JsonUtils
						.getKeyResult(result, "code"), "success")) {
			if (MapParamsUtils.getTag(where)==1) {
				ToastUtils.show(
						QChooseTopicActivity.this,
						ResourceUtils
								.getString(R.string.question_send_success));
			} else {
				ToastUtils.show(QChooseTopicActivity.this, JsonUtils
						.getKeyResult(result, "msg"));
			}
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(QChooseTopicActivity.this);
			QHomeAttentionFragment.inTimeRefreshTAG = true;
			QAllQuestionBaseFragment.inTimeRefreshTAG = true;
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
		}else if(result != null
				&& StringUtils.isEquals(JsonUtils
						.getKeyResult(result, "code"), "wait")){
			if (MapParamsUtils.getTag(where)==1) {
				ToastUtils.show(
						QChooseTopicActivity.this,
						ResourceUtils
								.getString(R.string.question_send_success));
			} else {
				ToastUtils.show(QChooseTopicActivity.this, JsonUtils
						.getKeyResult(result, "msg"));
			}
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(QChooseTopicActivity.this);
			QHomeAttentionFragment.inTimeRefreshTAG = true;
			QAllQuestionBaseFragment.inTimeRefreshTAG = true;
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
		} else {
			// Any other reply, including a null result, keeps the screen open. The share path
			// shows a fixed error text and other tags show the server's msg.
			if (MapParamsUtils.getTag(where)==1) {
				ToastUtils.show(
						QChooseTopicActivity.this,
						ResourceUtils
								.getString(R.string.question_send_error));
			} else {
				ToastUtils.show(QChooseTopicActivity.this, JsonUtils
						.getKeyResult(result, "msg"));
			}
		}
	}

	/**
	 * Returns the field itself, so callers see and can change the same list the chips show.
	 */
	public List<QTopicBean> getSelectTopic() {
		return oldSelect;
	}

	/**
	 * 根据搜索内容进行刷新数据
	 * 
	 * @param entity
	 *            搜索内容
	 */
	private void reshListView(String entity) {
		// The keyword is set on the controller first so the refresh started below queries with it.
		// The list is then reset to its start and scrolled to the top.
		qAskQuestionController.updateDao(entity);
		qAskQuestionController.getBaseListView().setStartParams();
		allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Starts a pull-from-start refresh without the scroll animation.
		allRefreshListView.setRefreshing(false);
		mAllListView.setSelection(0);
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_choose_topic;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

}
