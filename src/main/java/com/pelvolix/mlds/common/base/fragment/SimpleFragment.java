/*
 * Template fragment base. onCreateView inflates the subclass's getLayout() into baseView, runs
 * initView and then initEvent, and returns baseView. The remaining helpers read TextViews from the
 * activity, fetch string resources, and hold the tag that getFragmentCarchType compares.
 * refreshCarchData is a no-op by default.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 简单Fragment
 */
public abstract class SimpleFragment extends RefreshCarchFragment {
	
	private String fragTag;
	/****** 主要布局信息 ********/
	protected View baseView;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The super result is discarded and the call is made only for its side effects.
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The layout is inflated with a null root, so it is not attached to container. baseView
		// must be set before initView and initEvent run, since they come next.
		baseView = LayoutInflater.from(getActivity()).inflate(getLayout(), null);
		
		initView();
		initEvent();
		
		return baseView;
	}
	
	protected void initView(){
	}
	
	protected abstract void initEvent();
	
	@Override
	public void refreshCarchData() {
	}
	
	/**
	 * Fragment的标识
	 * @return
	 */
	public String getFragTag() {
		// A null tag reads as "", so equals checks against it never fail on null.
		return fragTag == null ? "" : fragTag;
	}

	public void setFragTag(String fragTag) {
		this.fragTag = fragTag;
	}
	
	/**
	 * 获得当前页面TextView
	 * @param resid
	 * @return
	 */
	public TextView getTextView(int resid){
		// The lookup searches the activity's whole view tree, not baseView, and needs the fragment
		// to be attached.
		return (TextView) getActivity().findViewById(resid);
	}
	
	/**
	 * 获得要传的字符串
	 * @param resid
	 * @return
	 */
	public String preStr(int resid){
		return ResourceUtils.getString(resid);
	}
	
	/**
	 * 设置View为txt字符
	 * @param resid
	 * @param txt
	 */
	public void setText(int resid, String txt){
		getTextView(resid).setText(txt);
	}
	
	/**
	 * 格式化txt
	 * @param resid
	 * @param dataTxt
	 * @param txt
	 */
	public void setText(int resid, int dataTxt, String txt){
		// Every literal "%s" in the resource string is replaced, without format rules; for example
		// "Score: %s" with "90" becomes "Score: 90".
		getTextView(resid).setText(preStr(dataTxt).replace("%s", txt));
	}
	
	/**
	 * 获得当前的布局id
	 * @return
	 */
	public abstract int getLayout();
	

	@Override
	public String setMobclickAgentName() {
		// Every subclass reports the same name unless it overrides this method.
		return "MainScreen";
	}
}
