/*
 * Builds a popup from one layout and keeps its four action cells as parallel arrays, indexed 0
 * forward, 1 comment, 2 praise and 3 collect. addAction fills the next free index, so actions must
 * be added in that order to line up with the getters, which always return cells by fixed index
 * whatever was added. show places the popup beside an anchor using the width and height given to
 * the constructor.
 */
package com.pelvolix.mlds.business.community.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.InflaterUtils;

/**
 * The action bar a talk row opens beside its menu button: forward, comment, praise and collect,
 * filled in that order by addAction, and the "+1"/"-1" text of a praise.
 */
public class PopupWindowTitle extends PopupWindow {

	private View[] cells;
	private ImageView[] icons;
	private TextView[] titles;
	/**
	 * The index of the next cell addAction fills, which runs from 0 to 4.
	 */
	private int actionCount = 0;
	private TextView zanOne;

	public PopupWindowTitle(Context context, int width, int height) {
		super(context);
		View view = InflaterUtils.inflater(context, R.layout.community_popup_title);
		cells = new View[] { view.findViewById(R.id.popup_forwarding), view.findViewById(R.id.popup_comment),
				view.findViewById(R.id.popup_praise), view.findViewById(R.id.popup_collect) };
		icons = new ImageView[] { (ImageView) view.findViewById(R.id.popup_forwarding_icon),
				(ImageView) view.findViewById(R.id.popup_comment_icon), (ImageView) view.findViewById(R.id.popup_praise_icon),
				(ImageView) view.findViewById(R.id.popup_collect_icon) };
		titles = new TextView[] { (TextView) view.findViewById(R.id.popup_forwarding_txt),
				(TextView) view.findViewById(R.id.popup_comment_txt), (TextView) view.findViewById(R.id.popup_praise_txt),
				(TextView) view.findViewById(R.id.popup_collect_txt) };
		zanOne = (TextView) view.findViewById(R.id.zan_one);
		setContentView(view);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background lets a touch outside or the back key dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** Fills the next action cell with the item's icon and title. */
	public void addAction(PopupWindowItem action) {
		// Null items and any fifth or later call are ignored, so a full bar keeps its four
		// actions.
		if (action == null || actionCount >= cells.length) {
			return;
		}
		icons[actionCount].setImageDrawable(action.mDrawable);
		titles[actionCount].setText(action.mTitle);
		cells[actionCount].setVisibility(View.VISIBLE);
		actionCount++;
	}

	/** Shows the bar to the left of the anchor, centred on it vertically. */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The popup's right edge meets the anchor's left edge. With the anchor at x 600, y 300 and
		// 80 high, and a 400 by 100 popup, it opens at x 200, y 300 + (80 - 100) / 2 = 290.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(),
				location[1] + (anchor.getHeight() - getHeight()) / 2);
	}

	public View getForwarding() {
		return cells[0];
	}

	public View getComment() {
		return cells[1];
	}

	public View getPriase() {
		return cells[2];
	}

	public TextView getPraiseTxt() {
		return titles[2];
	}

	public View getCollect_layout() {
		return cells[3];
	}

	public TextView getCollect() {
		return titles[3];
	}

	public TextView getZan_one() {
		return zanOne;
	}

}
