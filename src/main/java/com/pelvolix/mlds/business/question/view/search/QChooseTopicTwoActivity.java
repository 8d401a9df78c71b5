/*
 * Lets a user applying to become an expert pick up to three topics, then submits them with the
 * content text and photos from the intent. List taps and chip removals edit oldSelect, selectList
 * and count together, and the search box refreshes the list through QAskQuestionController. The
 * confirm button posts to question/operateExpert with the form built by getSendAskImage. Only a
 * "success" code opens QJoinCheckActivity and closes both the expert form screen and this one.
 */
package com.pelvolix.mlds.business.question.view.search;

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
import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.question.adapter.search.QChooseTopicAdapter;
import com.pelvolix.mlds.business.question.adapter.search.QSelectTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.question.QJoinCheckActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinspecialistActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.DelayedEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 
 * Class: QChooseTopicTwoActivity
 * Description: 成为专家提交页面的选取的话题
 * Type: Activity
 *
 */

public class QChooseTopicTwoActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, RecyclerViewOnclickInterface,
		LoadRequesHandlerCallBack {

	/**
	 * Built in initdatas with the same tag string as the question topic picker. It is used here
	 * for list loading, search and getSelectTagIds.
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
	 * Picked topics in order. The chip strip and the submitted topic ids come from it, and
	 * selectList and count must mirror it.
	 */
	private ArrayList<QTopicBean> oldSelect;

	private DelayedEditText evItem;
	private QSelectTopicAdapter qSelectTopicAdapter;
	private BaseLoadRequestHandler baseLoadRequestHandler;
	private ShareBean shareQuestionBean;
	private FileCache cache;
	private String shareName = "question.jpg";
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
			// mastSelectTopic blocks sending until at least one topic is picked. The intent's
			// content goes up as the advantage field.
			if (mastSelectTopic()) {
				RequestSendAsk(qAskQuestionController.getSelectTagIds(oldSelect),
						 content, 
						baseLoadRequestHandler, MapParamsUtils
								.callbackTag(3), imagePathList);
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
		// initdatas writes to tvTitle and selectView, so it needs these lookups done first.
		initdatas();
	}

	@Override
	protected void initEvent() {

		btSure.setOnClickListener(QChooseTopicTwoActivity.this);
		ivBack.setOnClickListener(QChooseTopicTwoActivity.this);
		mAllListView.setOnItemClickListener(QChooseTopicTwoActivity.this);
		EmojiFilter.filtEmojiEditText(mContext, evItem);
		// Typed text reaches Click with a null view, which always takes the search branch.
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
			// Only the images, title and content are read here. With no extras they stay null.
			imagePathList = (ArrayList<String>) getIntent().getExtras()
					.getSerializable("imagePathList");
			title = (String) getIntent().getExtras().get("title");
			content = (String) getIntent().getExtras().get("content");
		}
		oldSelect = new ArrayList<QTopicBean>();
		baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
		tvTitle.setText(ResourceUtils.getString(R.string.question_select));
		allList = new ArrayList<Object>();
		selectList = new HashMap<String, QTopicBean>();
		qAskQuestionController = new QAskQuestionController(this,
				"QChooseTopicActivity");
		qChooseTopicAdapter = new QChooseTopicAdapter(mActivity, allList,
				selectList);
		// The controller gets the list and adapter before requestListData, so the loaded topics
		// fill the list that is shown.
		qAskQuestionController.setUIDao(allList, qChooseTopicAdapter, baseView);
		qAskQuestionController.requestListData(
				qAskQuestionController.getDao(), true);
		qSelectTopicAdapter = new QSelectTopicAdapter(oldSelect, mContext, this);
		selectView.setLayoutManager(qAskQuestionController
				.getLinearLayoutManager(LinearLayoutManager.HORIZONTAL));
		selectView.setAdapter(qSelectTopicAdapter);
	}

	public List<Object> getList() {
		return allList;
	}

	public BaseAdapter getAdapter() {
		return qChooseTopicAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions run one ahead of allList, so row 1 is allList[0].
		QTopicBean bean = (QTopicBean) allList.get(position - 1);
		// 选取的个数是3个选中的话就拦截
		if (count == 3 && !selectList.containsKey(bean.getMy_id())) {
			ToastUtils.show(mContext, ResourceUtils
					.getString(R.string.qiestion_select_max));
			return;
		}
		if (selectList.containsKey(bean.getMy_id())) {
			// The bean is found in oldSelect by id and removed from both collections and the
			// counter together.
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
		// Scrolls the chip strip to the newest chip; for example, index 2 after a third pick.
		if (count >= 1) {
			selectView.smoothScrollToPosition(count - 1);
		}
	}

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

	/**
	 * Only emptiness is checked here; the upper limit of three is kept by onItemClick.
	 */
	public boolean mastSelectTopic() {
		// 圈子个数不能为0
		if (ListUtils.isEmpty(getSelectTopic())) {
			ToastUtils.show(mContext,
					ResourceUtils
							.getString(R.string.question_recom_empty_topic_hint));
			return false;
		}
		return true;
	}

	/**
	 * The callback tag is passed through, but onSuccess in this class does not read it.
	 */
	public void RequestSendAsk(final String topics,
			final String advantage, final BaseLoadRequestHandler baseLoadRequestHandler,
			Map<String,Object> callBackTag, ArrayList<String> imagePathList) {
		baseLoadRequestHandler.sendRequest(RequestTask.getUrl("question/operateExpert"),getSendAskImage(topics,advantage,imagePathList),callBackTag);
	}
	
	/**
	 * Builds the multipart form from the session id of the last stored UserBean, the advantage
	 * text, the topic ids, and one photoN part per image path.
	 */
	public static RequestParams getSendAskImage(String topics,String advantage,ArrayList<String> imagePathList){
		RequestParams params = new RequestParams();
		UserBean userBean = DataSupport.findLast(UserBean.class);
		params.put("sid", userBean.getSid());
		params.put("advantage", advantage);
		params.put("topics", topics);
		// 图片保存成功则上传保存目录下的图片，否则上传原路径的图片
		if (ImageViewUtils.saveTextIMage(imagePathList)) {
			if (!ListUtils.isEmpty(imagePathList)) {
				for (int i = 0; i < imagePathList.size(); i++) {
					// RequestParams.put with a File throws FileNotFoundException when the file is
					// missing. The catch skips that photo and keeps adding the rest.
					try {
						File file = new File(ImageViewUtils.getSaveAddress()+ "photo" + i + ".JPEG");
						params.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (!ListUtils.isEmpty(imagePathList)) {
				for (int i = 0; i < imagePathList.size(); i++) {
					try {
						File file = new File(imagePathList.get(i));
						params.put("photo" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return params;
	}

	@Override
	public void onSuccess(Map<String, Object> where, String result) {
		// Only a "success" code advances: the server msg is shown, the review screen opens, and
		// the stored expert form instance is finished along with this screen. Any other code only
		// shows msg and leaves the screen open for another try.
		if (StringUtils.isEquals(JsonUtils
						.getKeyResult(result, "code"), "success")) {
			ToastUtils.show(QChooseTopicTwoActivity.this, JsonUtils
					.getKeyResult(result, "msg"));
			//跳转至成为专家人工审核页面
			ActivityUtils.startActivity(mContext, QJoinCheckActivity.class);
			ActivityUtils.finishActivity(QJoinspecialistActivity.mQJoinspecialistActivity);
			ActivityUtils.finishActivity(QChooseTopicTwoActivity.this);
		} else {
			ToastUtils.show(QChooseTopicTwoActivity.this, JsonUtils
					.getKeyResult(result, "msg"));
		}
	}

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
		// The keyword is set before the refresh below so the reload uses it. The list then goes
		// back to its start and scrolls to the top.
		qAskQuestionController.updateDao(entity);
		qAskQuestionController.getBaseListView().setStartParams();
		allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
