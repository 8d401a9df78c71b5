/*
 * Skin-aware adapter for horizontal study items. It binds each PersonStudyBean's title and an
 * image looked up by name. The image comes first from the current skin resources; if that lookup
 * throws, it falls back to the app's own drawable. A skin change simply redraws all rows.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.content.Context;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.PersonStudyBean;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class PersonStudyAdapter extends SkinBaseAdapter {

	public PersonStudyAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void viewSkinChange() {
		notifyDataSetChanged();
	}

	@Override
	public  int getLayout() {
		return R.layout.person_horz_list_item;
	}

	@Override
	public void initEvent(Object object) {
		PersonStudyBean entity	 = (PersonStudyBean) object;
		TextView(R.id.main_item_text).setText(entity.getTitle());
		//这里要做空指针判断
		try{
			// Any exception, such as a missing drawable in the skin resources, sends control to
			// the local-resource fallback below.
			ImageView(R.id.main_item_image).setImageDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(entity.getImgName())));
		}catch(Exception e){
			ImageView(R.id.main_item_image).setImageDrawable(ResourceUtils.getDrawable(CPResourceUtil.getDrawableId(context,entity.getImgName())));
		}
	
	}
}
