/*
 * A reusable section view for search results that inflates a layout with an icon, a category
 * title, a "more" label and a non-scrolling list, then fills it for one category. updateData
 * chooses the list adapter from the type code: "3", "4" and "5" get the question, topic and expert
 * adapters, and any other code gets the generic one. It also wires the "more" label to open
 * NewSearchContentActivity with the type, title and search text. Item taps go to the hosting
 * NSearchActivity's controller, so the Context passed in must be an NSearchActivity; both click
 * handlers cast it.
 */
package com.pelvolix.mlds.business.search.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.adapter.NewSearchAdapter;
import com.pelvolix.mlds.business.search.adapter.NewSearchExpertAdapter;
import com.pelvolix.mlds.business.search.adapter.NewSearchQuestionAdapter;
import com.pelvolix.mlds.business.search.adapter.NewSearchTopicAdapter;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class NSearchContentLayout extends RelativeLayout {

	private Context mContext;
	private ImageView ivCategory;
	private TextView tvCategory,tvMore;
	private NoScrollListView listView;
	private List<String> mDatas = new ArrayList<String>();
	public static final int HOME_TAG = 1;
	private NewSearchQuestionAdapter newSearchQuestionAdapter;
	private NewSearchTopicAdapter newSearchTopicAdapter;
	private NewSearchExpertAdapter newSearchExpertAdapter;
	private NewSearchAdapter newSearchAdapter;

	public NSearchContentLayout(Context context) {
		this(context,null);
	}

	public NSearchContentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The layout is inflated straight into this view, which is why initView can find the child
	 * widgets by id right after.
	 */
	public NSearchContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.new_search_content_view, this, true);
		initView();
	}

	/**
	 * isShow only toggles the "more" label, and title and img fill the header. list is kept by the
	 * item listener, so it must stay in step with the adapter it feeds. A null type throws at the
	 * first equals call.
	 */
	public void updateData(boolean isShow,String title,final ArrayList<?> list,final String type,int img,String content) {
		// content and title are copied into final locals so the anonymous click listener below can
		// capture them.
		final String content1 = content;
			if (isShow){
				tvMore.setVisibility(View.VISIBLE);
			}else {
				tvMore.setVisibility(View.GONE);
			}
		final String title1 = title;
		tvCategory.setText(title);
		ivCategory.setImageResource(img);
		if (type.equals("3")){
			// The question adapter gets HOME_TAG rather than the type string, unlike the other
			// three.
			newSearchQuestionAdapter = new NewSearchQuestionAdapter(mContext,list,HOME_TAG);
			listView.setAdapter(newSearchQuestionAdapter);
		}else if (type.equals("4")){
			newSearchTopicAdapter = new NewSearchTopicAdapter(mContext,list,type);
			listView.setAdapter(newSearchTopicAdapter);
		}else if (type.equals("5")){
			newSearchExpertAdapter = new NewSearchExpertAdapter(mContext,list,type);
			listView.setAdapter(newSearchExpertAdapter);
		}else {
			newSearchAdapter = new NewSearchAdapter(mContext,list,type);
			listView.setAdapter(newSearchAdapter);
		}
		tvMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();

				bundle.putString("type",type);
				bundle.putString("title",title1);
				bundle.putString("content",content1);

				ActivityUtils.startActivity((NSearchActivity)mContext, NewSearchContentActivity.class,bundle);

			}
		});

		// The list has no header here, so position indexes list directly; for example, tapping the
		// first row passes list.get(0).
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((NSearchActivity)mContext).getNewSearchController().onItemClick(list.get(position), type);
			}
		});

	}

	

	private void initView() {
		tvCategory = (TextView) findViewById(R.id.tvCategoey);
		tvMore = (TextView) findViewById(R.id.tvMore);
		ivCategory = (ImageView) findViewById(R.id.ivCategory);
		listView = (NoScrollListView) findViewById(R.id.searchview);

	}
}
