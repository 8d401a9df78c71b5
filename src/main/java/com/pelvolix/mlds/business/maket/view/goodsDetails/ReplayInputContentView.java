/*
 * Reply input bar for ReplayDetailActivity, built on InputContentView, which supplies
 * inputContent, the send button and activity, and whose hooks it overrides. It casts activity to
 * ReplayDetailActivity, so it works only inside that screen. Sending posts the reply through that
 * screen's controller against the shown comment's id. The no-argument success hook clears the
 * field and refreshes the replies; the string success hook shows a toast from the server's result
 * code.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class ReplayInputContentView extends InputContentView {
    public ReplayInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_input_bg));
        inputContent.setHint(activity.preStr(R.string.please_input_conntet));
        sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_dis_item_replay));
    }
    @Override
    protected void sendContent(String content) {
        // The keyboard is toggled off before the request is sent.
        InputMethodManagerUtils.toggleSoftInput(activity);//隐藏输入法
        ((ReplayDetailActivity) activity).getController().requestSendDisReplay(((ReplayDetailActivity)activity).getTabDisBean().getMy_id(), content, sendContentHandler);
    }
    @Override
    protected void requestSuccess() {
        inputContent.setText("");
        ((ReplayDetailActivity) activity).getController().refreshDis();
    }

    @Override
    protected void otherJudge(String content) {
        // Checks the content length against a 3000-character limit with
        // StringUtils.superLongString.
        if(StringUtils.superLongString(activity, content.length(), 3000)){
            return;
        }
    }

    @Override
    protected void requestSuccess(String obj){

        // The toast depends on the server's "result" value: "0" failed, "1" published, "2" under
        // review; an empty or any other value shows nothing.
        String result = JsonUtils.getKeyResult(obj,
                "result");

        if(!TextUtils.isEmpty(result)){
            if("0".equals(result)){
                Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();
            }else if("1".equals(result)){
                Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_suc), Toast.LENGTH_SHORT).show();
            }else if("2".equals(result)){
                Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_status_review), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
