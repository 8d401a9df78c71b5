/*
 * Drives the input bar of the live page, which is shared by public chat and Q&A: it sets itself as
 * the click listener for the emoji toggle, emoji grid, edit box and send button, then routes each
 * tap. setExpression picks the mode by storing 1 (chat) or 0 (Q&A) as the send button's tag, and
 * onClick reads that tag, so setExpression must run before send is tapped. The toggle icon's tag
 * holds 0 for keyboard input and 1 for the emoji panel. setTools and sendChat keep the icon, the
 * panel's visibility and that tag in step. Sends read mute flags, the player and join state from
 * the hosting LiveDetailActivity.
 */
package com.pelvolix.mlds.business.live.controller;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.entity.ChatMsg;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 输入内容view，聊天和QA共用
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class SendInputView implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 表情包集合
	private List<ExpressionBean> expressionList;
	// 输入内容父布局
	private LinearLayout sendInputLayout;
	// 表情或输入键盘布局
	private LinearLayout expressionLayout;
	// 聊天输入框
	private ChatEditText sendComments;
	// 表情图标
	private ImageView expressionOrInputMethodView;
	// 发送按钮
	private Button sendBtn;
	// 表情加载列表
	private GridView gv;
	private ExpressionAdapter expressionAdapter;
	
	View baseView;
	// Host activity; sends read its mute flags, player and discuss tab, and clear the box through
	// its sendInputView reference.
	private LiveDetailActivity context;

	public SendInputView(LiveDetailActivity context,View baseView){
		this.context = context;
		this.baseView = baseView;
		
		initUI();
	} 
	
	// The emoji list is filled before the adapter is built on it, so the grid and onItemClick
	// index the same list. Tag 0 on the toggle marks keyboard mode as the starting state, and
	// setTools reads it with an int cast, so it must be set before the first tap.
	private void initUI(){
		// 表情初始化
		expressionList = new ArrayList<ExpressionBean>();
		expressionList.addAll(EmojiResUtils.initMmojiResBeanList2());
		// 表情或输入键盘view
		expressionOrInputMethodView = (ImageView) baseView.findViewById(R.id.tool);
		// 输入内容父布局
		sendInputLayout = (LinearLayout)baseView.findViewById(R.id.send_input);
		// 表情或输入键盘布局
		expressionLayout = (LinearLayout) baseView.findViewById(R.id.layout_tool);
		gv = (GridView) baseView.findViewById(R.id.gv_tool);
		// 默认选中值为0
		expressionOrInputMethodView.setTag(0);
		
		// 输入框
		sendComments = (ChatEditText) baseView.findViewById(R.id.comments_input_editView);
		
		// 表情包适配器
		expressionAdapter = new ExpressionAdapter(context, expressionList);
		gv.setAdapter(expressionAdapter);
		
		sendBtn = (Button) baseView.findViewById(R.id.send_comments);
		
		// 设置监听
		sendBtn.setOnClickListener(this);
		expressionOrInputMethodView.setOnClickListener(this);
		sendComments.setOnClickListener(this);
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the three views registered in initUI reach here; any other id falls through with no
		// action. For send, tag 1 selects chat and any other int (0 from setExpression) selects
		// Q&A.
		switch (view.getId()) {
		// 发送聊天或QA
		case R.id.send_comments:
			if (((int) sendBtn.getTag()) == 1) {
				sendChat();
			} else {
				sendQA();
			}
			break;
		// 表情或输入键盘
		case R.id.tool:
			setTools();
			break;
		// 输入框
		case R.id.comments_input_editView:
			inputMethodManager();
			break;
		}
	}

	/**
	 * 发送聊天
	 */
	private void sendChat() {
		// Checks run in the order empty text, chat mute, network, join state; the first failure
		// shows its toast and returns, so an empty message sent while muted reports the empty-text
		// toast.
		if (StringUtils.isEmpty("" + sendComments.getText())) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_chat_not_empty));
			return;
		}
		if (this.context.isMute) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_cannot_chat_empty));
			return;
		}
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_network_check));
			return;
		}
		if (!LiveDetailActivity.bean.isJoinSuccess()) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_no_enjoy_chat));
			return;
		}

		// 自定义消息对象
		ChatMsg msg = new ChatMsg(
				context.getmPlayer().getSelfInfo().getUserId(), 
				context.getmPlayer().getSelfInfo().getName(),
				StringUtils.changeYinHao(sendComments.getChatText()), 
				EmojiStrChangeUtils.changeRichText("" + sendComments.getChatText()),
				false);
		// Each message gets a fresh random UUID as its id.
		msg.setId(UUID.randomUUID().toString());
		
		// The send callback only logs its result; the next call adds the message to the activity's
		// chat display right away, without waiting for it.
		context.getmPlayer().chatToPublic(msg, new OnTaskRet() {
			@Override
			public void onTaskRet(boolean success, int code, String message) {
				LogUtils.getLogger().i("boolean = " + success + "; i = " + code + "string = " + message);
			}
		});
		context.onChatWithPublic(msg);
		
		// 清空输入内容
		InputMethodManagerUtils.hideSoftInput(context, baseView);
		// After sending, the bar returns to keyboard mode: panel hidden, emotion icon restored and
		// tag reset to 0, so the next toggle tap opens the emoji panel again.
		expressionLayout.setVisibility(View.GONE);
		expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
		context.sendInputView.getSendComments().setText("");
		expressionOrInputMethodView.setTag(0);
	}

	/**
	 * 发送QA
	 */
	private void sendQA() {
		// Unlike sendChat, the network check comes first here, and the Q&A flag isQaMute is used
		// instead of isMute.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_network_check));
			return;
		}
		if (StringUtils.isEmpty("" + sendComments.getText())) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_ask_not_empty));
			return;

		}
		if (this.context.isQaMute) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_cannot_chat_empty));
			return;
		}
		if (!LiveDetailActivity.bean.isJoinSuccess()) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_no_enjoy_chat));
			return;
		}

		InputMethodManagerUtils.hideSoftInput(context, baseView);
		// The question goes out with a new random UUID and is added to the discussion tab's Q&A
		// list from the same converted text; unlike sendChat, the emoji panel and toggle tag are
		// left as they are.
		context.getmPlayer().question(UUID.randomUUID().toString(),
				StringUtils.changeYinHao("" + sendComments.getText()));
		context.discussTabView.onQa(context.discussTabView.toBean(StringUtils.changeYinHao("" + sendComments.getText())));
		
		// 清空输入内容
		context.sendInputView.getSendComments().setText("");
	}

	/**
	 * 设置是输入表情键盘还是输入键盘
	 */
	private void setTools() {
		// Going from tag 0 to 1 shows the keyboard icon, hides the soft keyboard, opens the emoji
		// panel and stops the edit box taking focus on touch while the panel is open. Going from 1
		// back to 0 reverses each step, then toggles the soft keyboard and focuses the box for
		// typing.
		if (((int) expressionOrInputMethodView.getTag()) == 0) {
			expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.tool_view_keyboard));// 设置图片
			InputMethodManagerUtils.hideSoftInput(context, expressionOrInputMethodView);
			
			expressionLayout.setVisibility(View.VISIBLE);// 表情
			sendComments.setFocusableInTouchMode(false);// 设置输入框不可编辑
			expressionOrInputMethodView.setTag(1);// 改变标记
		} else {
			// 输入键盘
			expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.tool_view_emotion));// 更改图标
			expressionLayout.setVisibility(View.GONE);
			sendComments.setFocusableInTouchMode(true);
			InputMethodManagerUtils.toggleSoftInput(context);// 设置键盘状态
			sendComments.requestFocus();// 获取焦点
			expressionOrInputMethodView.setTag(0);// 改变标记
		}
	}

	/**
	 * 设置输入键盘的开关状态
	 */
	private void inputMethodManager() {
		// When the emoji panel is open, tapping the edit box hides the soft keyboard; otherwise
		// nothing happens here.
		if (expressionLayout.getVisibility() == View.VISIBLE) {
			InputMethodManagerUtils.hideSoftInput(context, baseView);
		} else if (expressionLayout.getVisibility() == View.VISIBLE) {
			InputMethodManagerUtils.toggleSoftInput(context);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions match expressionList because the adapter was built over that same list;
		// the tapped emoji's name string is appended to the box's text.
		sendComments.append(expressionList.get(position).getNameStr());
	}

	public LinearLayout getSendInputLayout() {
		return sendInputLayout;
	}

	public LinearLayout getExpressionLayout() {
		return expressionLayout;
	}

	public ChatEditText getSendComments() {
		return sendComments;
	}

	public Button getSendBtn() {
		return sendBtn;
	}
	
	/**
	 * 1为聊天，0为QA
	 */
	public void setExpression(int tag){
		// Both modes show the input bar and close the emoji panel. Only the toggle icon differs:
		// it is hidden for Q&A (0), so the panel cannot be opened there, and shown for chat. Pass
		// only 0 or 1, because any other nonzero value shows the chat layout while onClick routes
		// the send to Q&A.
		sendBtn.setTag(tag);
		if(tag==0){
			//QA	
			sendInputLayout.setVisibility(View.VISIBLE);
			// 隐藏表情
			expressionLayout.setVisibility(View.GONE);
			// 隐藏图片
			expressionOrInputMethodView.setVisibility(View.GONE);
		}else{
			//聊天	
			sendInputLayout.setVisibility(View.VISIBLE);
			// 隐藏表情
			expressionLayout.setVisibility(View.GONE);
			// 显示图片
			expressionOrInputMethodView.setVisibility(View.VISIBLE);
		}
	}

}
