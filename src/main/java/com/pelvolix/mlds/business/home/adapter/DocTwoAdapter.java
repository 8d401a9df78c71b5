/*
 * Binds one HomeDocBean to each cell of a HomeBaseTwoAdapter. initEvent loads the cover through
 * ImageLoadDefault, using a placeholder chosen from the document type, and sets the name. It then
 * passes the item to the superclass initEvent. getLayout supplies the cell layout.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;

import java.util.List;

/***
 * 首页知识模块双列
 * 
 *
 */
public class DocTwoAdapter extends HomeBaseTwoAdapter {

	public DocTwoAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeDocBean doc =(HomeDocBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img,
				isType(doc.getType()),doc.getCover());
		TextView(R.id.more_survey_titleTxt).setText(doc.getName());
		super.initEvent(object);
	}

	/**
	 * Lower-cases the type and tests substrings in a fixed order, so the longer extension must
	 * come first. A "docx" type also contains "doc", so it stops at default_docx. The pptx/ppt and
	 * xlsx/xls pairs work the same way. A type with no match gets default_knowledge, and type must
	 * not be null.
	 */
	private int isType(String type) {
		type = type.toLowerCase();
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
		}else {
			return R.drawable.default_knowledge;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_doc_two_item;
	}

}
