package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;

import java.util.List;

/**
 * Binds a HomeDocBean to a horizontal item, choosing a placeholder cover by file type.
 */
public class DocHoriAdapter extends HomeBaseHoriAdapter {

	public DocHoriAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@Override
	public void initEvent(Object object) {
		HomeDocBean bean = (HomeDocBean) object;
		// The type-based icon is only the fallback used when the cover cannot be loaded.
		ImageLoadDefault(R.id.more_survey_logo_Img, isType(bean.getType()), bean.getCover());
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		super.initEvent(object);
	}
	
	// longer extensions are checked first, since "docx" also contains "doc"
	private int isType(String type){
		// Matching is case-insensitive and uses substrings, so "PDF" and "file.pdf" both match; a
		// null type throws.
		String lowertype = type.toLowerCase();
		// "txt" and "pdf" are tested first, so a string containing both gets the text icon.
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
			// Any unrecognised or empty type falls back to the generic knowledge icon.
			return R.drawable.default_knowledge;			
		}
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_doc_hori_item;
	}

}
