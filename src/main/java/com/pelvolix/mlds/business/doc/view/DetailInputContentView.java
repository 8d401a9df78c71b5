/*
 * Provides the comment input box on the document detail screen. showView and closeView swap it
 * with the activity's bottom bar and keep an unsent comment draft between openings. sendContent
 * posts the text through the TabBottomController. On success the draft is cleared and the
 * discussion tab is reloaded by its class name.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.controller.TabBottomController;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailInputContentView extends InputContentView {

	/**评论操作*/
	public static final int COMMOND_CONTENT = 1;
	/**activity*/
	private DocDetailActivity activity;
	/**课程公用控制器*/
	private TabBottomController tabBottomController;
	/**当前的内容评论状态*/
	private int contentType;
	/**公共的评论内容*/
	private String commonContent;
	
	public DetailInputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In any other context the view keeps a null activity and stays visible; sendContent
		// checks for that null.
		if(!(context instanceof DocDetailActivity)) return;
		activity = (DocDetailActivity) context;
		tabBottomController = activity.getController().getTabBottomController();
		setVisibility(View.GONE);
	}
	
	/**
	 * 显示评论框
	 * @param type 内容类型
	 */
	public void showView(int type) {
		activity.getTabBottomView().setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		contentType = type;
		if(type == COMMOND_CONTENT) {
			// A saved draft is restored with the cursor placed at its end; otherwise only the hint
			// is shown.
			if(!StringUtils.isEmpty(commonContent)) {
				inputContent.setText(commonContent);
				inputContent.setSelection(commonContent.length());
			} else
				inputContent.setHint(activity.preStr(R.string.course_detail_bottom_dis_hint));
			sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		}
		inputContent.setFocusable(true);
		inputContent.requestFocus();
		// Focus is requested before the soft keyboard is toggled, so the typed keys go into this
		// field.
		InputMethodManagerUtils.toggleSoftInput(activity);
	}
	
	/**
	 * 关闭评论框
	 */
	public void closeView() {
		setVisibility(View.GONE);
		activity.getTabBottomView().setVisibility(View.VISIBLE);
		if(contentType == COMMOND_CONTENT)
			commonContent = inputContent.getText().toString().trim();
		inputContent.setText("");
	}

	@Override
	protected void sendContent(String content) {
		if(activity == null) return;
		if(contentType == COMMOND_CONTENT) {
			// The comment is tied to the document by the detail bean's my_id, and the reply
			// arrives through the inherited sendContentHandler.
			tabBottomController.requestSendDis(activity.getDetailBean().getMy_id(), content, sendContentHandler);
		}
	}
	
	@Override
	protected void requestSuccess(String retJson) {
		try {
			// A result of "2" gets a different hint from other results. If the JSON cannot be
			// parsed, the error is only logged and the clean-up below still runs.
			if(JsonUtils.getKeyResult(retJson, "result").equals("2")){
				ToastUtils.show(activity, getContext().getString(R.string.question_success_send_check_hint));
			}else {
				ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		inputContent.setText("");
		if(contentType == COMMOND_CONTENT) {
			commonContent = null;
			// The discussion tab is reloaded by its fully qualified class name, so renaming
			// DetailDisView would break this refresh.
			activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.doc.view.DetailDisView");
		}
	}

	@Override
	protected void otherJudge(String content) {
		// Checks the text against a 200-character limit.
		if(StringUtils.superLongString(activity, content.length(), 200))
			return;
	}
}
