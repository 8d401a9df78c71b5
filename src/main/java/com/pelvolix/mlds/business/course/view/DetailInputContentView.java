/*
 * Bottom input bar on the course detail screen for posting either a discussion entry or a note for
 * the course. showView hides the tab bar and the exam button and restores that type's unsent
 * draft. closeView saves the draft and brings those views back. sendContent routes the text to the
 * matching TabBottomController request, and requestSuccess clears the draft and refreshes the
 * matching tab.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * @desc 发送讨论内容
 */

public class DetailInputContentView extends InputContentView {
	/**
	 * Values for contentType; showView sets it, and closeView, sendContent and requestSuccess all
	 * branch on it.
	 */
	public static final int COMMOND_CONTENT = 0x001;
	public static final int NOTE_CONTENT = 0x002;
	
	private TabBottomController tabBottomController;
	private CourseDetailActivity activity;
	
	private int contentType;
	
	/**
	 * Unsent drafts, one per type, kept from closeView to the next showView and set to null after
	 * a successful send.
	 */
	private String commonContent;
	private String noteContent;

	public DetailInputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Outside a CourseDetailActivity, activity and tabBottomController stay null; sendContent
		// returns early in that case.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		activity = (CourseDetailActivity) context;
		tabBottomController = activity.getController().getTabBottomController();
		setVisibility(GONE);
	}

	public void showView(int type) {
		activity.getTabBottomView().setVisibility(GONE);
		activity.getExamView().setVisibility(GONE);
		setVisibility(VISIBLE);
		contentType = type;
		// 根据查询的不同做
		if (contentType == COMMOND_CONTENT) {
			if (!StringUtils.isEmpty(commonContent)) {
				inputContent.setText(commonContent);
				inputContent.setSelection(commonContent.length());
			} else {
				inputContent.setHint(
						activity.preStr(R.string.course_detail_bottom_dis_hint));
			}
			sendContent.setText(
					ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		} else if (contentType == NOTE_CONTENT) {
			if (!StringUtils.isEmpty(noteContent)) {
				inputContent.setText(noteContent);
				inputContent.setSelection(noteContent.length());
			} else {
				inputContent.setHint(
						activity.preStr(R.string.course_detail_bottom_note_hint));
			}
			sendContent.setText(
					ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		}
		// Focus is taken before the soft keyboard is toggled, so typed text lands in this field.
		inputContent.setFocusable(true);
		inputContent.requestFocus();
		InputMethodManagerUtils.toggleSoftInput(activity);
	}
	
	public void closeView() {
		setVisibility(GONE);
		activity.getTabBottomView().setVisibility(VISIBLE);
		activity.getExamView().setVisibility(VISIBLE);
		// The draft is read and trimmed before the field is cleared; swapping these steps would
		// lose it.
		if (contentType == COMMOND_CONTENT) {
			commonContent = inputContent.getText().toString().trim();
		} else if (contentType == NOTE_CONTENT) {
			noteContent = inputContent.getText().toString().trim();
		}
		inputContent.setText("");
		InputMethodManagerUtils.hideSoftInput(activity, super.getInputContent());
	}

	/**
	 * 发送内容
	 */
	@Override
	public void sendContent(String str) {
		if (activity == null)
			return;
		// 根据查询的不同做
		if (contentType == COMMOND_CONTENT) {
			tabBottomController.requestSendDis(activity.getDetailBean().getCourse_id(), str,sendContentHandler);
		} else if (contentType == NOTE_CONTENT) {
			tabBottomController.requestSendNote(activity.getDetailBean().getCourse_id(), str,sendContentHandler);
		}
	}
	
	@Override
	protected void requestSuccess(String json) {
		try {
			// A "result" of "2" shows the pending-check hint instead of the success toast and
			// skips the extra refresh; a parse exception is only printed.
			if(JsonUtils.getKeyResult(json, "result").equals("2")){
				ToastUtils.show(activity, getContext().getString(R.string.question_success_send_check_hint));
			}
			else
			{
				ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
				//刷新数据
				if(activity instanceof CourseDetailActivity){
					activity.getDisView().updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after either toast branch: it clears the field and the sent type's draft, then
		// reloads that type's tab by class name.
		inputContent.setText("");
		if (contentType == COMMOND_CONTENT) {
			commonContent = null;
			activity.getDisView().updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
		} else if (contentType == NOTE_CONTENT) {
			noteContent = null;
			activity.getDisView().updateTabView("com.pelvolix.mlds.business.course.view.DetailNoteView");
		}
	}

	@Override
	protected void otherJudge(String str) {
		// 长度判断
		if (StringUtils.superLongString(activity, str.length(), 200)) {
			return;
		}
	}
}
