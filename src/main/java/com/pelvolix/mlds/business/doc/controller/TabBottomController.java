/*
 * Sends comment, favourite, score and download requests for a document through RequestTask, each
 * reply going to the caller's Handler, and reads single fields from JSON replies; it keeps no
 * state and the constructor ignores its activity.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;

import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

public class TabBottomController
{	
	public TabBottomController(DocDetailActivity activity)
	{
		
	}
	
	public void requestSendDis(String doc_id,String info, Handler handler)
	{
		RequestTask.task(RequestTask.getUrl("doc/comment/publish"), RequestParams.getDocCommendPublish(doc_id,info), handler);
	}
	
	public void requestFavourite(String doc_id, String optType, Handler handler)
	{
		RequestTask.task(RequestTask.getUrl("doc/favourite"), RequestParams.getDocFavourite(doc_id,optType), handler);
	}
	
	/** 收藏返回值 */
	public int parseResultParams(String result)
	{
		try
		{
			// Bad JSON, a missing key or a non-integer value prints the stack trace and returns 0.
			return new JSONObject(result).getInt("result");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	public String parseIsdownloadParams(String result)
	{
		try
		{
			// On any parse failure the string "0" is returned.
			return new JSONObject(result).getString("is_download");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return "0";
	}
	
	public void requestSendScore(String doc_id, int score, Handler handler)
	{
		RequestTask.task(RequestTask.getUrl("doc/score"), RequestParams.getDocScore(doc_id, score), handler);
	}
	
	public void requestDownloadDoc(String doc_id, String downloadType, Handler handler)
	{
		// downloadType is passed through to the request params unchanged.
		RequestTask.task(RequestTask.getUrl("doc/downloadDoc"), RequestParams.getDownloadDoc(doc_id, downloadType), handler);
	}
	
}
