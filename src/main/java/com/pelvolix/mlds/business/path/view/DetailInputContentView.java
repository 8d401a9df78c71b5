/*
 * A comment input panel for the path detail screen, hidden when created. showView puts in the
 * saved draft, or a hint when there is none, then focuses the field and toggles the soft keyboard.
 * closeView hides the panel, asks the exam view to show again and keeps the trimmed text as a
 * draft. sendContent posts the text to "path/comment/publish" for the path's id. requestSuccess
 * shows a toast, clears the draft and refreshes the DetailDisView tab.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class DetailInputContentView extends InputContentView{
	private PathDetailActivity activity;
    private int contentType;//评论内容类型
	public static final int COMMOND_CONTENT=1;
	/**
	 * Draft kept between openings of the panel; it is null after a successful send.
	 */
	private String commonContent;
	
	public DetailInputContentView(Context context,AttributeSet attrs) {
		super(context,attrs);
		if (!(context instanceof PathDetailActivity)) {
			return;
		}
		activity = (PathDetailActivity)context;
        setVisibility(GONE);
	}

	public void showView(int type){
		setVisibility(VISIBLE);
        contentType=type;
		// For any other type, only contentType is stored; the text, hint and button label are left
		// as they were.
		if(type==COMMOND_CONTENT){
			if(!StringUtils.isEmpty(commonContent)){
                inputContent.setText(commonContent);
                // Puts the cursor after the restored draft; for example, a 12-character draft
                // leaves it at index 12.
                inputContent.setSelection(commonContent.length());
            }else{
            	inputContent.setHint(activity.preStr(R.string.course_detail_bottom_dis_hint));
            }
            sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
        }
		inputContent.setFocusable(true);
		inputContent.requestFocus();
		InputMethodManagerUtils.toggleSoftInput(activity);
	}
	
	public void closeView(){
        setVisibility(GONE);
		// DetailExamView's override still forces GONE unless hasCourseExam is true, and it marks
		// that view as shown.
		activity.getExamView().setVisibility(VISIBLE);
		if(contentType==COMMOND_CONTENT){
            // The draft is saved before the field is cleared on the next line; reversing the two
            // would always save an empty draft.
            commonContent=inputContent.getText().toString().trim();
        }
        inputContent.setText("");
	}

	@Override
	public void sendContent(String content) {
		// activity is null when the panel is not hosted by PathDetailActivity, so nothing is sent.
		if(null==activity){
			return;
		}
		if(contentType==COMMOND_CONTENT){
			RequestTask.task(RequestTask.getUrl("path/comment/publish"), 
					RequestParams.getPathCommendPublish(activity.getDetailBean().getPath_id(), content), sendContentHandler);
		}
	}

	@Override
	protected void requestSuccess(String obj) {
		try{
			// A result of "2" picks the pending-review message, and any other value picks the
			// plain success message. If the lookup throws, no toast appears, but the field is
			// still cleared below.
			if(!(JsonUtils.getKeyResult(obj, "result")).equals("2")){
				ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
			}else{
				ToastUtils.show(activity, getContext().getString(R.string.question_success_send_check_hint));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		inputContent.setText("");
        if(contentType==COMMOND_CONTENT){
            // Dropping the draft makes the next showView show the hint instead of the sent text.
            commonContent=null;
            //刷新评论列表
 			activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDisView");
        }
		
	}
	
}
