/*
 * Builds its list in code: a ListView filling the panel, backed by an ArrayAdapter of names that
 * stays in step with menus by position. updateData replaces both lists. A tap looks up the url at
 * that position and sends it to the EpubNavigator slot holding the listed EpubManipulator, then
 * closes the panel. showDir and closeDir slide the panel in from the left and back out by its own
 * width, and mark the toggle button selected while it is open.
 */
package com.pelvolix.mlds.component.third.epub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's contents panel: lists the chapters of the open book and shows the one tapped. It
 * slides in over the page when the contents button is pressed and out again after a choice.
 */
public class EpudDirView extends LinearLayout {
	private static final int ANIMATION_TIME = 200;

	private final ListView listView;
	/**
	 * Same order and size as the adapter's rows, so a clicked position indexes both.
	 */
	private final List<EpubMenuBean> menus = new ArrayList<EpubMenuBean>();
	private final ArrayAdapter<String> adapter;
	private TextView btn;
	private EpubManipulator epubManipulator;
	private EpubNavigator epubNavigator;

	public EpudDirView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = menus.get(position).getUrl();
				// A null url, or a panel not yet given its book and navigator, only closes the
				// panel.
				if (url != null && epubNavigator != null && epubManipulator != null) {
					epubNavigator.goToPage(url, indexOfBook());
				}
				closeDir(true);
			}
		});
	}

	/** The button that opens and closes this panel; it shows as selected while the panel is open. */
	public void setBtn(TextView btn) {
		this.btn = btn;
	}

	public void updateData(ArrayList<EpubMenuBean> data) {
		menus.clear();
		menus.addAll(data);
		adapter.clear();
		for (EpubMenuBean bean : data) {
			adapter.add(bean.getName() == null ? "" : bean.getName());
		}
		adapter.notifyDataSetChanged();
	}

	public void setEpubManipulator(EpubManipulator epubManipulator) {
		this.epubManipulator = epubManipulator;
	}

	public void setEpubNavigator(EpubNavigator epubNavigator) {
		this.epubNavigator = epubNavigator;
	}

	public void showDir() {
		setVisibility(VISIBLE);
		if (btn != null) {
			btn.setSelected(true);
		}
		// Moves from -1 to 0 of its own width along x: the panel starts fully off the left edge
		// and ends in place.
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideIn.setDuration(ANIMATION_TIME);
		startAnimation(slideIn);
	}

	/** Hides the panel, sliding it out when animate is set. */
	public void closeDir(boolean animate) {
		if (btn != null) {
			btn.setSelected(false);
		}
		if (!animate) {
			// Without animation the panel hides at once; with it, GONE is set only when the slide
			// ends, so the panel stays visible while it moves.
			setVisibility(GONE);
			return;
		}
		Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideOut.setDuration(ANIMATION_TIME);
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		startAnimation(slideOut);
	}

	/** The navigator slot of the book this panel lists. */
	private int indexOfBook() {
		// The book is matched by identity, so once parallelText has replaced the slot's
		// manipulator the search fails and the selected slot is used instead.
		EpubManipulator[] books = epubNavigator.getBook();
		for (int i = 0; i < books.length; i++) {
			if (books[i] == epubManipulator) {
				return i;
			}
		}
		return EpubMainActivity.bookSelector;
	}
}
