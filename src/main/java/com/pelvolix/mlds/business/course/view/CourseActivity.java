/*
 * Course screen host whose visible fragment and title are chosen by the static fragmentPosition,
 * which callers set before it starts. Position 1 uses the my-course title. Other positions use
 * titleShowName when it is set and the course tab title when it is not. The radio group stays
 * hidden, so the tab cannot be changed here. Activity results are also passed on to the third
 * fragment.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class CourseActivity extends SimpleActivity {
	 /**
	  * Static, so its value stays across launches until a caller changes it.
	  */
	 public static  int  fragmentPosition;
	 private SimpleRadioGroup mRadioGroup;

	@Override
		protected void initView() {
			mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgCourse);
			if(fragmentPosition == 1){
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_course_lab));
			}else if(!StringUtils.isEmpty(titleShowName)){
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
			}else{
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.path_detail_tab_course));
			}
			mRadioGroup.setVisibility(View.GONE);
		}

		@Override
		protected void initEvent() {
			// The radio group's fragments must be set before setCurrentItem selects one.
			mRadioGroup.setFragment();
			mRadioGroup.setCurrentItem(fragmentPosition);
		}



		 @Override
		 public void onActivityResult(int requestCode, int resultCode,Intent data) {
			 try{
				 // Results go only to the fragment at index 2. If there are fewer fragments, or
				 // none, the exception is printed and the activity's own handling still runs.
				 mRadioGroup.getFragments()[2].onActivityResult(requestCode,resultCode,data);

			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 super.onActivityResult(requestCode,resultCode,data);

		 }

	@Override
	public int getLayout() {
		return R.layout.course_fragment_mian;
	}

	@Override
	public SimpleControllerImpl getController() {
		// No controller is used here.
		return null;
	}
}
