/*
 * Search step before publishing a question. Each edit sends the typed text to
 * ask/my/findQuestionList and shows the matches plus a fixed "my question" entry with id "-1", or
 * only that entry when the text is empty. searchSeq stamps each request so that only the newest
 * reply reaches the list. The adapter shares requestHandle, so its requests come back to
 * onSuccess: tag 1 opens a question's details, and tag 2 stores the tag list and opens the publish
 * page.
 */
package com.pelvolix.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.adapter.AskAutoAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.business.ask.bean.LodingQuestionBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 *	发布问题：搜索页面
 */
@SuppressLint("HandlerLeak")
public class AskQuestionsSearchActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack {
	private BaseLoadRequestHandler requestHandle;
	private List<AskBean> list;
	private AskAutoAdapter adapter;
	private ListView searchList;
	private EditText search;
	private View baseView;
	/**
	 * Increased for every request and every clear. A reply is used only if the number captured
	 * when it was sent still matches. Example: typing "a" then "ab" sends requests 1 and 2, and a
	 * late reply to 1 is dropped.
	 */
	private int searchSeq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(this, R.layout.ask_activity_questions_search);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
		textChangedListener();
	}
	
	private void initWidget(){
		requestHandle = new BaseLoadRequestHandler(this, this);
		searchList = (ListView) findViewById(R.id.lv_search);
		search = (EditText) findViewById(R.id.tv_search);
		EmojiFilter.filtEmojiEditText(this, search);
		list = new ArrayList<>();
		adapter = new AskAutoAdapter(this, list, requestHandle);
	}
	
	private void textChangedListener(){
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtils.isEmpty(""+search.getText())) {
					requestSearch();
				}else {
					// Clearing also advances the counter, so a reply still pending for earlier
					// text cannot overwrite the reset list.
					searchSeq++;
					list.clear();
					list.add(new AskBean(ResourceUtils.getString(R.string.ask_my_question),"-1"));
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * 搜索后台数据
	 */
	private void requestSearch(){
		// Each request gets its own Handler that filters by sequence before handing the message to
		// the shared handler.
		final int seq = ++searchSeq;
		RequestTask.task(RequestTask.getUrl("ask/my/findQuestionList"), AskRequestParams.findQuestionList(StringUtils.changeYinHao("" + search.getText())), new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (seq == searchSeq) {
					handler.dispatchMessage(msg);
				}
				return true;
			}
		}));
	}
	
	/**
	 * A message with what 3 carries the JSON reply in obj, which becomes the list. What 4, 7 and 8
	 * leave only the fixed entry. The adapter is set again each time rather than notified.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				list.clear();
				list.addAll(JsonUtils.parseToObjectList((String)msg.obj, AskBean.class));
				list.add(new AskBean(ResourceUtils.getString(R.string.ask_my_question),"-1"));
				searchList.setAdapter(adapter);
				break;
				
			case 4:
			case 7:
			case 8:
				list.clear();
				list.add(new AskBean(ResourceUtils.getString(R.string.ask_my_question),"-1"));
				searchList.setAdapter(adapter);
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	@Override
	public View getBaseView() {
		return this.baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.activity_actionbar_ask_my_questions);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		if (MapUtils.isEmpty(params)) return;
		
		switch (MapParamsUtils.getTag(params)) {
		case 1:
			ActivityUtils.startActivity(this, AskQuestionDetailsActivity.class, JsonUtils.parseToObjectBean(response, AskBean.class));
			break;
			
		case 2:
			//先清空表
			LodingQuestionBean bean = JsonUtils.parseToObjectBean(response, LodingQuestionBean.class);
			// The stored AskTagBean table is emptied before saving, so it holds only the latest
			// list; the typed text is then passed as content_auto to the publish page, and this
			// page finishes.
			DataSupport.deleteAll(AskTagBean.class);
			DataSupport.saveAll(bean.getList());
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content_auto", ""+search.getText());
			map.put("serializeEntity", bean);
			ActivityUtils.startActivity(this, AskPublishQuestionsActivity.class, map);
			ActivityUtils.finishActivity(this);
			
			break;

		default:
			break;
		}
	}
}
