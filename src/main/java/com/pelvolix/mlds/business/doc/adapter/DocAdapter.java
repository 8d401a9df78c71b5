/*
 * Binds DocBean items to rows of a document list: each row gets a cover image with a type-based
 * default icon, a title, a description, an average-score rating and a formatted browse count.
 */
package com.pelvolix.mlds.business.doc.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class DocAdapter extends SimpleListAdapter{
	

	public DocAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object data) {
		DocBean doc=(DocBean) data;
		ImageLoadDefault(R.id.more_survey_logo_Img, isType(doc.getType()),doc.getCover());
		TitleTest(doc.getName());
		ContentTest(doc.getDescription());
		RatingBar(R.id.doc_star).setRating(doc.getComposite_avg_score());
		// The browse count is turned into a string before StringUtils.displayNum formats it.
		TextView(R.id.doc_person).setText(StringUtils.displayNum(doc.getBrowse_count()+""));
	}

	/**
	 * Matches by substring on the lower-cased type, and the first match wins. So "DOCX" becomes
	 * "docx" and gets the docx icon, "PPT" gets the ppt icon, and anything unmatched, such as
	 * "jpg", gets the generic knowledge icon.
	 */
	private int isType(String type) {
		type=type.toLowerCase();
		// 较长的扩展名需先于其前缀判断
		if(type.contains("txt")){
			return R.drawable.default_txt;
		}else if(type.contains("pdf")){
			return R.drawable.default_pdf;
		}else if(type.contains("docx")){
			return R.drawable.default_docx;
		}else if(type.contains("doc")){
			return R.drawable.default_doc;
		}else if(type.contains("pptx")){
			return R.drawable.default_pptx;
		}else if(type.contains("ppt")){
			return R.drawable.default_ppt;
		}else if(type.contains("xlsx")){
			return R.drawable.default_xlsx;
		}else if(type.contains("xls")){
			return R.drawable.default_xls;
		}else if(type.contains("mp4")){
			return R.drawable.default_mp4;
		}else if(type.contains("mp3")){
			return R.drawable.default_mp3;
		}else if(type.contains("epub")){
			return R.drawable.default_epub;
		}else{
			return R.drawable.default_knowledge;
		} 
	}

	@Override
	public int getLayout() {
		return R.layout.doc_item_base_doc;
	}
	
}
