/*
 * Pages a fixed list of ready-made views: each page's key object is the View itself, added on
 * instantiate and removed on destroy, hence the identity check. After notifyDataSetChanged, views
 * no longer in the list get POSITION_NONE and are dropped.
 */
package com.pelvolix.mlds.business.active.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ActiveBannerAdapter extends PagerAdapter {

    private List<View> list;
    private Context mContext;

    public ActiveBannerAdapter(List<View> list, Context applicationContext) {
        this.list = list;
        mContext = applicationContext;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = list.get(position);
        container.addView(v);
        return list.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if(list.indexOf(object)>=0) {
            return super.getItemPosition(object);
        }
        return POSITION_NONE;
    }
}
