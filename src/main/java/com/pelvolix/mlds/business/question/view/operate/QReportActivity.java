/*
 * Lets the user pick one report reason from a loaded list, add optional text and submit. initEvent
 * reads the target from the intent and asks QReportController for the reasons; setReportTypeBean
 * then fills the list the adapter shows. onItemClick leaves only the tapped reason checked. On
 * submit, the first checked reason goes to SysDisController as a parameter map when the sysInter
 * extra is true, and otherwise to QReportController with the objectType and bussinessId extras.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.question.adapter.operate.ReportAdapter;
import com.pelvolix.mlds.business.question.bean.QReportTypeBean;
import com.pelvolix.mlds.business.question.controller.operate.QReportController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报
 *
 */
public class QReportActivity extends SimpleActivity implements AdapterView.OnItemClickListener {


    private TextView submitBtn;
    private EditText reportContentEdt;
    private ListView reportTypeListView;

    private ReportAdapter adapter;
    private List<QReportTypeBean> list;

    private Intent intent;
    /**
     * These start as empty strings, but initEvent replaces them with getStringExtra, which yields
     * null when an extra is absent.
     */
    private String objectType, businessId;

    private QReportController controller;

    /**
     * Chooses the submit path and is also passed to requestReportType.
     */
    private boolean sysInter;
    private SysDisController sysDisController;

    public QReportActivity() {
        objectType = "";
        businessId = "";
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        // No base controller is supplied; this screen creates its own controllers in initEvent.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_report_layout;
    }

    @Override
    protected void initView() {
        reportTypeListView = (ListView) findViewById(R.id.reportTypeListView);
        submitBtn = (TextView) findViewById(R.id.delete_btn);
        reportContentEdt = (EditText) findViewById(R.id.reportContentEdt);
        // Emoji filtering is attached to the free-text field before any input arrives.
        EmojiFilter.filtEmojiEditText(mContext, reportContentEdt);
    }

    @Override
    protected void initEvent() {
        intent = getIntent();
        // Only used on the sysInter path; when it is null there, submitting with a reason chosen
        // sends nothing and shows no message.
        final CommentOprateBean commentOprateBean = (CommentOprateBean) intent.getSerializableExtra("commentOprateBean");
        sysInter = intent.getBooleanExtra("sysInter", false);
        objectType = intent.getStringExtra("objectType");
        businessId = intent.getStringExtra("bussinessId");

        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(mContext);
            }
        });
        ((TextView) findViewById(R.id.common_activity_title_textview)).setText(R.string.question_more_report_title);

        // The adapter's backing list is refilled in place and never replaced, so the adapter keeps
        // seeing the same object.
        list = new ArrayList<>();
        adapter = new ReportAdapter(this, list);
        reportTypeListView.setAdapter(adapter);
        reportTypeListView.setOnItemClickListener(this);

        sysDisController = new SysDisController(this, null);
        controller = new QReportController(this);
        // Loading starts here, and results arrive through setReportTypeBean.
        controller.requestReportType(sysInter);

        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setText(R.string.doc_detail_bottom_dis_send);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                // Takes the first checked reason; after any tap, onItemClick has left only one
                // checked.
                boolean isCheck = false;
                String my_id = "";
                for (QReportTypeBean bean : list) {
                    if (bean.isCheck()) {
                        isCheck = true;
                        my_id = bean.getMy_id();
                        break;
                    }
                }
                if (!isCheck) {
                    ToastUtils.show(mContext, getString(R.string.question_report_no_choose_type_hint));
                    return;
                }
                if (sysInter) {
                    if (commentOprateBean != null) {
                        Map<String, Object> map = new HashMap<>();
                        // requestType 5 plus the comment bean's ids describe the report to
                        // SysDisController; the reason id and the trimmed note come from this
                        // screen.
                        map.put("requestType", 5);
                        map.put("type", my_id);//举报类型
                        map.put("objectId", commentOprateBean.getObjectId());//被举报人id
                        map.put("accuseNote", reportContentEdt.getText().toString().trim());//举报内容
                        map.put("objectType", commentOprateBean.getObjectType());//举报对象类型
                        map.put("businessId", commentOprateBean.getBussionId());//业务id（如：问答回答uuid）
                        map.put("businessType", commentOprateBean.getBusinessType());//业务类型，如：评论、回答、转载等
                        sysDisController.startRequest(map);
                    }
                } else {
                    // The note is trimmed and may be empty; only a chosen reason is required.
                    controller.requestSubmitReport(objectType, reportContentEdt.getText().toString().trim(), businessId, my_id);
                }
            }
        });
    }

    public void setReportTypeBean(List<QReportTypeBean> list) {
        // An empty result only shows a toast and keeps whatever list is already shown.
        if (ListUtils.isEmpty(list)) {
            //列表为空
            ToastUtils.show(mContext, getString(R.string.question_report_type_empty_hint));
        } else {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Walks the list with a counter so the tapped position becomes the only checked reason;
        // for example, tapping position 2 of four items leaves items 0, 1 and 3 unchecked.
        int i = 0;
        for (QReportTypeBean bean : list) {
            if (i == position) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
            i++;
        }
        adapter.notifyDataSetChanged();
    }

}
