/*
 * Base for a tab page. loadView inflates the subclass's getLayout() resource with no parent and
 * keeps the root and the context for later lookups. updateView and refresh are empty hooks for
 * subclasses.
 */
package com.pelvolix.mlds.common.base.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;

/**
 * Tab View 基类
**/
public abstract class BaseTabView implements BaseTabImpl,PromptOnclickCallBack {
	protected View baseView;
    protected String tag;	
    protected boolean isLoadData;
    protected Context mContext;
    
    /** 导入视图 */
    @SuppressLint({ "InflateParams"})
    public View loadView(Context c) {
    	mContext=c;
    	baseView = LayoutInflater.from(c).inflate(getLayout(), null);   	
    	return baseView;
    }
    
    /**获取界面布局文件*/
	public abstract int getLayout();

	/** 获取View */
	public View getView() {		
    	return baseView;
    }

	/** 刷新页面信息 */
	public void updateView() {
	}
	
	/** 设置Tag */
	public void setTag(String t) {
		tag = t;		
	}
	/** 获取Tag */
	public String getTag() {		
		return tag;
	}
	
	/**
	 * Looks the id up under the root view, so it works only after loadView has set baseView.
	 */
	public TextView getTextView(int id){
		return (TextView) baseView.findViewById(id);
	}
	@Override
	public void refresh(int type) {
		
	}
}
