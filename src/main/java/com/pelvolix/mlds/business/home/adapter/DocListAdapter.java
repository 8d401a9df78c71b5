package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;

import java.util.List;

/**
 * Binds a HomeDocBean to a vertical list item with an icon, title and description.
 */
public class DocListAdapter extends HomeBaseListAdapter {

	public DocListAdapter(Context context, List<?> list) {
		super(context, list);
		
	}
	
	@Override
	public void initEvent(Object object) {
		HomeDocBean bean = (HomeDocBean) object;
		// The placeholder is chosen by file type and is used when no cover loads.
		ImageLoadDefault(R.id.more_survey_logo_Img, isType(bean.getType()), bean.getCover());//加载图标
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		// Unlike the horizontal item, this layout also shows the description.
		TextView(R.id.contentTxt).setText(bean.getDescription());
		super.initEvent(object);
	}
	
	// longer extensions are checked first, since "docx" also contains "doc"
	private int isType(String type){
		// Matching ignores case and looks for substrings anywhere, so a null type throws.
		String lowertype = type.toLowerCase();
		// The first match wins, so a string such as "txt,pdf" gets the text icon.
		if(lowertype.contains("txt")){
			return R.drawable.default_txt;
		}else if(lowertype.contains("pdf")){
			return R.drawable.default_pdf;
		}else if(lowertype.contains("docx")){
			return R.drawable.default_docx;
		}else if(lowertype.contains("doc")){
			return R.drawable.default_doc;
		}else if(lowertype.contains("pptx")){
			return R.drawable.default_pptx;
		}else if(lowertype.contains("ppt")){
			return R.drawable.default_ppt;
		}else if(lowertype.contains("xlsx")){
			return R.drawable.default_xlsx;
		}else if(lowertype.contains("xls")){
			return R.drawable.default_xls;
		}else if(lowertype.contains("mp4")){
			return R.drawable.default_mp4;
		}else if(lowertype.contains("mp3")){
			return R.drawable.default_mp3;
		}else if(lowertype.contains("epub")){
			return R.drawable.default_epub;
		}else{
			// Types that match none of the checks get the generic knowledge icon.
			return R.drawable.default_knowledge;			
		}
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_doc_list_item;
	}

}
