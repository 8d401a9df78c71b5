/*
 * Builds the personal centre view hierarchy in code from the stored UserBean and the cached
 * PersonBean, both read once in the constructor, so the rows show what was stored when the page
 * was built. One click listener serves the title's back arrow, the head photo and the two text
 * rows, telling them apart by id or by identity. The head photo is a PersonHead that records
 * whether a new photo was reported, and pressBack reads that flag to decide whether the opener
 * gets the new address.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.text.DecimalFormat;

import org.litepal.crud.DataSupport;

/**
 * The personal centre page of PersonActivity, built in code: a title bar, the head photo with the
 * name and department (tapping the head opens PersonEditActivity for PersonActivity.REQUESTCODE),
 * the stored credits, hours, points and level, rows to the favourites and the offline files, and
 * the "my" lists (the PersonModelLinearLayout rows of person_layout_models).
 */
public class PersonLayout extends LinearLayout implements View.OnClickListener {

	private Activity activity;
	private PersonHead person_head;
	/**
	 * Kept as fields so onClick can match the clicked view by identity, since these rows are
	 * created without ids.
	 */
	private View collectRow, offlineRow;

	public PersonLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#F2F2F2"));

		TitleView title = new TitleView(activity);
		title.setBackgroundColor(Color.WHITE);
		((TextView) title.findViewById(R.id.common_activity_title_textview))
				.setText(ResourceUtils.getString(R.string.person_centrality_title));
		title.findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ScrollView scroll = new ScrollView(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(VERTICAL);
		scroll.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The title takes its natural height; the ScrollView gets height 0 with weight 1, so it
		// fills all the space left below the title.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		UserBean user = DataSupport.findLast(UserBean.class);
		content.addView(headRow(user));
		content.addView(scoreRow(new PersonController().getCarchPersonBean()));
		collectRow = textRow(R.string.person_centrality_collect);
		offlineRow = textRow(R.string.person_centrality_offline);
		content.addView(collectRow);
		content.addView(offlineRow);
		// attachToRoot true adds the inflated rows straight into content after the built rows, so
		// they scroll together.
		LayoutInflater.from(activity).inflate(R.layout.person_layout_models, content, true);
	}

	private View headRow(UserBean user) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(dp(16), dp(16), dp(16), dp(16));

		person_head = new PersonHead(activity);
		person_head.setPersonOnClick(this);
		person_head.showHead(user.getHead_photo(), false);
		// Example: at density 2.0 the head is 128 by 128 pixels.
		row.addView(person_head, new LayoutParams(dp(64), dp(64)));

		LinearLayout names = new LinearLayout(activity);
		names.setOrientation(VERTICAL);
		names.setPadding(dp(16), 0, 0, 0);
		TextView name = text(StringUtils.isEmpty(user.getName())
				? ResourceUtils.getString(R.string.person_centrality_none) : user.getName(), 18, Color.BLACK);
		TextView part = text(StringUtils.isEmpty(user.getOrg_name())
				? ResourceUtils.getString(R.string.person_centrality_none) : user.getOrg_name(), 14, Color.GRAY);
		names.addView(name);
		names.addView(part);
		// Width 0 with weight 1 lets the name column take all the width left beside the head.
		row.addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	/** Credits, hours, points and level of the stored PersonBean; zeros when nothing is stored. */
	private View scoreRow(PersonBean bean) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(HORIZONTAL);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(dp(8), dp(12), dp(8), dp(12));
		String credit = number(bean == null ? 0 : bean.getCredit());
		String hour = number(bean == null ? 0 : bean.getCourse_hour());
		String integral = number(bean == null ? 0 : bean.getIntegral());
		// The level falls back to the placeholder text rather than to a number.
		String level = bean == null ? ResourceUtils.getString(R.string.common_pause_no) : bean.getLevel();
		// Each template's literal "%s" is swapped by plain string replacement, every occurrence,
		// so the templates are never run through String.format.
		String[] texts = {
				ResourceUtils.getString(R.string.new_my_xue_score).replace("%s", credit),
				ResourceUtils.getString(R.string.new_my_course_hour).replace("%s", hour),
				ResourceUtils.getString(R.string.new_my_ji_score).replace("%s", integral),
				ResourceUtils.getString(R.string.person_centrality_levelName).replace("%s", level) };
		for (String t : texts) {
			TextView tv = text(t, 13, Color.DKGRAY);
			tv.setGravity(Gravity.CENTER);
			// Four cells of width 0 and weight 1 split the row equally, a quarter each.
			row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(1);
		row.setLayoutParams(lp);
		return row;
	}

	/** Two decimals, a whole number without ".00" (12.0 shows "12", 12.5 shows "12.50"). */
	private static String number(double value) {
		String s = new DecimalFormat("######0.00").format(value);
		// Example: 0 formats as "0.00" and shows "0"; DecimalFormat's default half-even rounding
		// turns 0.125 into "0.12".
		return s.endsWith(".00") ? s.substring(0, s.length() - 3) : s;
	}

	private View textRow(int textId) {
		TextView row = text(ResourceUtils.getString(textId), 16, Color.BLACK);
		row.setBackgroundColor(Color.WHITE);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(16), 0, dp(16), 0);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(48));
		// The 1dp top margin lets the grey page background show as a divider line between white
		// rows.
		lp.topMargin = dp(1);
		row.setLayoutParams(lp);
		row.setOnClickListener(this);
		return row;
	}

	private TextView text(String text, int sp, int color) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		return tv;
	}

	private int dp(int dp) {
		// Adds 0.5 before truncating, to round to the nearest pixel: at density 1.5, dp(1) is 1.5
		// + 0.5 = 2 pixels and dp(16) is 24.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public PersonHead getPerson_head() {
		return person_head;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_activity_backImage) {
			pressBack();
		} else if (v == person_head) {
			Intent intent = new Intent(activity, PersonEditActivity.class);
			Bundle bundle = new Bundle();
			// Passes the stored UserBean as "serializeEntity", which PersonEditActivity reads to
			// fill its page.
			bundle.putSerializable("serializeEntity", DataSupport.findLast(UserBean.class));
			intent.putExtras(bundle);
			ActivityUtils.startActivityForResult(activity, intent, PersonActivity.REQUESTCODE);
		} else if (v == collectRow) {
			// The favourites open only when the network is available; the offline files open
			// without it.
			if (PhoneUtils.isNetworkOk(activity)) {
				ActivityUtils.startActivity(activity, PersonCollectActivity.class);
			} else {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
		} else if (v == offlineRow) {
			ActivityUtils.startActivity(activity, OfflineActivity.class);
		}
	}

	/**
	 * Leaves the page; when the head photo was changed the opener gets RESULT_OK with the new
	 * address as "imageUrl".
	 */
	public void pressBack() {
		// When there is no change, no result is set here.
		if ("1".equals(person_head.getUpdatePhotoResult())) {
			Intent data = new Intent();
			data.putExtra("imageUrl", DataSupport.findLast(UserBean.class).getHead_photo());
			activity.setResult(Activity.RESULT_OK, data);
		}
		ActivityUtils.finishActivity(activity);
	}

	/**
	 * The page's head photo; remembers whether PersonEditActivity reported a new photo during
	 * this visit ("1" stays once set).
	 */
	public static class PersonHead extends PersonHeadView {
		private String updatePhotoResult = "0";

		public PersonHead(Context context) {
			super(context);
		}

		public void setUpdatePhotoResult(String updatePhotoResult) {
			// Example: setting "1" and then "0" leaves "1"; setting "0" first and "1" later gives
			// "1".
			if (!"1".equals(this.updatePhotoResult)) {
				this.updatePhotoResult = updatePhotoResult;
			}
		}

		public String getUpdatePhotoResult() {
			return updatePhotoResult;
		}
	}
}
