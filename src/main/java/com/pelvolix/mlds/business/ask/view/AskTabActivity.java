/*
 * Tab host for the questions area. A radio group picks among three fragments, each created on
 * first selection, and RadioGroupFragmentManager shows the chosen one; the third button opens the
 * search page instead of a tab. The static fragmentPosition picks the tab clicked at start.
 * Another screen can set the static intoMyQuestion to 1 so the next resume opens the my-question
 * tab at its second sub-tab, while otherwise a resume re-clicks the tab stored in index.
 */
package com.pelvolix.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 *	我要问：问一问 TabActivity
 */
@SuppressLint("ResourceAsColor")
public class AskTabActivity extends BaseActivity {
	private Fragment waitReplyFragment, completeFragment, myQuestionFragment;
	private RadioGroupFragmentManager manager;
	private RadioGroup mRgHost;
	private Fragment currentFragment;
	private View baseView;
	public static int fragmentPosition;// 初始选中的标签位置
	public static int intoMyQuestion;
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this, R.layout.ask_fragment_mian);
		setContentView(baseView);
		initUi();
	}

	private void initUi() {
		manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.ask_tab_content);
		mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1:
					index = 0;
					if (waitReplyFragment == null) waitReplyFragment = new WaitingAnswerTabFragment();
					setCurrentFragment(waitReplyFragment);
					break;
					
				case R.id.rb2:
					index = 1;//完成解答
					if (completeFragment == null) completeFragment = new SolveAnswerTabFragment();
					setCurrentFragment(completeFragment);
					break;
					
				case R.id.rb3:
					askQuestions(group);
					break;
					
				case R.id.rb4:
					index = 3;
					if (myQuestionFragment == null) myQuestionFragment = new MyQuestionTabFragment();
					setCurrentFragment(myQuestionFragment);
					break;
				}
				// Runs for every button: for rb3 currentFragment is unchanged, so the previously
				// shown fragment is switched to again.
				manager.switchFragments(currentFragment);
			}
		});
		// The child at fragmentPosition is clicked to trigger the listener; this assumes the
		// group's child order matches rb1 to rb4.
		mRgHost.getChildAt(fragmentPosition).performClick();
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_ask));
	}

	private void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (intoMyQuestion == 1) {
			intoMyQuestionFragemt();
		}else {
			// rb3 never changes index, so returning from the search page re-selects the tab that
			// was shown before it.
			mRgHost.getChildAt(index).performClick();
		}
	}

	/**
	 * 我要提问
	 * @param v
	 */
	public void askQuestions(View v) {
		ActivityUtils.startActivity(this, AskQuestionsSearchActivity.class);
	}
	
	/**
	 * 进入我的问题页面
	 */
	private void intoMyQuestionFragemt(){
		if (myQuestionFragment == null) myQuestionFragment = new MyQuestionTabFragment();
		index = 3;
		// The tab is clicked before setSelectIndex is called on the fragment, and the flag is
		// reset so the redirect happens only once.
		mRgHost.getChildAt(index).performClick();
		((MyQuestionTabFragment)myQuestionFragment).setSelectIndex(1);
		intoMyQuestion = 0;
	}
}
