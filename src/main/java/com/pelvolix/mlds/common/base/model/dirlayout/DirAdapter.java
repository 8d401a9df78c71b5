/*
 * Binds DirBean rows for one column of a directory picker. It hides the count, and shows the arrow
 * only for entries that have sub-directories. The back-to-previous-level entry is drawn bold, with
 * no arrow and its own background. The adapterType given at construction (DIR_PARENT or DIR_SUB)
 * decides the unselected background, and selectItem, set by the owning layout, marks one row with
 * the highlight colour. notifyDataSetChanged(boolean) can attach a layout animation to the
 * ListView before refreshing, so rows animate in when the list contents are swapped.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class DirAdapter extends SimpleBaseAdapter {
    /**
     * Row index to highlight; DEFAULT_SELECT (-1) never equals a real position, so no row is
     * highlighted until a layout sets one.
     */
    private int selectItem = DEFAULT_SELECT; // 默认一级分类未选中
    private String adapterType;
    /**
     * Loaded once in the constructor and reused on each animated refresh.
     */
    private LayoutAnimationController lAController;
    private ListView mListView;
    public static final int DEFAULT_SELECT = -1;
    public static final String DIR_PARENT="DIR_PARENT";
    public static final String DIR_SUB="DIR_SUB";
    public DirAdapter(Context context, List<DirBean> list,String adapterType,ListView listView) {
        super(context, list);
        this.adapterType = adapterType;
        mListView = listView;
        lAController = AnimationUtils.loadLayoutAnimation(context,R.anim.common_listview_layout_anim);
    }

    @Override
    public int getLayout() {
        return R.layout.common_dir_item;
    }

    @Override
    public void initEvent(Object object) {
        DirBean bean = (DirBean) object;
        TextView directory_name = TextView(R.id.directory_name);
        ImageView lef_arrow = ImageView(R.id.lef_arrow);
        TextView directory_course_number = TextView(R.id.directory_course_number);
        // Matches the same label that DirLevelLayout.FONTLEVEL puts on its synthetic back entry,
        // which has no count and no children.
        if (bean.getName().equals(" <— 返回上一级")) {
            directory_name.getPaint().setFakeBoldText(true);
            lef_arrow.setVisibility(View.INVISIBLE);
            directory_course_number.setVisibility(View.INVISIBLE);
            holder.getConvertView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_one_dir_bg));
        } else {
            directory_name.getPaint().setFakeBoldText(false);
            // The count text is still filled in below, but it stays hidden for every row.
            directory_course_number.setVisibility(View.INVISIBLE);
            if (!bean.isHasSubDir()) {
                lef_arrow.setVisibility(View.INVISIBLE);
            } else {
                lef_arrow.setVisibility(View.VISIBLE);
            }
        }
        directory_name.setText(bean.getName());
        directory_course_number.setText(String.valueOf(bean.getCount()));
        // Any adapterType other than the two constants skips background handling entirely.
        if(adapterType.equals(DIR_PARENT)){
            if (holder.getmPosition() == selectItem) {
                holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(R.color.comm_dir_item_select_color));
            } else {
                // Unselected parent rows use plain white, while unselected sub rows below use a
                // drawable instead.
                holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
            }
        }else if(adapterType.equals(DIR_SUB)){
            if (holder.getmPosition() ==selectItem) {
                holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(R.color.comm_dir_item_select_color));
            } else {
                holder.getConvertView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_two_dir_bg));
            }
        }
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Passing true sets the layout animation on the ListView before refreshing; false only
     * refreshes the data.
     */
    public void notifyDataSetChanged(boolean isStart) {
        if (isStart) {
            mListView.setLayoutAnimation(lAController);
        }
        super.notifyDataSetChanged();
    }
}
