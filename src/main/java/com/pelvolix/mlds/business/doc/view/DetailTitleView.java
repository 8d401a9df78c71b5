/*
 * Title bar for the document detail screen, with back and share buttons. Back goes through
 * pressBack: if DocDetailActivity.isShare is set, it starts MainActivity and clears the flag, then
 * finishes the activity. Share builds a ShareBean from the activity's current detail bean, using
 * share type "3" and a URL made from the document id, and opens a ShareDialog. The share button is
 * hidden when ZXYApplication.isHideShare is set, but its listener is attached either way.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class DetailTitleView extends RelativeLayout {

	private DocDetailActivity activity;

	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context ,attrs);

		// With any other host context, nothing is inflated and no listeners are set.
		if (!(context instanceof DocDetailActivity)) {
			return ;
		}
		activity = (DocDetailActivity)context;
		LayoutInflater.from(context).inflate(R.layout.course_view_detail_title, this ,true);
		
		findViewById(R.id.common_activity_backImage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {pressBack();}
		});

		if(ZXYApplication.isHideShare){
			findViewById(R.id.common_activity_share).setVisibility(View.GONE);
		}
		// 分享按钮
		findViewById(R.id.common_activity_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareBean shareBean = new ShareBean();
				shareBean.setTitle(activity.getDetailBean().getName());
				shareBean.setBd_text(activity.getDetailBean().getDescription());
				// The "3" passed here is the same type code given to setShareType below.
				shareBean.setUrl(ThirdContants.getUrl(
						"3",
						activity.getDetailBean().getMy_id()));
				shareBean.setShareType("3");
				shareBean.setResource(R.drawable.default_intellectual);
				shareBean.setBd_pic(activity.getDetailBean().getCover());
				shareBean.setId(activity.getDetailBean().getMy_id());
				shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_doc));
				ShareDialog dialog = new ShareDialog(activity, shareBean);
				// Shows the dialog only when it is not already showing.
				if (!dialog.isShowing())
					dialog.show();
			}
		});
		
	}

	public void showView() {
		// Returns early when there is no activity, and otherwise does nothing either.
		if (null == activity) return;
	}

	/**
	 * 返回键响应
	 */
	public void pressBack() {
		// The flag is cleared here so that a later back press does not start MainActivity again.
		if (DocDetailActivity.isShare) {
			ActivityUtils.startActivity(activity, MainActivity.class);
			DocDetailActivity.isShare = false;
		}
		ActivityUtils.finishActivity(activity);
	}

	/**
	 * Lowercases the type, then returns the drawable for the first listed substring it contains,
	 * or default_knowledge if none match.
	 */
	private int isType(String type) {
		String tempType = type.toLowerCase();
		if (tempType.contains("txt")) {
			return R.drawable.default_txt;
		} else if (tempType.contains("pdf")) {
			return R.drawable.default_pdf;
		} else if (tempType.contains("doc")) {
			return R.drawable.default_doc;
		} else if (tempType.contains("docx")) {
			return R.drawable.default_docx;
		} else if (tempType.contains("ppt")) {
			return R.drawable.default_ppt;
		} else if (tempType.contains("pptx")) {
			return R.drawable.default_pptx;
		} else if (tempType.contains("xls")) {
			return R.drawable.default_xls;
		} else if (tempType.contains("xlsx")) {
			return R.drawable.default_xlsx;
		} else if (tempType.contains("mp4")) {
			return R.drawable.default_mp4;
		} else if (tempType.contains("mp3")) {
			return R.drawable.default_mp3;  
		} else if (tempType.contains("epub")) {
			return R.drawable.default_epub;  
		} 
		return R.drawable.default_knowledge;
	}
}
