/*
 * Turns request status messages into calls on five callbacks that each subclass fills in, chosen
 * by msg.what. Code 3 passes the response text in msg.obj to handlerSuc. Codes 4, 7 and 8 share
 * one error path: a default failure toast when obj is null, the server message when obj is a
 * BaseJson, no toast for any other object, and then handlerError. Codes not listed are ignored.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public abstract class MallHandler extends Handler{

    protected abstract void handlerStart();
    protected abstract void handlerNewData();
    public abstract void handlerSuc(String data);
    protected abstract void handlerError();
    protected abstract void handlerCache();
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 9:
            	handlerCache();
                break;
            case 3:
            	// msg.obj must be a String here, since it is cast without a check.
            	handlerSuc((String)msg.obj);
                break;
            case 4:
            case 7:
            case 8:
            	if(null==msg.obj){
            		//默认提示
            		ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_failed));
            	}else{
                	if(msg.obj instanceof BaseJson){
                		BaseJson baseJson= (BaseJson)msg.obj;
                    	ToastUtils.show(ZXYApplication.mContext, baseJson.getMsg());
                	}
            	}
            	handlerError();//错误处理
                break;
            case 1://开始请求
            	handlerStart();
                break;
            case 16:            //加载了最新的
            	handlerNewData();
                break;
        }
    }

}
