/*
 * Screen where the user writes and publishes a reply to a discussion. initView calls initData,
 * which reads the questionId, discussId, toUserId and replayName extras and sets the title. Send
 * checks the network and that the text is non-empty, then posts through QAskQuestionController
 * with this activity as the callback. onSuccess handles the server's code: for "success" or "wait"
 * it shows the message, finishes, and raises the static inTimeRefreshTAG flag on four detail
 * activities. Back with trimmed-empty text closes at once; otherwise it hides the keyboard and
 * lets the controller confirm the exit.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 回复讨论
 */
public class QReplayDiscussActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	public static final int REQUESTION_CODE = 702;
	private String questionId;
	private String discussId;
	private String toUserId;

	private TextView tvTitle;

	private ImageView ivBack;
	private Button btSure;

	private EditText contentEdt;
	private TextView hintContentNumTxt;// 提示内容

	private BaseLoadRequestHandler baseLoadRequestHandler;
	private QAskQuestionController qAskQuestionController;

	private String replayName;
	private String content;

	@Override
	protected void initView() {

		contentEdt = (EditText) findViewById(R.id.contentEdt);

		tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);		
		ivBack = (ImageView) findViewById(R.id.backImg);
		btSure = (Button)findViewById(R.id.sendBtn);
		hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);

		EmojiFilter.filtEmojiEditText(mContext, contentEdt);
		
		// initData writes to tvTitle and btSure, so it must run after they are looked up above.
		initData();

	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_supple_discuss_replay;
	}

	private void initData() {

		baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
		qAskQuestionController = new QAskQuestionController(this);

		// 接收参数
		if (getIntent().getExtras() != null) {
			// Without extras, all four fields stay null, so the title falls back to add_replay and
			// a send passes null ids.
			questionId = getIntent().getStringExtra("questionId");
			discussId = getIntent().getStringExtra("discussId");
			toUserId = getIntent().getStringExtra("toUserId");
			replayName = getIntent().getStringExtra("replayName");
		}

		if (StringUtils.isEmpty(replayName)) {
			tvTitle.setText(ResourceUtils.getString(R.string.add_replay));
		} else {
			// Every "%" in the template is replaced, so a template "Reply %" with replayName "X"
			// gives "Reply X".
			tvTitle.setText(ResourceUtils.getString(R.string.question_replay_name).replace("%", replayName));
		}

		btSure.setText(ResourceUtils.getString(R.string.publish));
	}

	@Override
	protected void initEvent() {
		// 内容
		contentEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The "%" in the template becomes the current length plus "/"; typing 12
				// characters inserts "12/".
				hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content).replace("%",
						editable.length() + "/"));
			}
		});
 
		

		ivBack.setOnClickListener(this);
		btSure.setOnClickListener(this);
	}
 
	@Override
	public SimpleControllerImpl getController() {
		// A null controller is returned.
		return null;
	}

	@Override
	public void onClick(View v) {
		// The superclass handles the click first, then the back and send ids are dispatched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backImg:
			pressBack();
			break;
		case R.id.sendBtn:
			getRelease();
			break;
		}
	}

	/**
	 * 按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method returns true for every key, so all keys are consumed here; back goes through
		// pressBack instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
		}
		return true;
	}

	/**
	 * 点击返回按钮
	 */
	private void pressBack() {
		// The trimmed text is kept in content, so whitespace-only input counts as empty and the
		// screen exits without a prompt.
		content = contentEdt.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			ActivityUtils.finishActivity(mContext);
		} else {
			// 隐藏键盘
			closeSoftInput();
			// 提示是否确定要退出
			qAskQuestionController.sureExit();
		}
	}
 
 
	/**
	 * 隐藏软键盘
	 */
	private void closeSoftInput() {
		// peekDecorView returns null when the window has no decor view yet, in which case the
		// keyboard is left alone.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
 
	/**
	 * 发送请求
	 */
	public void getRelease() {

		// Network is checked before content. The emptiness check here is untrimmed, so
		// whitespace-only text passes and is sent as typed.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
		} else if (StringUtils.isEmpty(contentEdt.getText().toString())) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_discuss_replay_hint));
		} else {
			// 请求回复讨论
			qAskQuestionController.ReuqestDiscussReplay(questionId, discussId, toUserId, contentEdt.getText().toString(),
					baseLoadRequestHandler);
		}

	}
 

	@Override
	public void onSuccess(Map<String, Object> resultMap, String result) {
 		// The success and wait branches do the same thing: show the server's msg, finish, and set
 		// the refresh flags.
 		if (result != null && StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "success")) {
			ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
			// 返回
 			ActivityUtils.finishActivity(this);

			// 通知相关详情页即时刷新
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			// These are static fields, so they are set without holding a reference to any open
			// detail screen.
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
		
		} else if (result != null && StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "wait")) {
			ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
			// 返回
 			ActivityUtils.finishActivity(this);

			// 通知相关详情页即时刷新
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
		
		} else {
			// For any other code the message is shown and the screen stays open with the text
			// intact, so the user can send again.
			ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
		}
	}
}
