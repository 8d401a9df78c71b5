/*
 * Hosts the exam section: a bottom radio group switches between fragments, and it starts on the
 * tab index held in the static fragmentPosition. The title bar text is then chosen from that
 * index, or from the inherited titleShowName.
 */
package com.pelvolix.mlds.business.exam.view;

import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * <p>Title: ExamActivity.java</p>
 * <p>Description: 考试模块的父Activity</p>
 *
 */
public class ExamActivity extends SimpleActivity{
    
	/**
	 * Static, so a caller sets it before launching this activity, and it keeps its value for later
	 * launches until it is changed.
	 */
	public static int fragmentPosition = 0;
    private SimpleRadioGroup mRadioGroup;
    
    
    @Override
    public int getLayout() {
        return R.layout.exam_fragment_mian;
    }

    @Override
    protected void initView() {
        mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgExam);
    }
    
	@Override
	protected void initEvent() {
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(fragmentPosition);	
		// Index 2 hides the tab bar and uses the fixed my-exam title. Any other index uses
		// titleShowName when it is non-empty, and otherwise the default exam menu title.
		if(fragmentPosition==2){
			mRadioGroup.setVisibility(View.GONE);
			TitleView tv = (TitleView) findViewById(R.id.title_bar_layout);
			tv.setTitleAndBackEvent(ResourceUtils.getString(R.string.exam_tab_my_exam));
		}else{
			if(!StringUtils.isEmpty(titleShowName)){
				TitleView tv = (TitleView) findViewById(R.id.title_bar_layout);
				tv.setTitleAndBackEvent(titleShowName);
			}else{
				TitleView tv = (TitleView) findViewById(R.id.title_bar_layout);
				tv.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_exam));				
			}
		}
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

}
