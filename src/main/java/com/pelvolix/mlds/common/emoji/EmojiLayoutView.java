/*
 * Wires an emoji input bar whose views already sit inside a page layout: a text box, a send
 * button, an emoji/keyboard toggle button and a hidden emoji grid. The constructor looks up the
 * views, fills the grid and registers this object as the click handler for every control. The only
 * state is the toggle button's tag, which records whether the panel is open. The send click goes
 * to the listener, so the caller reads the text through getContentText. The caller calls
 * emojifinish after sending to close both the panel and the keyboard.
 */
package com.pelvolix.mlds.common.emoji;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 带表情的输入栏：在页面布局（baseView）里找到输入栏的控件（布局见 common_emoji_input_layout，
 * 页面可直接 include 它），处理表情面板与软键盘的切换，点表情把 "[名字]" 加到输入框，
 * 点发送交给 IEmojiSendOnClickListener。
 */
public class EmojiLayoutView implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 表情按钮的 tag：0 表情面板收起，1 表情面板显示 */
	private static final int PANEL_HIDDEN = 0;
	/**
	 * onClick reads these two tag values to decide which way the toggle button switches.
	 */
	private static final int PANEL_SHOWN = 1;

	private final Activity activity;
	private final IEmojiSendOnClickListener listener;

	private final LinearLayout inputLayout;
	private final EditText contentText;
	private final Button sendBtn;
	private final ImageView expressionChange;
	private final LinearLayout expressionLayout;
	private final List<ExpressionBean> expressionList;

	/**
	 * baseView must contain all six ids; findViewById gives null for a missing one, and the first
	 * call on that view then throws NullPointerException. The tag is set here so the Integer casts
	 * in onClick always find a value.
	 */
	public EmojiLayoutView(Activity activity, View baseView, IEmojiSendOnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
		inputLayout = (LinearLayout) baseView.findViewById(R.id.send_input);
		contentText = (EditText) baseView.findViewById(R.id.comments_input_editView);
		sendBtn = (Button) baseView.findViewById(R.id.send_comments);
		expressionChange = (ImageView) baseView.findViewById(R.id.tool);
		expressionLayout = (LinearLayout) baseView.findViewById(R.id.layout_tool);
		GridView gridView = (GridView) baseView.findViewById(R.id.gv_tool);

		EmojiFilter.filtEmojiEditText(activity, contentText);
		// The grid and onItemClick share this one list, so a grid position indexes the matching
		// bean; its texts have the "[name]" form.
		expressionList = EmojiResUtils.initMmojiResBeanList();
		gridView.setAdapter(new ExpressionAdapter(activity, expressionList));
		gridView.setOnItemClickListener(this);

		expressionChange.setTag(PANEL_HIDDEN);
		expressionChange.setOnClickListener(this);
		contentText.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == sendBtn) {
			if (listener != null) {
				listener.emojiOnClick(v);
			}
		} else if (v == expressionChange) {
			// Each press flips the state. Hidden opens the panel; shown closes it and brings the
			// keyboard back.
			if ((Integer) expressionChange.getTag() == PANEL_HIDDEN) {
				showPanel();
			} else {
				hidePanel();
				// Focus goes back to the text box before the keyboard is toggled, so typed keys
				// land in the input.
				contentText.requestFocus();
				InputMethodManagerUtils.toggleSoftInput(activity);
			}
		} else if (v == contentText) {
			// 点输入框时改用软键盘
			if ((Integer) expressionChange.getTag() == PANEL_SHOWN) {
				// Tapping the text box while the panel is open only closes the panel; with the
				// panel already closed it changes nothing.
				hidePanel();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping "smile" appends "[smile]" to the end of the text, wherever the cursor is.
		contentText.append(expressionList.get(position).getNameStr());
	}

	/**
	 * 发送完成后：收起表情面板和软键盘
	 */
	public void emojifinish() {
		// Works whether or not the panel is open, because hidePanel only sets the hidden state.
		hidePanel();
		InputMethodManagerUtils.hideSoftInput(activity, contentText);
	}

	private void showPanel() {
		// The keyboard is hidden first so the panel takes its place instead of showing above it.
		InputMethodManagerUtils.hideSoftInput(activity, contentText);
		expressionLayout.setVisibility(View.VISIBLE);
		// While the panel is open the button shows the keyboard icon, because the next press
		// returns to the keyboard.
		expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));
		expressionChange.setTag(PANEL_SHOWN);
	}

	private void hidePanel() {
		expressionLayout.setVisibility(View.GONE);
		expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
		expressionChange.setTag(PANEL_HIDDEN);
	}

	public LinearLayout getInputLayout() {
		return inputLayout;
	}

	/**
	 * Send handlers read the message from here, because the listener only receives the button
	 * view.
	 */
	public EditText getContentText() {
		return contentText;
	}

	public Button getSendBtn() {
		return sendBtn;
	}

	public ImageView getExpressionChange() {
		return expressionChange;
	}
}
