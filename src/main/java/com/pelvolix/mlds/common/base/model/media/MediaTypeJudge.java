/*
 * Classifies a media URL by its file extension into the short type codes declared here. When no
 * extension matches, it falls back to an optional hint, and then to an empty code meaning
 * unrecognized.
 */
package com.pelvolix.mlds.common.base.model.media;

import com.pelvolix.mlds.common.utils.StringUtils;

/**********************************************************
 * @功能描述：静态类 用于判断媒体的type类型
 ***********************************************************/
public class MediaTypeJudge {
	
	public static final String EPUB="epub";
	public static final String HTML="h";
	public static final String PDF="p";
	public static final String FLV="f";
	public static final String MP3="mp3";
	public static final String MP4="mp4";
	/**
	 * An empty string serves as the unknown-type result, so it cannot be told apart from an empty
	 * stored urlType.
	 */
	public static final String UFO="";//UnidentifiedUrlType
	
	
	/**
	 * 根据链接判断类型
	 * 
	 * @return 一个String类型的值作为UrlType
	 */
	public static String getUrlType(String mediaUrl,String... params) {
		String urlType = "";
		mediaUrl = StringUtils.isEmpty(mediaUrl)?"":mediaUrl;
		// Only all-lowercase or all-uppercase extensions match: "a.PDF" gives "p", but "a.Pdf"
		// falls through to the hint check.
		if (mediaUrl.endsWith(".html") || mediaUrl.endsWith(".HTML")
				|| mediaUrl.endsWith(".htm") || mediaUrl.endsWith(".HTM")) {
			urlType = HTML;
		} else if (mediaUrl.endsWith(".mp4") || mediaUrl.endsWith(".MP4")) {
			urlType = MP4;
		} else if (mediaUrl.endsWith(".mp3") || mediaUrl.endsWith(".MP3")) {
			urlType = MP3;
		} else if (mediaUrl.endsWith(".flv") || mediaUrl.endsWith(".FLV")) {
			urlType = FLV;
		} else if (mediaUrl.endsWith(".pdf") || mediaUrl.endsWith(".PDF")) {
			urlType = PDF;
		} else if (mediaUrl.endsWith(".epub") || mediaUrl.endsWith(".EPUB")) {
			urlType = EPUB;
		} else if(params != null && params.length>0 && !StringUtils.isEmpty(params[0])){
			if(params[0].equalsIgnoreCase("jsp"))
				urlType = HTML;
			else
				urlType = UFO;
		}else {
			urlType = UFO;
		}
		return urlType;
	}
	
}
