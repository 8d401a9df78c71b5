/*
 * RecyclerView adapter for activity rows that shows a single placeholder row when the list is
 * empty. getItemCount reports 1 in that case and getItemViewType returns EMPITY, so
 * onCreateViewHolder inflates the empty layout and onBindViewHolder skips binding. Real rows are
 * filled by initData through the views cached in ActiveHolder. A tap hands that row's bean to the
 * CallBack given through setCallBack, which must be set before any row is tapped. Unlike
 * ActiveAdapter, time strings are shown raw and hint texts are shown without a count substituted.
 */
package com.pelvolix.mlds.business.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class ActiveRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ActiveListBean> list;
    private Context mContext;
    private CallBack callBack;
    /**
     * View-type marker for the placeholder row. It is negative, so it cannot clash with the
     * default type 0 that real rows get.
     */
    private static int EMPITY = -100;

    public ActiveRecyAdapter(List<ActiveListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPITY)
            return new ActiveEmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.active_fragment_list_empty, parent, false));
        else
            return new ActiveHolder(LayoutInflater.from(mContext).inflate(R.layout.active_fragment_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The placeholder row has no data to bind and no click listener.
        if (getItemViewType(position) == EMPITY) {
            return;
        }
        final ActiveHolder activeHolder = (ActiveHolder) holder;
        initData(list.get(position), activeHolder);
        // A new listener is attached on every bind. It reads list at the position captured at bind
        // time when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.work(list.get(position));
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // While the list is empty, every position maps to EMPITY, matching the count of 1 from
        // getItemCount. Otherwise real rows get the default type.
        if (list.size() <= 0) {
            return EMPITY;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 1 (the placeholder); a list of 3 beans gives 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }


    private void initData(ActiveListBean abean, ActiveHolder activeHolder) {

        activeHolder.personCount.setText(abean.getPerson_count());
        activeHolder.title.setText(abean.getName());
        // An unmatched or missing type code leaves the time, hint and image views as they were
        // from any earlier bind of this holder.
        switch (abean.getType()) {
            case "1": //培训
                activeHolder.endTime.setVisibility(View.VISIBLE);
                activeHolder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time) + abean.getBegin_time());
                activeHolder.endTime.setText(ResourceUtils.getString(R.string.train_end_time) + abean.getEnd_time());
                activeHolder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_train_hint));
                ImageLoadDefault(activeHolder.listImage, R.drawable.default_class, abean.getCover());
                activeHolder.typeImage.setImageResource(R.drawable.new_active_type_train);
                break;
            case "2":// 在线调研
                activeHolder.endTime.setVisibility(View.VISIBLE);
                activeHolder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time) + abean.getBegin_time());
                activeHolder.endTime.setText(ResourceUtils.getString(R.string.train_end_time) + abean.getEnd_time());
                activeHolder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(activeHolder.listImage, R.drawable.default_survey, abean.getCover());
                activeHolder.typeImage.setImageResource(R.drawable.new_active_type_survey);
                break;
            case "3": //在线考试
                activeHolder.endTime.setVisibility(View.VISIBLE);
                activeHolder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time) + abean.getBegin_time());
                activeHolder.endTime.setText(ResourceUtils.getString(R.string.train_end_time) + abean.getEnd_time());
                activeHolder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(activeHolder.listImage, R.drawable.default_exam, abean.getCover());
                activeHolder.typeImage.setImageResource(R.drawable.new_active_type_test);
                break;
            case "4": // 在线直播
                // The live case shows the raw begin time with no label and hides the end-time
                // view. The other cases set it visible again.
                activeHolder.beginTime.setText(abean.getBegin_time());
                activeHolder.endTime.setVisibility(View.GONE);
                activeHolder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(activeHolder.listImage, R.drawable.default_live, abean.getCover());
                activeHolder.typeImage.setImageResource(R.drawable.new_active_type_live);
                break;
            case"5"://考试
                activeHolder.endTime.setVisibility(View.VISIBLE);
                activeHolder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time) + abean.getBegin_time());
                activeHolder.endTime.setText(ResourceUtils.getString(R.string.train_end_time) + abean.getEnd_time());
                activeHolder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(activeHolder.listImage, R.drawable.default_exam, abean.getCover());
                activeHolder.typeImage.setImageResource(R.drawable.new_active_type_test);
                break;
        }
    }

    /**
     * Passes the one default drawable for all three image arguments that configDisplay takes, then
     * loads the URL through the application-wide loader.
     */
    protected void ImageLoadDefault(ImageView imageView, int defaultImgae, String url) {
        ZXYApplication.imageLoader.displayImage(url, imageView, ImageLoaderHelper.configDisplay(defaultImgae, defaultImgae, defaultImgae));
    }

    /**
     * Looks up each row's views once per inflated item so binds avoid repeated findViewById calls.
     * The count goes into active_show_name.
     */
    public class ActiveHolder extends RecyclerView.ViewHolder {
        private TextView endTime;
        private TextView beginTime;
        private TextView personCount;
        private TextView activeShowShint;
        private TextView title;
        private ImageView listImage;
        private ImageView typeImage;

        public ActiveHolder(View itemView) {
            super(itemView);
            endTime = (TextView) itemView.findViewById(R.id.active_end_time);
            beginTime = (TextView) itemView.findViewById(R.id.active_begin_time);
            personCount = (TextView) itemView.findViewById(R.id.active_show_name);
            activeShowShint = (TextView) itemView.findViewById(R.id.active_show_hint);
            title = (TextView) itemView.findViewById(R.id.titleTxt);
            listImage = (ImageView) itemView.findViewById(R.id.logoImg);
            typeImage = (ImageView) itemView.findViewById(R.id.ivType);
        }
    }



    /**
     * Holds the inflated empty layout; nothing in it is bound.
     */
    public class ActiveEmptyHolder extends RecyclerView.ViewHolder {
        public ActiveEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface CallBack {
        public void work(ActiveListBean activeListBean);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
