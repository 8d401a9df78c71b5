/*
 * Hosts a search screen made of a keyword box and a tab pager of three result fragments: content,
 * topic and expert. A search can start from the button or from the keyboard's search key. Either
 * way it hides the keyboard, shows the result layout and passes the trimmed keyword to every tab
 * fragment through requestData, so all tabs reload together. The page listener writes the selected
 * tab index into the static currentViewPagerPostion, and each fragment's scroll listener compares
 * that value with its own index before it shows or hides the shared toTopView. Tapping toTopView
 * scrolls all three lists back to the top.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QLaterLoadFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;

/**
 * 搜索
 */
public class QSearchActivity extends SimpleActivity implements TabsPagerCallBack {

	private EditText searchEdt;

	private SkinImageView backImg;

	private Button searchBtn;
	 
	private SimpleFragmentPagerAdapter tabAdapter;  

	/**
	 * Shared with the fragments: the index of the visible tab, written on each page change.
	 * Fragments 0, 1 and 2 toggle toTopView only while this equals their own index. Because the
	 * field is static, it keeps its last value when a new instance of this screen opens.
	 */
	public static int currentViewPagerPostion = 0;

	private View toTopView;

	private View baseView;

	@Override
	protected void initView() {
		searchEdt = (EditText) findViewById(R.id.searchEdt);
		backImg = (SkinImageView) findViewById(R.id.backImg);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		toTopView = findViewById(R.id.toTopView);
		
		EmojiFilter.filtEmojiEditText(mContext, searchEdt);
	}

	@Override
	protected void initEvent() {

		// 搜索按钮
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is trimmed, and a blank box still runs a search with an empty
				// keyword instead of being rejected.
				String keyWord = searchEdt.getText().toString().trim();
				if (StringUtils.isEmpty(keyWord)) {
					keyWord = "";
				}
				// baseView is assigned later in initEvent, but this code runs only on a click,
				// after initEvent has finished.
				InputMethodManagerUtils.hideSoftInput(mContext, baseView);
				// 显示搜索内容界面
				findViewById(R.id.resultLayout).setVisibility(View.VISIBLE);

				SimpleFragment[] childFragments = tabAdapter.getFragments();
				for (SimpleFragment fragment : childFragments) {
					// Each fragment gets its own map, so no fragment shares a parameter map with
					// another.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("keyWord", keyWord);
					((QLaterLoadFragment) fragment).requestData(params);
				}
			}
		});
		// 返回按钮
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		// 软键盘添加点击事件
		searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				int imeactionId = EditorInfo.IME_ACTION_SEARCH;
				// Only the keyboard's search action is handled here. Returning true consumes it,
				// while any other action returns false and keeps its default handling.
				if (actionId == imeactionId) {
					String positionStr = searchEdt.getText().toString().trim();
					if (StringUtils.isEmpty(positionStr)) {
						positionStr = "";
					}
					InputMethodManagerUtils.hideSoftInput(mContext, baseView);
					// 显示搜索内容界面
					findViewById(R.id.resultLayout).setVisibility(View.VISIBLE);

					SimpleFragment[] childFragments = tabAdapter.getFragments();
					for (SimpleFragment fragment : childFragments) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("keyWord", positionStr);
						((QLaterLoadFragment) fragment).requestData(params);
					}
					return true;
				}
				return false;
			}
		});

		// Tab标签采用公共库
		baseView = findViewById(R.id.baseView);
		// Built before BaseTabsPager, because setAdapter, the TabsPagerCallBack method this
		// activity supplies to the pager, returns this field.
		tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
				new SimpleTabBean(preStr(R.string.question_search_package_path), R.array.question_search_result_tab,
						R.array.question_search_result_class, R.array.question_search_resul_tag));

		BaseTabsPager tabs = new BaseTabsPager(baseView, this);
		tabs.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()) {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// The index is recorded before toTopView is hidden, so the new tab's next scroll
				// event decides again whether the view shows.
				currentViewPagerPostion = position;
				getToTopView().setVisibility(View.GONE);
			}
		});
		// 设置默认页

		tabs.setCurrentItem(0);

		// 顶部返回按钮
		toTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The casts rely on the adapter holding the content, topic and expert fragments at
				// indexes 0, 1 and 2.
				if (tabAdapter != null && tabAdapter.getFragments().length > 0) {
					((QSearchContentFragment) tabAdapter.getFragments()[0]).toTop();
					((QSearchTopicFragment) tabAdapter.getFragments()[1]).toTop();
					((QSearchExpertFragment) tabAdapter.getFragments()[2]).toTop();
				}
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_search_layout;
	}

	// 设置不同业务使用到的 Control
	@Override
	public SimpleControllerImpl getController() {
		// This screen has no controller of its own; each fragment creates its own
		// QSearchController.
		return null;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	public View getToTopView() {
		return toTopView;
	}
}
