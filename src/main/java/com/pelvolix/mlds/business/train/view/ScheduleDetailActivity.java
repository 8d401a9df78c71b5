/*
 * Shows the details of one class session: the session and its training class come in as serialized
 * intent extras, and the screen fills in the map image, the times, the place, the description and
 * a list of lecturers. onCreate runs its setup steps in a fixed order. Objects are created first,
 * then the views are found, then listeners are attached, then data fills the shared list, and the
 * adapter is built over that list last. Tapping a lecturer sends a request tagged 1. onSuccess
 * routes that tag to parse the reply and open the lecturer's detail screen. The map image and the
 * share button open a photo viewer and a share dialog.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DrawableUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.ViewUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleDetailActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Inflated before super.onCreate, so getBaseView already returns it if the base class asks for
     * it during its own onCreate.
     */
    private View baseView;
    private BaseLoadRequestHandler requestHandler;
    private ImageView address;
    /**
     * Class-level data read from the "serializeEntity" extra. It supplies the map URL, the share
     * fields and the action bar title. actionBarTitle falls back to a string resource when it is
     * null.
     */
    private TrainClassDetail bean;
    private LecturerAdapter adapter;
    private ListView lecturerLv;
    private ImageView lecturerUpOrDown;//上箭头下箭头
    private TextView emptyLecturerPromt;//空的讲师提示
    /**
     * Session data read from the "scheduleBean" extra. Its full lecturer list is kept here and
     * copied into list when the user expands.
     */
    private ScheduleBean scheduleBean;
    /**
     * Rows that are currently shown, handed to LecturerAdapter. onItemClick indexes it by row
     * position, so it must match what the adapter displays.
     */
    private List list;
    private ImageView suveys_over;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bean = (TrainClassDetail) getIntent().getSerializableExtra("serializeEntity");
        scheduleBean = (ScheduleBean) getIntent().getSerializableExtra("scheduleBean");
        baseView = InflaterUtils.inflater(this, R.layout.train_activity_schedule_detail_main);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        createObject();
        initWidget();
        setListener();
        initData();
        setAdapter();
    }

    private void initWidget() {
        address = (ImageView) baseView.findViewById(R.id.iv_address);
        suveys_over = (ImageView) baseView.findViewById(R.id.suveys_over);
        lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
        lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
        emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
    }

    private void createObject() {
        requestHandler = new BaseLoadRequestHandler(this, this);
        list = new ArrayList();
    }

    private void initData() {
        ZXYApplication.imageLoader.displayImage(bean.getSite_map_url(), address,
                ImageLoaderHelper.configDisplay(R.drawable.train_pic_no_map, R.drawable.train_pic_no_map,
                        R.drawable.train_pic_no_map));
        // Empty lecturers show the empty prompt and leave list empty. One or two are all shown.
        // Three or more show only the first two plus the expand arrow; for example, 5 lecturers
        // show 2 rows until the arrow is tapped.
        if (ListUtils.isEmpty(scheduleBean.getList())) {
            emptyLecturerPromt.setVisibility(View.VISIBLE);
        } else if (scheduleBean.getList().size() <= 2) {
            list.addAll(scheduleBean.getList());
        } else if (scheduleBean.getList().size() > 2) {
            list.add(scheduleBean.getList().get(0));
            list.add(scheduleBean.getList().get(1));
            lecturerUpOrDown.setVisibility(View.VISIBLE);
        }
        // Type "1" and "2" pick different icons; any other type keeps whatever image the layout
        // sets.
        if(StringUtils.isEquals(scheduleBean.getType(), "1")){
            suveys_over.setImageDrawable(ResourceUtils.getDrawable(R.drawable.train_icon_teaching));
        }else if(StringUtils.isEquals(scheduleBean.getType(), "2")){
            suveys_over.setImageDrawable(ResourceUtils.getDrawable(R.drawable.train_icon_other));
        }
     
        ViewUtils.setText(ViewUtils.getTextView(baseView, com.zxy.huanfu.R.id.title),
                scheduleBean.getName());//课节名称
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.more_class_tv_start_time),
                ResourceUtils
                .getString(R.string.trian_questionnaire_start_time)
                + dateFormat(scheduleBean.getBegin_time()));//开始时间
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.more_class_tv_end_time),
                ResourceUtils
                        .getString(R.string.trian_questionnaire_end_time)
                        + dateFormat(scheduleBean.getEnd_time()));//结束时间
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.schedule_address),
                scheduleBean.getTrain_address());//上课地点
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.schedule_desc),
                scheduleBean.getDescription());//上课描述
        
        // The global flag decides share visibility, but the click listener below is attached
        // either way.
        if (ZXYApplication.isHideShare) {
            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
        } else {
            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This local bean shadows the field, so the class data is reached through
                // ScheduleDetailActivity.this.bean. Share type "4" is used both for the bean and
                // to build its URL with the class's my_id.
                ShareBean bean = new ShareBean();
                bean.setShareType("4");
                bean.setBd_pic(ScheduleDetailActivity.this.bean.getCover());
                bean.setTitle(ScheduleDetailActivity.this.bean.getName());
                bean.setResource(R.drawable.default_class);
                bean.setBd_text(ScheduleDetailActivity.this.bean.getTrain_introduction());
                bean.setUrl(ThirdContants.getUrl("4", ScheduleDetailActivity.this.bean
                        .getMy_id()));
                bean.setId(ScheduleDetailActivity.this.bean.getMy_id());
                bean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
                ShareDialog dialog = new ShareDialog(ScheduleDetailActivity.this, bean);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * 课节时间的日期转换，截取前19位
     */
    private String dateFormat(String time) {
        // Expects at least 19 characters and keeps characters 0 through 18. For example, a
        // 23-character value drops its last 4 characters, and a shorter value throws
        // StringIndexOutOfBoundsException.
        return time.substring(0, 19);
    }

    private void setListener() {
        lecturerUpOrDown.setOnClickListener(this);
        lecturerLv.setOnItemClickListener(this);
        address.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new LecturerAdapter(this, list);
        lecturerLv.setAdapter(adapter);
        // Height adjustment is skipped when there are no rows, which happens in the empty-lecturer
        // case.
        if (!ListUtils.isEmpty(list)) {
            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }
    }

    /**
     * Expands in one direction only. It replaces the shown rows with every lecturer, notifies the
     * adapter, recomputes the height and hides the arrow, so it cannot be tapped again.
     */
    private void lecturerUpOrDown() {
        list.clear();
        list.addAll(scheduleBean.getList());
        adapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(list)) {
            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }
        lecturerUpOrDown.setVisibility(View.GONE);
    }

    private void lecturerListCallBack(String result) {
        // The response body is parsed into a LecturerBean and passed to LecturerDetailActivity.
        ActivityUtils.startActivity(this, LecturerDetailActivity.class,
                (LecturerBean) JsonUtils.parseToObjectBean(result, LecturerBean.class));
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return bean == null ? ResourceUtils.getString(R.string.train_introduction) : bean
                .getName();
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        // Responses without request params are ignored; only tag 1, set by onItemClick, is
        // handled.
        if (MapUtils.isEmpty(params)) {
            return;
        }
        switch (MapParamsUtils.getTag(params)) {
            case 1:
                lecturerListCallBack(result);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps into list, which holds only the rows that are shown. After expanding,
        // positions cover every lecturer.
        requestHandler.sendRequest(RequestTask.getUrl("train/class/teacherDetail"),
                TrianRequestParams
                        .lecturerDetail(((LecturerBean) list.get(position)).getMy_id()),
                MapParamsUtils.callbackTag(1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lecturer_up_or_down:
                lecturerUpOrDown();
                break;
            case R.id.iv_address:
                // Shows a toast instead of opening the viewer when there is no map URL or when
                // DrawableUtils.equalsByAddress(address) returns true. Otherwise the viewer gets
                // the no-map drawable along with the URL.
                if (StringUtils.isEmpty(bean.getSite_map_url())
                        || DrawableUtils.equalsByAddress(address)) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.empty_adrress_img));
                    return;
                }
                ActivityUtils.startSimplePhotoViewActivity(this, R.drawable.train_pic_no_map, bean
                        .getSite_map_url());
                break;
        }
    }
}
