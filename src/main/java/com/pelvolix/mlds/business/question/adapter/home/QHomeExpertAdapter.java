/*
 * Binds expert cards on the question home page, showing each expert's cover and name, with the
 * cover and the name sized from the screen width.
 */
package com.pelvolix.mlds.business.question.adapter.home;

import android.content.Context;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

/**提问 -- 专家列表 -  效果展示 */
public class QHomeExpertAdapter extends SimpleBaseAdapter {

	private static final float EXPERT_IMAGE_SCALE = 0.71428573f; // 图片宽和高的比例

	private static final float EXPERT_PHONE_SCALE = 3.75f; // 手机宽度和图片宽的比例

	private int expertWidth; // 头像的宽度
	private int expertHeight; // 头像的高度

	public QHomeExpertAdapter(Context context, List<?> list) {
		super(context, list);
		
		// Width is screen width divided by 3.75 and height is that width divided by the image
		// scale, both truncated: a 1080-pixel screen gives 288 by 403.
		expertWidth = (int) (PhoneUtils.getScreenWidth(context) / EXPERT_PHONE_SCALE);
		expertHeight = (int) (expertWidth / EXPERT_IMAGE_SCALE);
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_question_experts_item_layout;
	}

	@Override
	public void initEvent(Object obj) {

		final QExpertBean bean = (QExpertBean) obj;
		
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_expert, bean.getCover());
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		
		//调整头像的大小
		ViewGroup.MarginLayoutParams headicon = (ViewGroup.MarginLayoutParams) View(R.id.more_survey_logo_Img).getLayoutParams();
		
		// Sizes are set on every bind because row views are reused; the cast above requires the
		// image to have MarginLayoutParams in this layout.
		headicon.width = expertWidth;
		headicon.height = expertHeight;
		
		View(R.id.more_survey_logo_Img).setLayoutParams(headicon);
		
		//调整名字的大小
		ViewGroup.MarginLayoutParams name = (ViewGroup.MarginLayoutParams) TextView(R.id.more_survey_titleTxt).getLayoutParams();
		// The name's width matches the cover width, while its height follows the text.
		name.width = expertWidth;
		name.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		TextView(R.id.more_survey_titleTxt).setLayoutParams(name);

	}
}
