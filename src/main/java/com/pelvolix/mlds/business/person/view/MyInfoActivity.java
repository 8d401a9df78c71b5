/*
 * Shows a user's profile, taken from the "serializeEntity" extra of the launching intent, and lets
 * the logged-in user edit their own phone, email and brief. initEvent compares the profile id with
 * the id of the last stored UserBean to set isMyself. That flag decides whether the edit icons are
 * visible, whether the edit rows get click handlers, and what tapping the head image does. Edits
 * come back by two routes: email and brief through onActivityResult with EDITEMAIL and EDITBRIEF,
 * and phone through the static updatePhone flag checked in onResume. The new values are read from
 * preferences or the local database.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.utils.StringUtil;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 修改等信息activity
 */
public class MyInfoActivity extends SimpleActivity{
	private PersonHeadView headView;
	
	private TextView nameTxt,partTxt,workTxt,phoneTxt,emailTxt,introductTxt;
	
	private ImageView headImage,phoneImage,emailImage,introductImage;
	
	private UserInfo userBean;
	
	private View phoneLayout,emailLayout,introductLayout;
	
	/**
	 * Public and static so code outside this instance can set it. onResume clears it after reading
	 * the new phone from preferences, so each set causes one refresh.
	 */
	public static boolean updatePhone;
	
	/**
	 * True only when the shown profile's id equals the id of the last stored UserBean; it stays
	 * false if no UserInfo was passed.
	 */
	private boolean isMyself;
	
	@Override
	public int getLayout() {
		return R.layout.main_activity_my_info;
	}
	
	@Override
	protected void initView() {
		headView = findViewById(R.id.headView);
		nameTxt = findViewById(R.id.phoneTxt);
		partTxt = findViewById(R.id.partTxt);
		workTxt = findViewById(R.id.workTxt);
		
		phoneTxt = findViewById(R.id.phoneTxt);
		emailTxt = findViewById(R.id.emailTxt);
		introductTxt = findViewById(R.id.introductTxt);
		
		headImage = findViewById(R.id.headImage);
		phoneImage = findViewById(R.id.phoneImage);
		emailImage = findViewById(R.id.emailImage);
		introductImage = findViewById(R.id.introductImage);
		
		phoneLayout = findViewById(R.id.phoneLayout);
		emailLayout = findViewById(R.id.emailLayout);
		introductLayout = findViewById(R.id.introductLayout);
	}
	
	@Override
	protected void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		findViewById(R.id.heanImage).setOnClickListener(this);
		TextView titleTxt = findViewById(R.id.common_activity_title_textview);
		titleTxt.setText(preStr(R.string.new_my_info_title));
		Intent intent = getIntent();
		if (intent != null) {
			// The profile comes only from this extra; if it is missing or not a UserInfo, no
			// fields are filled and isMyself stays false.
			Serializable s = intent.getSerializableExtra("serializeEntity");
			if (s != null && (s instanceof UserInfo)) {
				userBean = (UserInfo) s;
				
				// The logged-in user is taken as the last UserBean row in the LitePal store, and
				// its id decides the edit rights below.
				UserBean user = DataSupport.findLast(UserBean.class);
				String userId = user.getMy_id();
				
				// For someone else's profile the head view opens HeadViewActivity and the edit
				// icons are made INVISIBLE, which keeps their space in the layout; the edit rows
				// get no click listener.
				if(!userBean.getMy_id().equals(userId)){
					headView.setPersonOnClick(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,HeadViewActivity.class);
							mContext.startActivity(intent);
						}
					});
					isMyself = false;
					headImage.setVisibility(View.INVISIBLE);
					phoneImage.setVisibility(View.INVISIBLE);
					emailImage.setVisibility(View.INVISIBLE);
					introductImage.setVisibility(View.INVISIBLE);
				}else{
					isMyself = true;
					headImage.setVisibility(View.VISIBLE);
					phoneImage.setVisibility(View.VISIBLE);
					emailImage.setVisibility(View.VISIBLE);
					introductImage.setVisibility(View.VISIBLE);
					// Only the owner's rows are wired to onClick, so the phone, email and brief
					// cases there can only run for the owner.
					phoneLayout.setOnClickListener(this);
					emailLayout.setOnClickListener(this);
					introductLayout.setOnClickListener(this);
				}
				headView.setParentView(findViewById(R.id.person_layout));
				headView.showHead(userBean.getHead_photo(),false);
				// Values are written through getTextView lookups by id, not through the fields
				// found in initView.
				getTextView(R.id.nameTxt).setText(userBean.getName());
				getTextView(R.id.partTxt).setText(userBean.getOrg_name());
				getTextView(R.id.workTxt).setText(userBean.getJob_name());
				
				getTextView(R.id.phoneTxt).setText(userBean.getMobile());
				getTextView(R.id.emailTxt).setText(userBean.getEmail());
				getTextView(R.id.introductTxt).setText(userBean.getDescription());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			ActivityUtils.finishActivity(this);
			break;
		case R.id.heanImage:
			// The owner gets the head-photo popup; anyone else gets HeadViewActivity, the same
			// target as the head view's own listener.
			if (isMyself) {
				headView.showHeadPUP();
			} else {
				it = new Intent(mContext,HeadViewActivity.class);
				mContext.startActivity(it);
			}
			break;
		case R.id.phoneLayout://修改移动电话
			UserBean user = DataSupport.findLast(UserBean.class);
			// Editing is refused when the current mobile equals the login id, so the number used
			// as the sign-in name is never edited here; a toast is shown and no editor opens.
			if(user.getLogin_id().equals(userBean.getMobile())){
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.person_centrality_edit_mobile));
				return;
			}
			// Started without a result request; the new number comes back through updatePhone and
			// onResume instead.
			Intent intent = new Intent(mActivity,PhoneEditActivity.class);
			intent.putExtra("type","phone");
			ActivityUtils.startActivity(mActivity, intent);
			break;
		case R.id.emailLayout://修改邮箱
			user = DataSupport.findLast(UserBean.class);
			// Same guard as for phone: an email equal to the login id cannot be edited.
			if(user.getLogin_id().equals(userBean.getEmail())){
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.person_centrality_edit_emile));
				return;
			}
			intent = new Intent(mActivity,PhoneEditActivity.class);
			intent.putExtra("type","email");
			// The result arrives in onActivityResult under EDITEMAIL.
			startActivityForResult(intent,EDITEMAIL);
			break;
		case R.id.introductLayout:
			it = new Intent(this,PersonEditBriefActivity.class);
			// If the stored description equals the common_pause_no string, the editor gets an
			// empty brief. Otherwise it gets the text now on screen, which may already hold an
			// edit made earlier in this session.
			String brief= userBean.getDescription().equals(preStr(R.string.common_pause_no))?"":getTextView(R.id.introductTxt).getText().toString();
			it.putExtra("brief",brief);
			startActivityForResult(it, EDITBRIEF);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a brief edit, the new text is read back from the last stored UserBean, not from
		// the returned intent.
		if (requestCode == EDITBRIEF && resultCode == Activity.RESULT_OK) {
			UserBean user = DataSupport.findLast(UserBean.class);
			getTextView(R.id.introductTxt).setText(user.getDescription());
		}else if(requestCode==EDITEMAIL && resultCode == Activity.RESULT_OK){
			// After an email edit, the value comes from the "email" preference, and an empty
			// preference shows as an empty string.
			getTextView(R.id.emailTxt).setText(StringUtil.isEmpty(PreferencesUtils.getString("email"))?"":PreferencesUtils.getString("email"));
		}
		
		// request codes used by the head view for photo selection
		if (requestCode == 8001 
				|| requestCode == 8002 
				|| requestCode == 8003) {
			// Photo-selection results reach the head view only when it was found in initView.
			// super runs on both branches, so every result still reaches the base class.
			if (headView != null) {
				headView.onActivityResult(requestCode, resultCode, data);
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request codes for the brief and email editors; they must differ from each other and from the
	 * 8001 to 8003 codes handled by the head view.
	 */
	public static final int EDITBRIEF=1;
	public static  final int EDITEMAIL=2;
	@Override
	protected void onResume() {
		super.onResume();
		if (updatePhone) {
			updatePhone = false;
			// The flag is cleared before the "phone" preference is shown, so one update refreshes
			// the text once.
			getTextView(R.id.phoneTxt).setText(StringUtil.isEmpty(PreferencesUtils.getString("phone"))?"":PreferencesUtils.getString("phone"));
		}
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
