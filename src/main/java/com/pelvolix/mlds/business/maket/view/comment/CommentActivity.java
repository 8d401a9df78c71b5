/*
 * Screen for writing a comment or a reply on a goods item and posting it. The launching intent
 * supplies the goods id, the mode, the title and the hint. A text watcher on the input keeps a
 * 100-character counter and sets the isCommit and isText flags. The publish button reads those
 * flags, sends goods_id and content to mall/addComment, and the MallHandler shows a toast for the
 * returned "result". Two seconds later, timeHandler asks GdNetRequestController to refresh that
 * goods item. Back navigation asks for confirmation whenever the input holds text.
 */
package com.pelvolix.mlds.business.maket.view.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.BaseDialog;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends MaketBaseActivity {

	private View baseView;
	private TextView commentTextNumTv;
	private EditText commentEt;
	private String goods_id;
	/**
	 * Cleared only when the text is longer than 100 characters; the publish button then refuses to
	 * send.
	 */
	private boolean isCommit = true;
	/**
	 * True whenever the input holds at least one character; back navigation then shows the
	 * confirmation dialog instead of finishing.
	 */
	private boolean isText = false;
	private BaseDialog commentDialog;
	private boolean commentType = true;
	private String title;
	private String commentHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseView is assigned only in getLayout, so getLayout must already have run by this point
		// or the content view would be null.
		setContentView(baseView);
		// Must run before init, because findView reads commentHint and showLayout reads title and
		// commentType.
		initIntent();
		init();
	}

	private void initIntent() {
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		// Defaults to true, which picks the add-comment title when no explicit title is passed.
		commentType = intent.getBooleanExtra("commentType", true);
		title = intent.getStringExtra("title");
		commentHint = intent.getStringExtra("commentHint");
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this,
				R.layout.maket_comment_layout);
		return baseView;
	}

	private void showLayout() {
		// An explicit title wins; otherwise commentType chooses between the add-comment and reply
		// strings.
		if (!StringUtils.isEmpty(title)) {
			maketTitleNameTv.setText(title);
		} else {
			if (commentType) {
				maketTitleNameTv.setText(ResourceUtils
						.getString(R.string.add_comment));
			} else {
				maketTitleNameTv
						.setText(ResourceUtils.getString(R.string.replay));
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isText) {
			commentDialog.show();
		} else {
			finish();
		}

	}

	private void init() {
		findView();
		initTitle();
		showLayout();
		initEditText();
		initDialog();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Runs on every resume, so focus and the keyboard come back after the screen returns from
		// the background.
		initFocus();
	}
	
	private void initFocus(){
		commentEt.setFocusable(true);
		commentEt.setFocusableInTouchMode(true);
		commentEt.requestFocus();
		// The keyboard request runs 200 ms later on the Timer's own thread, after requestFocus has
		// been issued.
		new Timer().schedule(new TimerTask() {
	         public void run() {
	             InputMethodManager inputManager =
	              (InputMethodManager)commentEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	             inputManager.showSoftInput(commentEt, 0);
	         }
	     }, 200);
}
	private void initDialog() {
		// loadDialog is an inherited field; NetRequest and the response handler show and dismiss
		// it.
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		loadDialog.loadHint(ResourceUtils.getString(R.string.waitting));
		// Confirmation shown on back when text exists: the sure action finishes the activity, and
		// exitMotion is empty, so the activity stays open.
		commentDialog = new BaseDialog(this) {

			@Override
			public String getSureString() {
				return ResourceUtils.getString(R.string.sure);
			}

			@Override
			public String getExitString() {
				return ResourceUtils.getString(R.string.exit);
			}

			@Override
			public String getContentString() {
				return ResourceUtils.getString(R.string.backdialog_hint);
			}

			@Override
			public void sureMotion() {
				CommentActivity.this.finish();
			}

			@Override
			public void exitMotion() {

			}
		};
	}

	private void initEditText() {

		LayoutParams layoutParams = baseView.findViewById(
				R.id.comment_layout).getLayoutParams();
		// The comment area height is set to a third of the screen height, for example 1920 px
		// gives 640 px.
		layoutParams.height = PhoneUtils.getScreenHeight(this) / 3;
		EmojiFilter.filtEmojiEditText(this, commentEt);

	}

	private void initTitle() {
		maketTitleSmallTv.setVisibility(View.VISIBLE);
		maketTitleSmallTv
				.setText(ResourceUtils.getString(R.string.publish));

		maketTitleSmallTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Text of exactly 100 characters still leaves isCommit true; 101 or more blocks
				// sending and shows the too-many-words toast.
				if (isCommit) {
					if (TextUtils.isEmpty(String.valueOf(commentEt
							.getText()))) {
						// The empty-input toast depends on whether the caller supplied a custom
						// hint.
						if (!StringUtils.isEmpty(commentHint)) {
							ToastUtils
									.show(CommentActivity.this,
											ResourceUtils
													.getString(R.string.maket_input_pinjia));
						} else {
							ToastUtils
									.show(CommentActivity.this,
											ResourceUtils
													.getString(R.string.no_words));
						}
						return;
					}

					// The load dialog is shown first; NetRequest dismisses it when there is no
					// network and nothing is sent.
					loadDialog.loadDialogShow();
					NetRequest();

				} else {
					Toast.makeText(CommentActivity.this,
							ResourceUtils.getString(R.string.too_more_words),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		maketTitleBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isText) {
					commentDialog.show();
				} else {
					finish();
				}
			}
		});
	}

	private void NetRequest() {
		// The content is sent as typed; the only check on it is the empty test above.
		String url = RequestTask.getUrl("mall/addComment");

		if (PhoneUtils.isNetworkOk(this)) {
			// The session parameters come from sidParams, and goods_id and the current text are
			// added before the request is handed to handler.
			Map<String, Object> map = BaseRequestParams.sidParams();
			map.put("goods_id", goods_id);
			map.put("content", String.valueOf(commentEt.getText()));

			RequestTask.task(url, map, handler);

		} else {
			loadDialog.loadDialogDismiss();
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
		}

	}

	private MallHandler handler = new MallHandler() {
		@Override
		protected void handlerCache() {

		}

		@Override
		public void handlerSuc(String resultStr) {
			loadDialog.loadDialogDismiss();
			String resultKey = JsonUtils.getKeyResult(resultStr, "result");
			if (!TextUtils.isEmpty(resultKey)) {
				if ("0".equals(resultKey)) {
					Toast.makeText(CommentActivity.this,
							ResourceUtils.getString(R.string.publish_fail),
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(resultKey)) {
					Toast.makeText(CommentActivity.this,
							ResourceUtils.getString(R.string.publish_suc),
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(resultKey)) {
					Toast.makeText(CommentActivity.this,
							ResourceUtils.getString(R.string.publish_status_review),
							Toast.LENGTH_SHORT).show();
				}

			}
			// Runs whatever the result value was: the thread sleeps two seconds, then posts an
			// empty message to timeHandler.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(2 * 1000);
						timeHandler.obtainMessage().sendToTarget();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}).start();

		}

		@Override
		protected void handlerError() {
			// On error the load dialog is only dismissed; no toast is shown and no refresh
			// happens.
			loadDialog.loadDialogDismiss();

		}

		@Override
		protected void handlerStart() {

		}

		@Override
		protected void handlerNewData() {

		}
	};

	

	/**
	 * Created with the no-argument Handler constructor while the activity is built, so messages
	 * are handled on that thread's looper. Returning false lets Handler's own handleMessage run as
	 * well.
	 */
	private Handler timeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The goods id is set before refreshNetRequest so the refresh targets the item just
			// commented on.
			GdNetRequestController.singleInstance().setGoodsId(goods_id);
			GdNetRequestController.singleInstance().refreshNetRequest(
					CommentActivity.this);
			return false;
		}

	});

	private void findView() {
		commentEt = (EditText)findViewById(R.id.comment_et);
		if (!StringUtils.isEmpty(commentHint)) {
			commentEt.setHint(commentHint);
		}
		commentTextNumTv = (TextView)findViewById(R.id.comment_text_num_tv);
		commentTextNumTv.setTextColor(Color.argb(255, 221, 221, 221));
		// Initial counter state in the grey colour, matching the under-90 branch below.
		commentTextNumTv.setText("0/100");
		commentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Three ranges: below 90 shows "n/100" in grey; 90 to 100 shows the remaining
				// count in red (95 gives 5); above 100 shows the excess in red (104 gives 4) and
				// clears isCommit.
				int textNum = s.length();
				if (textNum >= 90 && textNum <= 100) {
					commentTextNumTv.setText(ResourceUtils
							.getString(R.string.remain_words)
							+ (100 - textNum)
							+ ResourceUtils
									.getString(R.string.remain_words_stop));
					commentTextNumTv.setTextColor(Color.argb(255, 255, 0, 7));
					isCommit = true;
					isText = true;
				} else if (textNum >= 100) {
					commentTextNumTv.setText(ResourceUtils
							.getString(R.string.more_words)
							+ (textNum - 100)
							+ ResourceUtils
									.getString(R.string.more_words_stop));
					commentTextNumTv.setTextColor(Color.argb(255, 255, 0, 7));
					isCommit = false;
					isText = true;
				} else {
					commentTextNumTv.setText(textNum + "/100");
					commentTextNumTv.setTextColor(Color.argb(255, 221, 221, 221));
					isCommit = true;
					if (textNum > 0)
						isText = true;
					else
						isText = false;
				}
			}
		});
	}
}
