/*
 * Shows the logged-in user's profile and routes edits: head photo requests go to the
 * PersonHeadView and introduction edits go to PersonEditBriefActivity. Results are read back from
 * the stored UserBean instead of a copy kept by this page. On opening, it records the head photo
 * address and the local head file's modification time. On leaving, finishWithResult compares the
 * current state with them, and both the back arrow and the system back key go through it.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * The logged-in user's profile opened from the personal centre (the "serializeEntity" extra is
 * the UserBean): the head photo is changed through the head view's camera/album choice, the
 * introduction through PersonEditBriefActivity. It always finishes with RESULT_OK and the extras
 * "updatePhotoResult" ("1" when the head photo changed, else "0") and "imageUrl" (the head photo
 * address now stored).
 */
public class PersonEditActivity extends SimpleActivity {

	/**
	 * This is the request code for the introduction editor. It must differ from PersonHeadView's
	 * camera, album and crop codes, because onActivityResult tells results apart only by code.
	 */
	private static final int EDITBRIEF = 1;

	private PersonHeadView headView;
	/** Head photo address when the page opened, to tell whether it changed. */
	private String oldHeadPhoto;
	/** Time of the local head photo file (the head view rewrites it after an upload). */
	private long oldHeadFileTime;

	@Override
	protected void initView() {
		headView = (PersonHeadView) findViewById(R.id.headView);
	}

	@Override
	protected void initEvent() {
		UserBean userBean = null;
		Serializable s = getIntent().getSerializableExtra("serializeEntity");
		// Falls back to the last stored UserBean when the extra is missing or of another type, so
		// the page also opens without one.
		if (s instanceof UserBean) {
			userBean = (UserBean) s;
		} else {
			userBean = DataSupport.findLast(UserBean.class);
		}
		oldHeadPhoto = userBean.getHead_photo();
		// File.lastModified gives 0 when the head file does not exist yet, so a first upload that
		// creates the file also counts as a change.
		oldHeadFileTime = headFile().lastModified();

		getTextView(R.id.common_activity_title_textview).setText(preStr(R.string.new_my_info_title));
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		findViewById(R.id.heanImage).setOnClickListener(this);
		findViewById(R.id.introductLayout).setOnClickListener(this);
		// The login data hold no phone or email: those rows belong to MyInfoActivity.
		findViewById(R.id.phoneLayout).setVisibility(View.GONE);
		findViewById(R.id.emailLayout).setVisibility(View.GONE);

		headView.setParentView(findViewById(R.id.person_layout));
		headView.setPersonOnClick(this);
		headView.showHead(oldHeadPhoto, false);
		getTextView(R.id.nameTxt).setText(userBean.getName());
		getTextView(R.id.partTxt).setText(userBean.getOrg_name());
		showBrief(userBean.getDescription());
	}

	private void showBrief(String brief) {
		getTextView(R.id.introductTxt).setText(StringUtils.isEmpty(brief) ? preStr(R.string.common_pause_no) : brief);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			finishWithResult();
			break;
		case R.id.headView:
		case R.id.heanImage:
			headView.showHeadPUP();
			break;
		case R.id.introductLayout:
			Intent it = new Intent(this, PersonEditBriefActivity.class);
			// Reads the stored UserBean, not the one from the Intent, so the editor starts with
			// any introduction saved earlier in this visit; null is sent as "".
			String brief = DataSupport.findLast(UserBean.class).getDescription();
			it.putExtra("brief", brief == null ? "" : brief);
			startActivityForResult(it, EDITBRIEF);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EDITBRIEF && resultCode == Activity.RESULT_OK) {
			// The editor wrote the new text to the stored UserBean before finishing, so it is read
			// back from there; a cancelled edit leaves the shown text unchanged.
			showBrief(DataSupport.findLast(UserBean.class).getDescription());
		} else if (requestCode == PersonHeadView.REQUEST_CAMERA || requestCode == PersonHeadView.REQUEST_ALBUM
				|| requestCode == PersonHeadView.REQUEST_CROP) {
			// Camera, album and crop results go to the head view, which runs that flow; other
			// codes only reach super.
			headView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Overrides the default finish so that leaving by the system back key still sets RESULT_OK
		// and the extras.
		finishWithResult();
	}

	private File headFile() {
		return new File(new FileCache(this).getHeadPath("head.jpg"));
	}

	/**
	 * After an upload the head view stores the new address in the UserBean and rewrites the local
	 * head photo: either differing from the start means the photo changed.
	 */
	private void finishWithResult() {
		String headPhoto = DataSupport.findLast(UserBean.class).getHead_photo();
		// Example: an unchanged address with the head file rewritten after an upload gives "1"; an
		// empty stored address gives "0" even if the file changed.
		boolean changed = !StringUtils.isEmpty(headPhoto)
				&& (!headPhoto.equals(oldHeadPhoto) || headFile().lastModified() != oldHeadFileTime);
		Intent data = new Intent();
		data.putExtra("updatePhotoResult", changed ? "1" : "0");
		data.putExtra("imageUrl", headPhoto);
		setResult(Activity.RESULT_OK, data);
		ActivityUtils.finishActivity(this);
	}

	@Override
	public int getLayout() {
		return R.layout.main_activity_my_info;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
