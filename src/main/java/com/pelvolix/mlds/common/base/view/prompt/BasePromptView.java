/*
 * Wraps one prompt layout, either inflated fresh or found in a page, and switches its spinner and
 * text through show, which always makes the view visible. The remembered status decides whether a
 * click reloads.
 */
package com.pelvolix.mlds.common.base.view.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;

/**
 * 页面提示视图：加载中 / 暂无数据 / 网络错误 / 服务错误。错误和空数据时点击提示页会回调 refresh 重新加载。
 */
public class BasePromptView implements View.OnClickListener {
	public static final int STATUS_LOAD = 1;
	public static final int STATUS_EMPTY = 2;
	public static final int STATUS_NETWORK_ERROR = 3;
	public static final int STATUS_SERVICE_ERROR = 4;

	private PromptOnclickCallBack callBack;
	/** 整个提示视图 */
	private View promptView;
	/** 提示内容区（可点击、可设背景） */
	private View layoutPrompt;
	private ProgressBar progressBar;
	private TextView promptTxt;
	private int status;

	/**
	 * 新建一个独立的提示视图，由调用者放进布局（或作为列表的空视图）
	 */
	public BasePromptView(Context context, PromptOnclickCallBack callBack) {
		this.callBack = callBack;
		// Inflated with no parent, so the layout's root layout params are not applied until the
		// caller adds it somewhere.
		promptView = LayoutInflater.from(context).inflate(R.layout.common_prompt_view, null);
		init();
	}

	/**
	 * 使用 baseView 中的提示视图（R.id.promptView）；布局里没有时把提示视图加到 baseView 中
	 */
	public BasePromptView(Context context, PromptOnclickCallBack callBack, View baseView) {
		this.callBack = callBack;
		promptView = baseView.findViewById(R.id.promptView);
		if (promptView == null) {
			// Inflated against baseView so its layout params fit it, then added as the last child;
			// baseView must be a ViewGroup, or the cast throws.
			promptView = LayoutInflater.from(context).inflate(R.layout.common_prompt_view, (ViewGroup) baseView, false);
			((ViewGroup) baseView).addView(promptView);
		}
		init();
	}

	private void init() {
		layoutPrompt = promptView.findViewById(R.id.layout_prompt);
		progressBar = (ProgressBar) promptView.findViewById(R.id.promptProgress);
		promptTxt = (TextView) promptView.findViewById(R.id.promptTxt);
		layoutPrompt.setOnClickListener(this);
		// Every new prompt starts visible in the loading state, so clicks are ignored until a
		// result is shown.
		displayLoad();
	}

	/** 加载中 */
	public void displayLoad() {
		show(STATUS_LOAD, true, R.string.common_prompt_loading);
	}

	/** 暂无数据 */
	public View displayEmpty() {
		show(STATUS_EMPTY, false, R.string.common_prompt_empty);
		return promptView;
	}

	/**
	 * 特定页面的暂无数据提示
	 * @param tag 列表所在页面的类名；讨论页（…DisView）提示暂无讨论
	 */
	public void displayCustomEmpty(String tag) {
		// Matched by suffix, so any tag ending in DisView, such as "CourseDisView", gets the
		// discussion text; a null tag falls back to the plain empty text.
		if (tag != null && tag.endsWith("DisView")) {
			show(STATUS_EMPTY, false, R.string.common_prompt_empty_dis);
		} else {
			displayEmpty();
		}
	}

	/** 网络错误 */
	public void displayNetworkError() {
		show(STATUS_NETWORK_ERROR, false, R.string.common_prompt_network_error);
	}

	/** 服务错误 */
	public void displayServiceError() {
		show(STATUS_SERVICE_ERROR, false, R.string.common_prompt_service_error);
	}

	/** 显示或隐藏提示视图（View.VISIBLE / View.GONE） */
	public void displayLayout(int visibility) {
		// Changes visibility only; the status stays, so a hidden error prompt still reloads if it
		// is shown and clicked again.
		promptView.setVisibility(visibility);
	}

	private void show(int status, boolean loading, int textId) {
		this.status = status;
		promptView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		promptTxt.setText(textId);
	}

	public View getPromptView() {
		return promptView;
	}

	public View getLayoutPrompt() {
		return layoutPrompt;
	}

	public void setViewBackgroundColor(int color) {
		promptView.setBackgroundColor(color);
	}

	@Override
	public void onClick(View v) {
		// While loading a click does nothing; otherwise the page reloads.
		if (status == STATUS_LOAD || callBack == null) {
			return;
		}
		// Saved before displayLoad overwrites status, so refresh receives the state the user
		// clicked, e.g. STATUS_NETWORK_ERROR, while the view already shows loading.
		int clickedStatus = status;
		displayLoad();
		callBack.refresh(clickedStatus);
	}
}
