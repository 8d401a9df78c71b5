/*
 * Listener for QQ share results that shows a long toast on cancel, success or error. The
 * constructor also creates the static Tencent instance on the first construction only. Later
 * instances reuse that instance, which keeps the context it was created with.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**QQ分享回调
 */
public class QQshare implements IUiListener{
    private Context context;
   public static Tencent mTencent;
   public QQshare(Context context){
       this.context=context;
       // Once mTencent is set, the early return leaves it bound to the first context passed in.
       if(mTencent!=null){
           return;
       }else{
           mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", context);
       }
   }

    @Override
    public void onCancel() {
        Toast.makeText(context,"分享取消",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(context,"分享成功",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(context,"分享失败",Toast.LENGTH_LONG).show();
    }
}
