/*
 * Abstract base for fragments that can be told to reload cached data. Subclasses implement
 * refreshCarchData(), and the public field of the same name marks a pending refresh. The static
 * getFragmentCarchType decides whether a given fragment belongs to that group. A fragment outside
 * MainActivity always qualifies. Inside MainActivity only the listed types qualify: some by class
 * alone, others only when getFragTag equals a given string resource.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.support.v4.app.Fragment;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.view.MyQuestionPagerFragment;
import com.pelvolix.mlds.business.ask.view.SolveHotAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.WaitingNewAnswerPagerFragment;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.survey.view.SurveyBFragment;
import com.pelvolix.mlds.business.train.view.CommunityTabFragment;
import com.pelvolix.mlds.business.train.view.PublicClassDoingFragment;
import com.pelvolix.mlds.business.train.view.SignUpPagerFragment;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 可缓存并刷新数据的Fragment基类
 */
public abstract class RefreshCarchFragment extends BaseFragment {

	/**
	 * 判断Fragment是否属于需要缓存刷新的类型
	 * @param fragment 
	 * @return
	 */
	public static boolean getFragmentCarchType(Fragment fragment){
		boolean fragType = false;
		// Because instanceof is false for null, a fragment with no activity, such as a detached
		// one, also counts as cacheable here.
		if(!(fragment.getActivity() instanceof MainActivity)){
			fragType = true;
		}
		// Each later test runs only while fragType is still false, so the first match ends the
		// chain. The result equals a plain OR of all the conditions.
		if(!fragType){//主页tabFragment
			//所有课程
			if(fragment instanceof AllCourseBFragment
					&& ((AllCourseBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.course_fragment_tag_all_new))){
				fragType = true;
			}
			if(!fragType){
				//我的学习
				if(fragment instanceof MyCourseBFragment
						&& ((MyCourseBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.course_fragment_tag_my_study))){
					fragType = true;
				}
				// The public class, sign-up and community tab fragments qualify by class alone,
				// whatever their tag.
				if(!fragType){
					//公开班
					if(fragment instanceof PublicClassDoingFragment){
						fragType = true;
					}
					if(!fragType){
						//报名
						if(fragment instanceof SignUpPagerFragment){
							fragType = true;
						}
						if(!fragType){
							//圈子
							if(fragment instanceof CommunityTabFragment){
								fragType = true;
							}
							// ExamBFragment is tested against three tags in turn (simulated start,
							// public, my wait). An ExamBFragment with any other tag falls through
							// to false.
							if(!fragType){
								//模拟考试
								if(fragment instanceof ExamBFragment
										&& ((ExamBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_start))){
									fragType = true;
								}
								if(!fragType){
									//公开考试
									if(fragment instanceof ExamBFragment
											&& ((ExamBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.exam_fragment_tag_public))){
										fragType = true;
									}
									if(!fragType){
										//考试
										if(fragment instanceof ExamBFragment
												&& ((ExamBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_wait))){
											fragType = true;
										}
										// DocBFragment likewise qualifies only with the all-new,
										// collect or publish tag.
										if(!fragType){
											//最新
											if(fragment instanceof DocBFragment
													&& ((DocBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_new))){
												fragType = true;
											}
											if(!fragType){
												//收藏
												if(fragment instanceof DocBFragment
														&& ((DocBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.doc_fragment_tag_collect))){
													fragType = true;
												}
												if(!fragType){
													//我的发布
													if(fragment instanceof DocBFragment
															&& ((DocBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.doc_fragment_tag_publish))){
														fragType = true;
													}
													// The three question pager fragments qualify by
													// class alone.
													if(!fragType){
														//待匹配问题
														if(fragment instanceof WaitingNewAnswerPagerFragment){
															fragType = true;
														}
														if(!fragType){
															//已解决问题
															if(fragment instanceof SolveHotAnswerPagerFragment){
																fragType = true;
															}
															if(!fragType){
																//我的问题列表
																if(fragment instanceof MyQuestionPagerFragment){
																	fragType = true;
																}
																// SurveyBFragment qualifies only with the wait tag,
																// the last test in the chain.
																if(!fragType){
																	//待调研
																	if(fragment instanceof SurveyBFragment
																			&& ((SurveyBFragment)fragment).getFragTag().equals(ResourceUtils.getString(R.string.survey_fragment_tag_wait))){
																		fragType = true;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Example: an ExamBFragment inside MainActivity tagged exam_fragment_tag_public returns
		// true, while a SurveyBFragment there with any tag other than wait returns false.
		return fragType;
	}
	
	/**
	 * 是否需要刷新当前的Fragment数据
	 */
	public boolean refreshCarchData;
	/**
	 * Java keeps field and method names apart, so this method and the boolean flag above can share
	 * a name.
	 */
	public abstract void refreshCarchData();
}
