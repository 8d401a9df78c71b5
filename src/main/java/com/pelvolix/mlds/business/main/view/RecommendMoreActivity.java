/*
 * Hosts one "more" list chosen by the TAGNAME intent extra. initEvent compares the extra with
 * three tag strings, sets the matching title and creates the matching fragment. It then adds that
 * fragment into the container under the same tag. The back image finishes the activity.
 */
package com.pelvolix.mlds.business.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.topic.view.TopicRecommendFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class RecommendMoreActivity extends SimpleActivity {
	private ImageView back_btn;
	private TextView title_textview;
	/**
	 * Intent extra key; callers must supply one of the three tag strings checked in initEvent.
	 */
	public static final String TAGNAME = "TAGNAME";

	@Override
	public int getLayout() {
		return R.layout.main_activity_person_model;
	}

	@Override
	protected void initView() {
		back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
		title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
	}

	@Override
	protected void initEvent() {
		String tag = getIntent().getStringExtra(TAGNAME);
		RefreshCarchFragment fragment = null;
		// The tag is compared against resource strings; only these three values select a fragment.
		if (tag .equals(preStr(R.string.topic_fragment_tag_recommend))) {
			title_textview.setText(preStr(R.string.topic_tab_all_class_commend));
			fragment = new TopicRecommendFragment();
		} else if (tag.equals(preStr(R.string.course_fragment_tag_all_recommend))) {
			title_textview.setText(preStr(R.string.course_tab_all_class_commend));
			// The course and doc fragments receive the tag so they know which list to show; the
			// topic fragment is not given one.
			fragment = new AllCourseBFragment();
			((SimpleFragment)fragment).setFragTag(tag);
		} else if (tag.equals(preStr(R.string.doc_fragment_tag_all_hot))) {
			title_textview.setText(preStr(R.string.doc_tab_all_class_commend));
			fragment = new DocBFragment();
			((SimpleFragment)fragment).setFragTag(tag);
		}

		// commitAllowingStateLoss commits even after state has been saved, so the add may be lost
		// if the activity is later restored.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_person_model, fragment,
						tag).commitAllowingStateLoss();
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_activity_backImage) {
			ActivityUtils.finishActivity(mContext);
		}
	}
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
