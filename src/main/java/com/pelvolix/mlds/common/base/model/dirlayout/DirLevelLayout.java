/*
 * Extends the two-column picker to any depth. When a right-column entry has children, the right
 * column's rows move into the left column behind a back entry named FONTLEVEL, and that entry's
 * children fill the right column. levelPosition counts the current depth from 1. dirLevelBeans
 * keeps, per depth, the clicked left index, parent id, rule id and title name needed to rebuild
 * that level's left column when the back entry is clicked. Leaf clicks go to reshListData, as in
 * the parent class.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class DirLevelLayout extends DirLayout {
    public static final String FONTLEVEL = " <— 返回上一级";
    private int itemPosition;
    /**
     * Level 1 is the top. Each step deeper increments this, and each back click decrements it.
     */
    private int levelPosition = 1;
    /**
     * Keyed by level; when a level is entered again, its record is overwritten rather than
     * removed.
     */
    private Map<Integer, DirLevelBean> dirLevelBeans = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public DirLevelLayout(Context context, AttributeSet set) {
        super(context,set);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.fListView:
                // At level 1, clicking the first row clears the highlight instead of marking it.
                if (levelPosition == 1 && position == 0) {
                    dirPAdapter.setSelectItem(-1);
                    dirPAdapter.notifyDataSetChanged(false);
                } else {
                    dirPAdapter.setSelectItem(position);
                    dirPAdapter.notifyDataSetChanged(false);
                }
                DirBean dirPbean = dirPBeans.get(position);
                if (dirPbean.getName().equals(FONTLEVEL)) {
                    fontLevelClick();
                } else if (dirPbean.isHasSubDir()) {
                    // Remembered so that the level record can restore this highlight after moving
                    // back.
                    this.itemPosition = position;
                    showSubLayout(dirPbean);
                } else {
                    // At level 1 an "all" entry maps to common_dir, as in the parent class; deeper
                    // levels use the entry's titleName. The right column is hidden because a leaf
                    // has no children to show.
                    String name=levelPosition == 1 ? (dirPbean.getName().equals(ResourceUtils.getString(R.string.common_all))?ResourceUtils.getString(R.string.common_dir):dirPbean.getName()) : (dirPbean.getName().equals(ResourceUtils.getString(R.string.common_all))?dirPbean.getTitleName():dirPbean.getName());
                    reshListData(name, dirPbean.getRule_id());
                    sListView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.sListView:
                DirBean dirSbean = dirSBeans.get(position);
                if (dirSbean.isHasSubDir()) {
                    showLevelSubLayout(position, dirSbean);
                } else {
                    String name=dirSbean.getName().equals(ResourceUtils.getString(R.string.common_all))?dirSbean.getTitleName():dirSbean.getName();
                    reshListData(name, dirSbean.getRule_id());
                }
                break;
        }
    }

    private void fontLevelClick() {
        // The right column is rebuilt from the current left rows minus the back entry at index 0,
        // so the level being left moves back to the right.
        dirSBeans.clear();
        dirSBeans.addAll(dirPBeans);
        dirSBeans.remove(0);
        dirSAdapter.notifyDataSetChanged(true);
        sListView.setVisibility(View.VISIBLE);

        dirPBeans.clear();
        // Decrements first, so the record read is the one stored for the level being returned to.
        // For example, a back click at level 3 reads key 2 and re-queries level 2's rows with that
        // record's title name, rule id and parent id.
        DirLevelBean msdb = dirLevelBeans.get((--levelPosition));
        if (msdb != null) {
            dirPBeans.addAll(dirImpl.findSDirData(msdb.getTitleName(),
                    msdb.getBean_ruleId(), msdb.getBean_ParentId()));
            if (levelPosition != 1)
                dirPBeans.add(0, getFontDirBean());
            dirPAdapter.setSelectItem(msdb.getAdapter_Position());
        }
        dirPAdapter.notifyDataSetChanged(true);
    }

    private void showLevelSubLayout(int position, DirBean dirSbean) {
        // Skips the back entry at index 0 on deeper levels, so firstBean is a real row.
        DirBean firstBean = dirPBeans.get(levelPosition == 1 ? 0 : 1);
        DirBean selectBean = dirPBeans.get(dirPAdapter.getSelectItem());
        // The first visit to this depth creates its record, and later visits update it. Both paths
        // then step levelPosition up by one.
        if (dirLevelBeans.get(levelPosition) == null) {
            DirLevelBean msd = new DirLevelBean(itemPosition, selectBean.getParent_id(),
                    firstBean.getRule_id(), firstBean.getTitleName());
            dirLevelBeans.put((levelPosition++), msd);
        } else {
            DirLevelBean msdb = dirLevelBeans.get(levelPosition);
            msdb.setAdapter_Position(itemPosition);
            msdb.setBean_ParentId(selectBean.getParent_id());
            msdb.setBean_ruleId(firstBean.getRule_id());
            msdb.setTitleName(firstBean.getTitleName());
            levelPosition++;
        }

        dirPBeans.clear();
        dirPBeans.addAll(dirSBeans);
        dirPBeans.add(0, getFontDirBean());
        // Shifted by one because the back entry now occupies index 0.
        dirPAdapter.setSelectItem(position + 1);// 调整选择位置
        dirPAdapter.notifyDataSetChanged(true);

        dirSBeans.clear();
        dirSBeans.addAll(dirImpl.findSDirData(
                dirSbean.getName(), dirSbean.getRule_id(), dirSbean.getMy_id()));
        dirSAdapter.notifyDataSetChanged(true);
    }

    /**
     * A bare DirBean carrying only the FONTLEVEL name, which DirAdapter recognises by that name.
     */
    private DirBean getFontDirBean() {
        DirBean fbean = new DirBean();
        fbean.setName(FONTLEVEL);
        return fbean;
    }
}
