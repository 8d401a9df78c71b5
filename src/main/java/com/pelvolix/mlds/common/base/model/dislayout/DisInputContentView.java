/*
 * Reply box for the discussion open in DisDetailActivity, reaching that activity's controller by
 * casting the host, so it works only inside that activity. sendContent hides the keyboard and
 * posts the reply against the open discussion's my_id with the inherited sendContentHandler. Both
 * requestSuccess overloads clear the input and, depending on the outcome, reload the discussion
 * and show a toast.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DisInputContentView extends InputContentView {

	public DisInputContentView( Context context,  AttributeSet attrs) {
		super(context, attrs);
		inputContent.setHint(activity.preStr(R.string.please_input_conntet));
		sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_dis_item_replay));
	}

	@Override
	protected void sendContent( String sendStr) {
		InputMethodManagerUtils.toggleSoftInput(activity);
		DisControllerImpl controller=((DisDetailActivity)activity).getController();
		controller.requestSendDisReplay(((DisDetailActivity)activity).getTabDisBean().getMy_id(), sendStr, sendContentHandler);
	}

	@Override
	protected void requestSuccess() {
		inputContent.setText("");
		DisControllerImpl controller=((DisDetailActivity)activity).getController();
		controller.refreshDis();
		ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
	}

	@Override
	protected void requestSuccess( String msg) {
		inputContent.setText("");
		// The response's "result" key picks the toast: "0" means publishing failed, "1" means
		// published and the discussion reloads, and "2" means it is awaiting review. An empty or
		// other value shows nothing.
		String result = JsonUtils.getKeyResult(msg, "result");
		if (!TextUtils.isEmpty(result)) {
			if ("0".equals(result)) {
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();

			} else if ("1".equals(result)) {
				DisControllerImpl controller=((DisDetailActivity)activity).getController();
				controller.refreshDis();
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_suc), Toast.LENGTH_SHORT).show();
			} else if ("2".equals(result)) {
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_status_review), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
