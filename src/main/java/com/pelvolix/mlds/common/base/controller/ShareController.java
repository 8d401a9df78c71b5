/*
 * Shares a ShareBean to several targets: the in-app share screen, WeChat friends or timeline, and
 * QQ. Callers set myTag and, for QQ, isQShare, then pass the bean to parasmBean. That starts
 * ImageTask, which in the background writes a default image file for the share type and downloads
 * and compresses the bean's picture. On the main thread it then sends the share chosen by myTag.
 * The Weibo helpers build text, image and webpage objects from the same bean and picture loader.
 * The QQ and WeChat helpers are kept in static fields so their callbacks outlive the call.
 */
package com.pelvolix.mlds.common.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.ShareActivity;
import com.pelvolix.mlds.common.base.bean.PresetBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ShareUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 处理分享 -- 确保ShareBean 的实体的所有数据都不为空，否则要判空
 */
public class ShareController{
    private static final int THUMB_SIZE = 150;
    private ShareBean bean;// 传进来的数据
    private FileCache fileCache;
    /**
     * When true, getBitmap also caches the downloaded picture under the bean id, which is the file
     * shareWebPageQzone sends when the download succeeded.
     */
    private boolean isQShare;
    public static QQshare qQshare;
    public static WeiXinControll weiXinControll;
    /**
     * Selects the target in ImageTask: 1 opens ShareActivity, 2 the WeChat timeline, 3 a WeChat
     * friend chat, 4 QQ; any other value downloads the picture and then does nothing.
     */
    private int myTag;
    private android.app.Activity mContext;
    public static final int IMAGE_SIZE = 32768;

    public void setMyTag(int myTag){
        this.myTag = myTag;
    }

    public void setIsQShare(boolean isQShare){
        this.isQShare = isQShare;
    }

    public ShareController(Activity context){
        this.mContext = context;
        fileCache = new FileCache(context);
    }

    public void setBean(ShareBean bean){
        this.bean = bean;
    }

    /**
     * Only parses and stores the bean; unlike parasmBean, it starts no image task or share.
     */
    public void parasmJson(String json) {
        bean = JsonUtils.parseToObjectBean(json, ShareBean.class);
    }

    /**
     * myTag and isQShare must be set before this call, since the task reads them when it runs and
     * finishes.
     */
    public void parasmBean(ShareBean bean){
        this.bean = bean;
        new ImageTask().execute();
    }

    /**分享 异步获取图片
     */
    private class ImageTask extends AsyncTask<Void,Void,Bitmap>{

        /**
         * Runs off the main thread because getUrlImage writes a file and loads a network image
         * synchronously.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitMap=getUrlImage();
            return bitMap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            switch (myTag){
                case 1: // 分享到app
                    getWebpageObj();
                    break;
                case 2: // 分享到朋友圈
                    shareWebPage(false,result);
                    break;
                case 3: // 分享到微信好友
                    shareWebPage(true,result);
                    break;
                case 4: // QQ空间
                    // A null result means the picture could not be loaded, so QQ is told to use
                    // the default image file written by saveImage instead of the one cached under
                    // the bean id.
                    shareWebPageQzone(result == null ? true : false);
                    break;
            }
        }
    }

    /**
     * saveImage runs first so the default image file exists as a fallback even when the download
     * below fails.
     */
    public Bitmap getUrlImage(){
        saveImage();
       return getBitmap();
    }

    private void getWebpageObj(){
        ActivityUtils.startActivity(mContext, ShareActivity.class,bean);
    }

    /**
     * The callback consumes every message and does nothing, so the result of the share-count
     * request is ignored.
     */
    private final Handler shareHandler =new android.os.Handler(new Handler.Callback() {
        public boolean handleMessage(final Message msg) {
            return true;
        }
    });

   public void shareAskStatistics(String questionId) {
        RequestTask.task(RequestTask.getUrl("sys/operateShareCount"), QuestionRequestParams.getShareCount(questionId), shareHandler);
    }

    /**
     * 用户分享
     */
    private void shareWebPageQzone(boolean isDefaultImage) {
        // Without an installed QQ client, a toast asks the user to install it and nothing is sent.
        if (ShareUtils.isQQClientAvailable(mContext)) {
            qQshare = new QQshare(mContext);
            final Bundle bundle = new Bundle();
            // An empty title is replaced with three spaces rather than sent empty.
            bundle.putString("title",StringUtils.isEmpty(bean.getTitle()) ? "   " : bean.getTitle()
            );
            bundle.putString("summary",// 摘要
                    (bean.getBd_text().length() > 100) ? bean.getBd_text().substring(0, 100+1) : getDes(bean.getBd_text()));
            bundle.putInt("req_type", 1);
            // The image path is either the per-share-type default file, such as "share10.jpg" for
            // share type "10", or the picture cached under the bean id.
            if (isDefaultImage){
                bundle.putString("imageLocalUrl",
                        fileCache.getHeadPath("share"+bean.getShareType()+".jpg"));
            }else{
                bundle.putString("imageLocalUrl",
                        fileCache.getHeadPath(bean.getId()));
            }
            bundle.putString("targetUrl", bean.getUrl());
            bundle.putInt("cflag", 1);
            // mTencent is static, so the instance created in the QQshare constructor is used, with
            // qQshare as the result listener.
            qQshare.mTencent.shareToQQ(mContext, bundle, qQshare);
        } else {
            ToastUtils.show(mContext,
                    mContext.getString(R.string.share_install_zone));
        }

    }

    /**
     * The default resource image is always decoded and compressed, but it is used only as the
     * thumbnail when the downloaded result is null.
     */
    private void shareWebPage(boolean isSession,Bitmap result) {
        weiXinControll = new WeiXinControll(mContext);
        if(weiXinControll.api.isWXAppInstalled()) {
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), bean.getResource());
            bmp =  ImageViewUtils.comp(bmp);
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = bean.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webObj);
            msg.title = bean.getTitle();// 标题
            // Uses the same 101-character cut and getDes filtering as the QQ summary.
            msg.description = (bean.getBd_text().length() > 100) ? bean.getBd_text().substring(0, 100+1) : getDes(bean.getBd_text());// 内容
            msg.thumbData = Util.bmpToByteArray(result == null ? bmp : result,
                    true);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // isSession true sends to a single chat (tag 3); false posts to the timeline (tag 2).
            if (isSession){
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else{
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            weiXinControll.api.sendReq(req);
        }else{
            ToastUtils.show(mContext,
                    mContext.getString(R.string.share_install_wechat));
       }

    }

    /**
     * Makes a unique transaction id from the type followed by the current millisecond count, or
     * from the millisecond count alone when the type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();

    }

    /**
     * Type "11" uses the description as the title and a single space as the text. The stored share
     * type is always "10", so saveImage and the QQ default image use the "share10.jpg" file. The
     * URL, however, is built from the shareType passed in.
     */
    public ShareBean getShareBean(String title, String describe
        ,String bean_id,String keyWord,String imgUrl,String shareType){
            ShareBean bean = new ShareBean();
            if(shareType.equals("11")){
                bean.setTitle(describe);
                bean.setBd_text(" ");
            }else{
                bean.setTitle(title);
                bean.setBd_text(describe);
            }
            bean.setResource(R.drawable.share_default_ask);
            bean.setId(bean_id);
            bean.setBd_pic(imgUrl);
            bean.setTypeName(keyWord);
            bean.setShareType("10");//先默认写死吧
            bean.setUrl(ThirdContants.getUrl(shareType, bean_id));
            return bean;
    }

    public void getSinaData(String questionId,Handler handler){
        RequestTask.task(RequestTask.getUrl("question/operateSharePro"), QuestionRequestParams.getShareData(questionId), handler);
    }

    /**
     * A null preset gives empty text. Otherwise the text joins the preset content, the type name
     * in 【】 brackets, the title and the getDes-filtered text of the stored bean.
     */
    public TextObject getTextObj(PresetBean bean) { //自定义文案内容
        TextObject textObject = new TextObject();
        textObject.text =bean==null ?"" : bean.getContent()+"【"+this.bean.getTypeName()+"】"+this.bean.getTitle()+getDes(this.bean.getBd_text());
        return textObject;
    }

    public ImageObject getImageObj() { //分享图片
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), bean.getResource());
        // getBitmap runs a synchronous load each time, so a non-null picture is loaded twice here;
        // a failed load falls back to the default resource image.
        imageObject.setImageObject(getBitmap() == null ? bmp : getBitmap());// 默认图片与自定义图片
        return imageObject;
    }

    /**
     * The resource and URL come from the bean argument, but the thumbnail picture comes from
     * getBitmap, which reads the stored bean field.
     */
    public WebpageObject getWebpageObj(ShareBean bean) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";
        mediaObject.description = "";

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), bean.getResource());
        mediaObject.setThumbImage(getBitmap() == null ? bmp : getBitmap());// 默认图片与自定义图片
        mediaObject.actionUrl = bean.getUrl();
        mediaObject.defaultText = "哈哈哈";// 发微博的默认文字

        return mediaObject;
    }

   /**
    * The default image for a share type is written once; later calls skip the write while the file
    * exists.
    */
   public void saveImage(){
       if(!FileUtils.fileIsExists(fileCache.getHeadPath("share"+bean.getShareType()+".jpg"))){
           Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), bean.getResource());
           fileCache.saveBitmapFile(bmp, "share" + bean.getShareType() + ".jpg");
       }
    }

   /**
    * Returns null when the loader gives nothing or throws; otherwise it returns the compressed
    * picture.
    */
   public Bitmap getBitmap(){
        Bitmap comp = null;
        try {
            comp =ZXYApplication.imageLoader.loadImageSync(bean.getBd_pic());
            if (comp==null){
                return null;
           }
            // The original, uncompressed picture is the one cached, and only when no file for this
            // id exists yet.
            if (isQShare && !FileUtils.fileIsExists(fileCache.getHeadPath(bean.getId()))){
                fileCache.saveBitmapFile(comp, bean.getId());
            }
        }catch (Exception e){
            e.printStackTrace();
            return null ;
        }
       return ImageViewUtils.comp(comp);
   }
    /**
     * Returns an empty string when the text equals any of four placeholder strings, so the
     * placeholders are not shared; any other text is returned unchanged.
     */
    public String getDes(String des){
        if(des.equals(ResourceUtils.getString(R.string.train_introduction))||
                des.equals(ResourceUtils.getString(R.string.person_centrality_none))||
                des.equals(ResourceUtils.getString(R.string.question_article_null))||
                des.equals(ResourceUtils.getString(R.string.question_share_actical))){
            return "";
        }else{
            return des;
        }
    }
}
