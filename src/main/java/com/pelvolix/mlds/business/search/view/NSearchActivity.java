/*
 * Search page that switches between three panels: saved keyword history, an empty layout and
 * whole-site results. Each display method shows exactly one of them. categoryTv's tag holds the
 * chosen category, set from intent extras or the category popup. When the user searches, the
 * trimmed keyword is saved to KeyWordDB. A tag of "0" then runs a whole-site search whose reply
 * comes back to onSuccess; any other tag opens NewSearchContentActivity. initEvent wires views
 * that initView looks up, so it must run after initView.
 */
package com.pelvolix.mlds.business.search.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.adapter.SearchHisAdapter;
import com.pelvolix.mlds.business.search.bean.NewSearchAllListBean;
import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.business.search.controller.KeyWordDB;
import com.pelvolix.mlds.business.search.controller.NewSearchController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.SearchTextSwitcher;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：搜索页
 */
public class NSearchActivity extends SimpleActivity implements LoadRequesHandlerCallBack
{
	/**
	 * Created in initView with this activity; it runs the whole-site search and answers getcount
	 * and searchClick.
	 */
	private NewSearchController newSearchController;
	

	// 搜索类别
	public TextView categoryTv;

	/**
	 * 输入内容框
	 */
	public EditText searchKey;

	/**
	 * 清空按钮
	 */
	private ImageView delBtn;

	/**
	 * 关键字Adapter
	 */
	private SearchHisAdapter adapter;

	/**
	 * 关键字实体
	 */
	private List<SearchKeyWord> keyWords;

	/**
	 * Its rows come from keyWords through the adapter, and it carries a footer whose search_footer
	 * view clears the history.
	 */
	private ListView historyLv;

	/**
	 * 底部View
	 */
	private View footerView;

	/**
	 * 空View
	 */
	private LinearLayout emptyLayout;

	/**
	 * 类别选择Popup
	 */
	private PopupWindow categoryPopu;

	/**
	 * 搜索按钮
	 */
	private ImageView search_btn;
	
	/**
	 * All click listeners point at this activity's onClick, which dispatches on the view id.
	 */
	@Override
	protected void initEvent() {
		categoryTv.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		// On each text change reported by SearchTextSwitcher, the clear button is shown only while
		// the box has text.
		searchKey.addTextChangedListener(new SearchTextSwitcher( new SearchTextSwitcher.ResponseActivity() {
			@Override
			public void responseInput(String text) {
				if (TextUtils.isEmpty(text)) {
					// 隐藏清空button
					delBtn.setVisibility(View.GONE);
				} else {
					// 显示清空button
					delBtn.setVisibility(View.VISIBLE);
				}
			}
		}));
		
		historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guard so that only item clicks from the history list are handled.
                if (parent.getId() != R.id.lv_history_query) {
                    return;
                }

                if (ListUtils.isEmpty(keyWords)) {
                    return;
                }

                // Picking a history entry only fills the input box; the user still has to press
                // search.
                SearchKeyWord keyword = keyWords.get(position);
                searchKey.setText(keyword.getKeyword());
            }
        });
	}
	/**
	 * The lookups use baseView, which is expected to be set by the time super.initView returns.
	 */
	@Override
	protected void initView() {
		super.initView();
		categoryTv = (TextView) baseView.findViewById(R.id.search_more_btn);
		searchKey = (EditText) baseView.findViewById(R.id.input_search_edit);
		  // Attaches the emoji filter to the search input box.
		  EmojiFilter.filtEmojiEditText(this,searchKey);
		delBtn = (ImageView) baseView.findViewById(R.id.del_search_btn);
		search_btn = (ImageView)baseView.findViewById(R.id.search_cancel);
		historyLv = (ListView) baseView.findViewById(R.id.lv_history_query);
		emptyLayout = (LinearLayout) baseView.findViewById(R.id.layout_empty);
		allQuery = (NsearchViewLayout) baseView.findViewById(R.id.new_sticky_scroll_view);
		newSearchController = new NewSearchController(this);
		requestHandler = new BaseLoadRequestHandler(this, this);
		// keyWords and requestHandler are created before initHistory, because initHistory fills
		// the list and builds the adapter on it.
		keyWords = new ArrayList<SearchKeyWord>();
		initHistory();
	}
	
	/**
	 * 类别选择列表
	 */
	private void categoryPopupWindow()
	{
		// Each call builds a new popup and replaces categoryPopu, so setCotegoryProperty dismisses
		// the most recent one.
		View categoryView = View.inflate(this, R.layout.search_pup_page, null);
		categoryPopu = new PopupWindow(categoryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The background drawable, together with outside touchability, lets a tap outside the
		// popup dismiss it.
		categoryPopu.setBackgroundDrawable(new BitmapDrawable());
		categoryPopu.setOutsideTouchable(true);
		categoryPopu.setTouchable(true);
		categoryPopu.setFocusable(true);
		categoryPopu.setAnimationStyle(android.R.style.Animation_Dialog);
		// The popup drops below categoryTv, shifted 70 pixels to the left with no vertical offset.
		categoryPopu.showAsDropDown(categoryTv, -70, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.back_btn://返回
			ActivityUtils.finishActivity(this);
			break;
		case R.id.search_more_btn:// 搜索类别
			categoryPopupWindow();
			break;
		case R.id.del_search_btn:// 清除文本框内容
			searchKey.setText("");
			break;
		case R.id.search_cancel: // 搜索
			try {
				if (PhoneUtils.isNetworkOk(this)) { // 检查网络
					InputMethodManagerUtils.hideSoftInput(this, v); // 隐藏输入法
					if (!StringUtils.isEmpty(searchKey.getText().toString().trim())) {
						// The keyword is saved with the category tag and label before branching,
						// so both kinds of search enter the history.
						KeyWordDB.save(searchKey.getText().toString().trim(), categoryTv.getTag() + "", categoryTv.getText() + "");
						
						// A tag of "0" means the whole-site search, handled on this page. Its
						// result arrives asynchronously in onSuccess.
						if("0".equals(categoryTv.getTag().toString())){//全站搜索
							newSearchController.searchAll(categoryTv.getTag().toString(), StringUtils.changeYinHao(searchKey.getText().toString().trim()), requestHandler);
							
						}else{//其他搜索
							// Other categories go to NewSearchContentActivity with the category
							// code as "type", its label as "title" and the processed keyword as
							// "content".
							Bundle bundle = new Bundle();
							bundle.putString("type", categoryTv.getTag().toString());
							bundle.putString("title", categoryTv.getText().toString());
							bundle.putString("content", StringUtils.changeYinHao(searchKey.getText().toString().trim()));
							
							ActivityUtils.startActivity(this, NewSearchContentActivity.class, bundle);
						}
					} else { // 提示输入搜索内容
						ToastUtils.show(this, ResourceUtils.getString(R.string.search_key_empty));
					}
				} else { // 网络验证
					ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
	
		case R.id.search_footer:
			// 清空列表数据
			KeyWordDB.delete();
			adapter.notifyDataSetChanged();
			// 显示默认布局
			dispalyDefaultLaout();
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 全站搜索的更多
	 * @param v
	 */
	public void searchClick(View v){
		// Errors from the controller are printed and swallowed, so a failing click does nothing
		// visible.
		try {
			newSearchController.searchClick(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 * Description：修改分类
	 * @param v
	 * @param tagName 标题
	 * @param tag 标示
	 * @param hintName 提示名称
	 */
	public void setCotegoryProperty(View v, int tagName, String tag, int hintName){
		categoryTv.setText(ResourceUtils.getString(tagName));
		// categoryPopu is only assigned in categoryPopupWindow, so this must follow opening the
		// popup or dismiss fails on null.
		categoryPopu.dismiss();
		InputMethodManagerUtils.hideSoftInput(this, v); // 隐藏输入法
		// The tag set here is the category code that the search branch later compares with "0" and
		// sends as "type".
		categoryTv.setTag(tag);
		// 搜索文本输入框提示文字
		searchKey.setHint(ResourceUtils.getString(hintName));
	}
	
	/**
	 * 初始化搜索历史记录ListView属性
	 */
	private void initHistoryProperty(){
		// 底部ListViewFooter
		addListViewFooterView();
		// The adapter reads the keyWords list itself, so changes made by initHistoryDB show after
		// a notify.
		adapter = new SearchHisAdapter(this, keyWords);
		historyLv.setAdapter(adapter);
	}
	
	/**
	 * 添加ListView的底部View
	 */
	private void addListViewFooterView(){
		// The footer inflates without a parent; its search_footer child is routed to onClick and
		// handled by the clear-history case.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.search_his_list_item_footer, null, false);
		footerView.findViewById(R.id.search_footer).setOnClickListener(this);
		historyLv.addFooterView(footerView);
	}
	
	/**
	 * 初始化搜索类别
	 */
	private void initHistory(){
		// 检查分类
		if(null != getIntent().getExtras()){
			categoryTv.setTag(getIntent().getExtras().getString("searchType"));
			categoryTv.setText(getIntent().getExtras().getString("searchTitle"));
		}else{// 默认全站搜索
			categoryTv.setTag("0");
			categoryTv.setText(ResourceUtils.getString(R.string.search_all));
		}
		// 初始化搜索历史关键字
		initHistoryDB();
		// 初始化搜索历史记录ListView属性
		initHistoryProperty();
		
		displayHistoryListView();
	}
	
	/**
	 * 进入Activity初始化列表
	 */
	private boolean displayHistoryListView() {
		if (ListUtils.isEmpty(keyWords)) {
			// 隐藏ListView显示默认值
			dispalyDefaultLaout();

			return false;
		} else {
			// 显示ListView 隐藏默认布局
			dispalyHistoryLayout();
			return true;
		}
	}

	/**
	 * 显示历史记录布局
	 */
	private void dispalyHistoryLayout() {
		historyLv.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		allQuery.setVisibility(View.GONE);
	}

	/**
	 * 显示默认布局
	 */
	private void dispalyDefaultLaout() {
		emptyLayout.setVisibility(View.VISIBLE);
		historyLv.setVisibility(View.GONE);
		allQuery.setVisibility(View.GONE);
	}

	private NsearchViewLayout allQuery;

	/**
	 * 
	 * Description：显示查询结果
	 */
	public void dispalyAllQueryResultLayout(){
		allQuery.setVisibility(View.VISIBLE);
		historyLv.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化本地搜索关键字
	 */
	private void initHistoryDB() {
		// Clearing first keeps a reload from duplicating entries that are already in the list.
		keyWords.clear();
		keyWords.addAll(KeyWordDB.findById());
	}

	@Override
	public int getLayout() {
		return R.layout.new_search_main_activity;
	}

	/**
	 * 获取新搜索的控制器
	 */
	public NewSearchController getNewSearchController()
	{
		return newSearchController;
	}
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
    /**
     * Built in initView with this activity as the callback, so whole-site search replies arrive in
     * onSuccess.
     */
    private BaseLoadRequestHandler requestHandler;
	@Override
	 public void onSuccess(Map<String, Object> param, String result) {
		try {
			NewSearchAllListBean queryBean = JsonUtils.parseToObjectBean(result, NewSearchAllListBean.class);
			// getcount decides whether the reply has anything to show. For example, a false result
			// leads to the no-data toast and the empty layout.
			boolean flag = newSearchController.getcount(queryBean);
			if(flag){
				// The keyword is read again from the input box when the reply arrives, so text
				// edited during the request is what updateView receives.
				allQuery.updateView(queryBean, StringUtils.changeYinHao(searchKey.getText().toString().trim()));
				dispalyAllQueryResultLayout();
			}else{
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.no_query_corresponding_data));
				dispalyDefaultLaout();
			}
		} catch (JSONException e) {
			dispalyDefaultLaout();
			e.printStackTrace();
		}
	}
}
