/*
 * Template base for single-purpose screens. onCreate inflates the subclass's getLayout into
 * baseView, sets it as content, then calls initView and initEvent in that order, so initEvent can
 * rely on views found in initView. Helpers look up TextViews by id and set their text, optionally
 * filling a string resource's %s. The click and network callbacks are empty defaults.
 */
package com.pelvolix.mlds.common.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;

/**
 * 一般的主页面 处理功能单一。
 */
public abstract class SimpleActivity extends BaseActivity implements View.OnClickListener, NetWork2G3G4G.NetWork2G3G4GImpl{

    public View baseView;
    protected Context mContext;
    public static SimpleControllerImpl controllerImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        baseView = InflaterUtils.inflater(this, getLayout());
        setContentView(baseView);

        initView();
        initEvent();
    }

    protected void initView() {
    }

    /** 获得布局的id */
    public abstract int getLayout();

    public abstract SimpleControllerImpl getController();

    public TextView getTextView(int id){
        return (TextView) findViewById(id);
    }

    public TextView getTextView(View v, int id){
        return (TextView) v.findViewById(id);
    }

    protected abstract void initEvent();

    /**
     * 获得字符串资源
     */
    public String preStr(int id){
        return ResourceUtils.getString(id);
    }

    public void setText(int id, String text){
        getTextView(id).setText(text);
    }

    public void setText(View v, int id, String text){
        getTextView(v, id).setText(text);
    }

    public void setText(int id, int pre, String suf){
        // Every "%s" in the resource text is replaced by suf, so "Total: %s" with suf "5" gives
        // "Total: 5".
        getTextView(id).setText(preStr(pre).replace("%s", suf));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void cancleRequest() {

    }

    @Override
    public void continuRequest() {

    }

    /**
     * SimpleControllerImpl declares no methods, and SubDisControllerImpl adds access to a
     * DisControllerImpl.
     */
    public interface SimpleControllerImpl {};

    public interface SubDisControllerImpl extends SimpleControllerImpl {
        DisControllerImpl getDisControllerImpl();
    };


}
