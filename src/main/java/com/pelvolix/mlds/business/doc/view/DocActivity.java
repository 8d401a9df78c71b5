/*
 * Hosts the knowledge-base screen as a radio-group tab host whose starting tab and title both come
 * from the static fragmentPosition. Position 2 gets the my-documents title; any other position
 * uses the inherited titleShowName when it is non-empty, else the main-menu label.
 */
package com.pelvolix.mlds.business.doc.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * @describe 知识库
 */
public class DocActivity extends SimpleActivity{	
	private SimpleRadioGroup mRadioGroup;
	
	/**
	 * Static, so one value is shared by every instance and outlives any single screen; it must
	 * hold the wanted tab before initView and initEvent run, since both read it.
	 */
	public static int fragmentPosition;
	
	@Override
	public int getLayout() {		
		return R.layout.doc_fragment_mian;
	}

	@Override
	protected void initView() {

		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgDoc);
				
		if(fragmentPosition==2){
			((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_doc_lab));
		}else{
			if(!StringUtils.isEmpty(titleShowName)){
				((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
			}else{
				((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_doc));
			}				
		}
	}

	@Override
	protected void initEvent() {
		// Runs before setCurrentItem, which selects among the fragments set up here.
		mRadioGroup.setFragment();
		// 设置当前显示的界面
		mRadioGroup.setCurrentItem(fragmentPosition);

	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
