/*
 * A sticky scroll view that lists combined search results by category. Its single inner vertical
 * LinearLayout is emptied and rebuilt on each updateView. For each non-null, non-empty list in the
 * NewSearchAllListBean, it adds one NSearchContentLayout in a fixed order: course, activity,
 * question, topic, expert, doc, news, path, subject. These get the type codes "1" to "9", plus a
 * title string and an icon. The search text is passed to every section so its "more" label can
 * repeat the search. A section shows "more" only when its list holds five or more items.
 */
package com.pelvolix.mlds.business.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.bean.NewSearchAllListBean;
import com.pelvolix.mlds.common.myview.scrollview.StickyScrollView;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class NsearchViewLayout extends StickyScrollView {

	private LinearLayout searchLayout;
	private Context mContext;
	/**
	 * Each field holds the section built for its category on the latest update that had data. A
	 * field is not cleared when its list later comes back empty, even though the view is removed
	 * from the layout.
	 */
	private NSearchContentLayout courseContentLayout,trainContentLayout,questionContentLayout,topicContentLayout,expertContentLayout,docContentLayout,newsContentLayout,pathContentLayout,topContentLayout;

	public NsearchViewLayout(Context context) {
		this(context,null);
	}

	public NsearchViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NsearchViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * Every section is added to this one container rather than to the scroll view itself, so the
	 * scroll view keeps a single child.
	 */
	private void initView() {
		searchLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		searchLayout.setLayoutParams(params);
		searchLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(searchLayout);
	}

	public void updateView(NewSearchAllListBean searchBean,String content) {
		// Clearing first makes each call replace the previous results instead of appending to
		// them.
		searchLayout.removeAllViews();
		if (searchBean.getCourse_list() != null && !ListUtils.isEmpty(searchBean.getCourse_list())){
			courseContentLayout = new NSearchContentLayout(mContext);
			// The "more" flag is size >= 5: with 5 courses the label shows, with 4 it stays
			// hidden.
			courseContentLayout.updateData(
					(searchBean.getCourse_list().size() >= 5?true:false),
					ResourceUtils.getString(R.string.main_menu_course),
					searchBean.getCourse_list(),
					"1",
					R.drawable.new_centrality_resource,
					content);
			searchLayout.addView(courseContentLayout);
		}

		if (searchBean.getActivity_list() != null && !ListUtils.isEmpty(searchBean.getActivity_list())){
			trainContentLayout = new NSearchContentLayout(mContext);
			// activity_list is shown under the train title with code "2", which sends it to the
			// generic adapter.
			trainContentLayout.updateData((searchBean.getActivity_list().size() >= 5? true: false),ResourceUtils.getString(R.string.main_tab_train),
					searchBean.getActivity_list(),"2",R.drawable.new_centrality_active,content);
			searchLayout.addView(trainContentLayout);
		}

		if (searchBean.getQuestion_list() != null && !ListUtils.isEmpty(searchBean.getQuestion_list())){
			questionContentLayout = new NSearchContentLayout(mContext);
			// Code "3" makes NSearchContentLayout use the question adapter.
			questionContentLayout.updateData((searchBean.getQuestion_list().size() >= 5 ? true: false), ResourceUtils.getString(R.string.question_tab_topic_allquesiton),
					searchBean.getQuestion_list(),"3",R.drawable.new_centrality_ask,content);
			searchLayout.addView(questionContentLayout);
		}

		if (searchBean.getTopic_list() != null && !ListUtils.isEmpty(searchBean.getTopic_list())){
			topicContentLayout = new NSearchContentLayout(mContext);
			// Codes "4" and "5" pick the topic and expert adapters respectively.
			topicContentLayout.updateData((searchBean.getTopic_list().size() >= 5 ? true: false),ResourceUtils.getString(R.string.question_tab_topic_name),
					searchBean.getTopic_list(),"4",R.drawable.new_centrality_topic,content);
			searchLayout.addView(topicContentLayout);
		}

		if (searchBean.getExpert_list() != null && !ListUtils.isEmpty(searchBean.getExpert_list())){
			expertContentLayout = new NSearchContentLayout(mContext);
			expertContentLayout.updateData((searchBean.getExpert_list().size() >= 5 ? true:false),ResourceUtils.getString(R.string.question_tab_expert_name),
					searchBean.getExpert_list(),"5",R.drawable.new_centrality_expert,content);
			searchLayout.addView(expertContentLayout);
		}

		if (searchBean.getDoc_list() != null && !ListUtils.isEmpty(searchBean.getDoc_list())){
			docContentLayout = new NSearchContentLayout(mContext);
			// Codes "6" to "9" all fall through to the generic NewSearchAdapter.
			docContentLayout.updateData((searchBean.getDoc_list().size() >= 5 ? true:false),ResourceUtils.getString(R.string.main_menu_doc),
					searchBean.getDoc_list(),"6",R.drawable.new_centrality_library,content);
			searchLayout.addView(docContentLayout);
		}

		if (searchBean.getNews_list() != null && !ListUtils.isEmpty(searchBean.getNews_list())){
			newsContentLayout = new NSearchContentLayout(mContext);
			newsContentLayout.updateData((searchBean.getNews_list().size() >= 5 ? true:false),ResourceUtils.getString(R.string.main_menu_news),
					searchBean.getNews_list(),"7",R.drawable.new_centrality_news,content);
			searchLayout.addView(newsContentLayout);
		}

		if (searchBean.getPath_list() != null && !ListUtils.isEmpty(searchBean.getPath_list())){
			pathContentLayout = new NSearchContentLayout(mContext);
			pathContentLayout.updateData((searchBean.getPath_list().size() >= 5 ? true:false),ResourceUtils.getString(R.string.person_centrality_path),
					searchBean.getPath_list(),"8",R.drawable.new_centrality_route,content);
			searchLayout.addView(pathContentLayout);
		}

		if (searchBean.getSubject_list() != null && !ListUtils.isEmpty(searchBean.getSubject_list())){
			topContentLayout = new NSearchContentLayout(mContext);
			topContentLayout.updateData((searchBean.getSubject_list().size() >= 5 ? true:false),ResourceUtils.getString(R.string.main_menu_topic),
					searchBean.getSubject_list(),"9",R.drawable.new_centrality_special,content);
			searchLayout.addView(topContentLayout);
		}
	}
}
