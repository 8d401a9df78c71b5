/*
 * A search screen with a keyword box, a category picker, a keyword history list and a results
 * area, of which only one of empty, history or results is visible at a time. With category tag
 * "0", search() posts a "sys/search" request. The handler receives the reply as message 3, parses
 * it into SearchAllListBean and, if anything was found, fills the course, train and doc
 * controllers and saves the keyword. Any other tag opens a per-category activity from
 * getIntentClassName instead. History comes from KeyWordDB and is reloaded on resume while no
 * results are showing.
 */
package com.pelvolix.mlds.business.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.adapter.SearchHisAdapter;
import com.pelvolix.mlds.business.search.bean.SearchAllListBean;
import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.business.search.controller.CourseListController;
import com.pelvolix.mlds.business.search.controller.DocListController;
import com.pelvolix.mlds.business.search.controller.KeyWordDB;
import com.pelvolix.mlds.business.search.controller.TrainListController;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.scrollview.StickyScrollView;
import com.pelvolix.mlds.common.myview.textview.SearchTextSwitcher;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility", "InflateParams"})
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView historyLv;
	public TextView categoryTv;
	public EditText searchKey;
	private ImageView delBtn,search_btn;
	private View baseView,footerView;
	private SearchHisAdapter adapter;
	private LinearLayout emptyLayout;
	public  StickyScrollView allQuery;
	private PopupWindow categoryPopu;
	// The same list object backs the history adapter; it is refilled in place, so the adapter only
	// needs notifyDataSetChanged.
	private List<SearchKeyWord> keyWords;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 3 carries the search reply: the loader is dismissed, then the body is
			// parsed. Any other code goes to HanderCallBackUtils.
			switch (msg.what) {
				case 3:
					if (loadDialog != null) {loadDialog.loadDialogDismiss();}
					// Concatenating with "" turns obj into a string; a null obj becomes the text
					// "null".
					parseJson(msg.obj+"");
					break;
				default:
					HanderCallBackUtils.callBack(SearchActivity.this,loadDialog,msg);
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		baseView = InflaterUtils.inflater(this,R.layout.search_main_activity);
		setContentView(baseView);
		// Order matters: initView must find the widgets before initData tags categoryTv and before
		// listener attaches handlers to them.
		initView();
		initData();
		listener();
		initHistory();
		createDialog();
	}

	private void initData() {
		// Tag "0" means search all categories, the default that search() tests for.
		categoryTv.setTag("0");
	}

	private void initView() {
		categoryTv = (TextView) findViewById(R.id.search_more_btn);

		searchKey = (EditText) findViewById(R.id.input_search_edit);
		EmojiFilter.filtEmojiEditText(this, searchKey);

		delBtn = (ImageView) findViewById(R.id.del_search_btn);
		search_btn = (ImageView) findViewById(R.id.search_cancel);
		historyLv = (ListView) findViewById(R.id.lv_history_query);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

		allQuery = (StickyScrollView) findViewById(R.id.sticky_scroll_view);
		keyWords = new ArrayList<SearchKeyWord>();
	}

	private void listener() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		categoryTv.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		historyLv.setOnItemClickListener(this);
		searchKey.addTextChangedListener(new SearchTextSwitcher(
				new SearchTextSwitcher.ResponseActivity() {
					@Override
					public void responseInput(String str) {
						// The clear button is shown only while the box holds text.
						if (TextUtils.isEmpty(str)) {
							delBtn.setVisibility(View.GONE);
						} else {
							delBtn.setVisibility(View.VISIBLE);
						}
					}
				}));
	}

	private void initHistory() {
		initHistoryDB();
		initHistoryProperty();
		displayHistoryListView();
	}

	// Returns true when history is shown, false when the empty layout is shown instead.
	private boolean displayHistoryListView() {
		if (ListUtils.isEmpty(keyWords)) {
			dispalyDefaultLaout();
			return false;
		} else {
			dispalyHistoryLayout();
		}
		return true;
	}

	private void initHistoryDB() {
		// Clearing and re-adding keeps the list object the adapter holds.
		keyWords.clear();
		keyWords.addAll(KeyWordDB.findById());
	}

	private void initHistoryProperty() {
		// The footer carries the clear-history button and is added before setAdapter, which older
		// Android versions require.
		addListViewFooterView();
		adapter = new SearchHisAdapter(SearchActivity.this, keyWords);
		historyLv.setAdapter(adapter);
	}

	private void addListViewFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.search_his_list_item_footer,
				null,false);
		footerView.findViewById(R.id.search_footer).setOnClickListener(this);
		historyLv.addFooterView(footerView);
	}

	private void categoryPopupWindow() {
		View popupView = View.inflate(this, R.layout.search_pup_page, null);
		categoryPopu = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// Android versions.
		categoryPopu.setBackgroundDrawable(new BitmapDrawable());
		categoryPopu.setOutsideTouchable(true);
		categoryPopu.setTouchable(true);
		categoryPopu.setFocusable(true);
		categoryPopu.setAnimationStyle(android.R.style.Animation_Dialog);
		// Drops the popup below the category label, shifted 70 pixels left.
		categoryPopu.showAsDropDown(categoryTv, -70, 0);
	}

	// Shows the chosen category's title, closes the popup and hides the keyboard, then stores the
	// type code as the tag and changes the hint; categoryPopu must already exist.
	private void setCotegoryProperty(View view, int titleRes, String type, int hintRes) {
		categoryTv.setText(ResourceUtils.getString(titleRes));
		switchSearchType(view);
		categoryTv.setTag(type);
		searchKey.setHint(ResourceUtils.getString(hintRes));
	}

	private void switchSearchType(View view) {
		categoryPopu.dismiss();
		InputMethodManagerUtils.hideSoftInput(this, view);
	}

	private void search(View v) {
		InputMethodManagerUtils.hideSoftInput(this,v);
		// Checks run in order: network, then a non-blank keyword, then the category tag. A blank
		// or whitespace-only keyword only shows a toast.
		if (PhoneUtils.isNetworkOk(this)) {
			if (!StringUtils.isEmpty(searchKey.getText().toString().trim())) {
				if ("0".equals(categoryTv.getTag().toString())) {
					startRequest();
				} else {
					searchCategory();
				}
			} else {
				ToastUtils.show(SearchActivity.this, ResourceUtils.getString(R.string.search_key_empty));
			}
		} else {
			ToastUtils.show(SearchActivity.this,
					ResourceUtils.getString(R.string.common_network_wrong));
			// The loader is closed here because no request will be made to close it.
			if (loadDialog != null) {
				loadDialog.loadDialogDismiss();
			}
		}

	}

	private void parseJson(String resultjson) {
		SearchAllListBean searchBean = (SearchAllListBean) JsonUtils
				.parseToObjectBean(resultjson, SearchAllListBean.class);

		// The keyword is saved only when the total is positive; on zero the empty layout and a
		// toast are shown.
		if (getCount(searchBean) > 0) {

			new CourseListController(SearchActivity.this, baseView,
					searchBean.getCourse_list());
			new TrainListController(SearchActivity.this, baseView,
					searchBean.getTrain_list());
			new DocListController(SearchActivity.this, baseView,
					searchBean.getDoc_list());
			dispalyAllQueryResultLayout();
			KeyWordDB.save(searchKey.getText().toString().trim(),
					"" + categoryTv.getTag(),
					"" + categoryTv.getText());
		} else {
			dispalyDefaultLaout();
			ToastUtils.show(mActivity, R.string.search_empty);
		}
	}

	private int getCount(SearchAllListBean searchBean){
		// Sums totalRow over five lists, though only three feed controllers above. Example: 2
		// courses and 0 elsewhere gives 2, so results are shown. A null bean counts as 0.
		if (searchBean == null){
			return 0;
		}else{
			return 
			searchBean.getCourse_list().getTotalRow() + 
			searchBean.getDoc_list().getTotalRow() + 
			searchBean.getTrain_list().getTotalRow() + 
			searchBean.getQuestion_list().getTotalRow()+
			searchBean.getCommunity_list().getTotalRow();
		}
	}

	private void startRequest() {
		// Sends the tag and the trimmed keyword after StringUtils.changeYinHao; the reply arrives
		// at handler.
		RequestTask.task(RequestTask.getUrl("sys/search"),
				RequestParams.sendSearchMsgRequest(
						5,
								1,
								categoryTv.getTag().toString(),
								StringUtils.changeYinHao(searchKey.getText()
										.toString().trim())),
				handler);
	}

	private void searchCategory() {
		// The tag goes into both "type" and "searchType"; the keyword is saved to history after
		// the screen starts.
		Intent i = new Intent(this,getIntentClassName(categoryTv.getTag().toString()));

		i.putExtra("type", categoryTv.getTag().toString());
		i.putExtra("content", searchKey.getText().toString().trim());
		i.putExtra("category", categoryTv.getText().toString().trim());
		i.putExtra("searchType",categoryTv.getTag().toString());
		startActivity(i);
		KeyWordDB.save(searchKey.getText().toString().trim(),
				"" + categoryTv.getTag(),
				"" + categoryTv.getText());
	}

	public void searchClick(View v) {
	}

	// Maps category tags to result screens: "1" course, "2" train, "3" doc, "4" ask, "5"
	// community; anything else yields null. These codes differ from the ones NsearchViewLayout
	// uses.
	public Class getIntentClassName(String type){
		if(type.equals("1")){
			return MoreCourseActivity.class;
		}else if(type.equals("2")){
			return MoreTrainActivity.class;
		}else if(type.equals("3")){
			return MoreDocActivity.class;
		}else if(type.equals("4")){
			return MoreAskActivity.class;
		}else if(type.equals("5")){
			return MoreCommunityActivity.class;
		}else{
			return null;
		}
	}


	private void dispalyDefaultLaout() {
		emptyLayout.setVisibility(View.VISIBLE);
		historyLv.setVisibility(View.GONE);
		allQuery.setVisibility(View.GONE);
	}

	private void dispalyHistoryLayout() {
		historyLv.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		allQuery.setVisibility(View.GONE);
	}

	public void dispalyAllQueryResultLayout() {
		allQuery.setVisibility(View.VISIBLE);
		historyLv.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			ActivityUtils.finishActivity(SearchActivity.this);
			break;
		case R.id.search_more_btn:
			categoryPopupWindow();
			break;
		case R.id.search_footer:
			// Clears stored keywords and switches to the empty layout.
			KeyWordDB.delete();
			adapter.notifyDataSetChanged();
			dispalyDefaultLaout();
			break;
		case R.id.del_search_btn:
			searchKey.setText("");
			break;
		case R.id.search_cancel:
			search(v);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is reloaded only while results are hidden, so a keyword saved by a category
		// search shows up on return.
		if (allQuery.getVisibility() == View.GONE) {
			initHistoryDB();
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}
			displayHistoryListView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.lv_history_query) {
			// Tapping a history row restores its keyword, tag and category label but does not
			// start a search.
			if (!ListUtils.isEmpty(keyWords)) {
				SearchKeyWord keyword = keyWords.get(position);
				searchKey.setText(keyword.getKeyword());
				categoryTv.setTag(keyword.getType());
				categoryTv.setText(keyword.getCategory());
			}
		}
	}

}
