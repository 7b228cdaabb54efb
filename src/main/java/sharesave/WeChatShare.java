/*
 * Sends content to WeChat through its open SDK. The constructor creates and registers the IWXAPI
 * that all requests go through. Every share method and launchMiniProgram first call checkReady,
 * which shows a toast and stops when the API is null or the app is not installed. Image and
 * webpage shares build a WXMediaMessage, and sendMessage wraps it in a request with a timestamped
 * transaction. That request goes to a chat session when isFriend is true and to the timeline
 * otherwise. shareMiniProgram builds its own request and always targets a session. Image payloads
 * are kept under 512 KB and thumbnails under 32 KB, re-encoded by compressToKb when needed.
 */
package sharesave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WeChatShare {


    private final String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;
    private Context context;

    /**
     * Both limits are in kilobytes and are multiplied by 1024 wherever they are compared with byte
     * lengths.
     */
    private final int thumbSizeKb = 32;    // 微信 thumbData 总大小 ≤ 32KB
    private final int imageMaxKb = 512;    // image 自身 ≤ 512KB

    public WeChatShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context,appId);
        api.registerApp(appId);
    }


   /**
    * Checks only whether WeChat is installed, not checkReady, so no toast appears when it is
    * missing.
    */
   public void sendAuth(){
        if (!isWeChatInstalled()){
            return;
        }
       SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

   public boolean isWeChatInstalled(){
      return api.isWXAppInstalled();
    }

   public void launchMiniProgram(String path, String userName){
       if (!checkReady()){
           return;
       }
       WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
       
       // An empty name falls back to the default program id. The path is set only when it is not
       // empty.
       if (TextUtils.isEmpty(userName)){
           userName = "YOUR_MINI_PROGRAM_ID";
       }
       req.userName = userName;
       if (!TextUtils.isEmpty(path)){
           req.path = path;
       }
       req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
       api.sendReq(req);
    }


   /**
    * A null image stops here before checkReady, so no toast is shown.
    */
   public void shareImage(Bitmap image, boolean isFriend){
        if (image == null){
            return;
        }
        if (!checkReady()){
            return;
        }
        //构建message对象并发送到微信
        WXMediaMessage message = buildImageMessage(image);
        sendMessage(message,isFriend,"img");
    }

   public void shareText(String text, boolean isFriend){
        if (!checkReady()){
            return;
        }
        if (TextUtils.isEmpty(text)){
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        //description 是分享文本的概述
        message.description = text.length()> 1024 ? text.substring(0,1017)+"..." : text;
        sendMessage(message,isFriend,"text");
    }

   public void shareWebpage(String title, String description,String long_url, Bitmap image, boolean isFriend){
       if (!checkReady()){
           return;
       }

       WXMediaMessage message = buildWebpageMessage(title,description,long_url,image,isFriend);
       sendMessage(message,isFriend,"textInfo");
    }

   public void shareWebpageDefault(String title, String description,String long_url,boolean isFriend){
       if (!checkReady()){
           return;
       }
       // Uses the app's share icon as the thumbnail.
       shareWebpageRes(title,description,long_url,R.drawable.app_share_icon,isFriend);
    }

   public void shareWebpageRes(String title, String description,String long_url,int resId,boolean isFriend){
       if (!checkReady()){
           return;
       }
       // Decodes the resource through the application instance's resources rather than through the
       // stored context.
       Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId);
       WXMediaMessage message = buildWebpageMessage(title,description,long_url,bitmap,isFriend);
       sendMessage(message,isFriend,"textInfo");

    }

   public void shareMiniProgram(Bitmap image, String title, String description, String webpageUrl,String path){
       if (!checkReady()){
           return;
       }
       
       //初始化一个 WXMiniProgramObject 并填充参数
       WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
       miniProgramObject.webpageUrl = webpageUrl;
       
       miniProgramObject.miniprogramType = 0; // 正式版:0，测试版:1，体验版:2
       miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";   // 小程序原始id

       // An empty path falls back to the index page.
       if (TextUtils.isEmpty(path)){
           path = "/pages/index/index";
       }
       miniProgramObject.path = path;

       //构建一个 WXMediaMessage 引用
       // 小程序消息封面图片
       WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObject);
       mediaMessage.title = title;
       mediaMessage.description = description;
       // Encodes the image directly, without the 32 KB check that the other share paths apply.
       mediaMessage.thumbData = BitmapBytes.toBytes(image);

       //构建req 并sendReq
       String trigger = newTransaction("webpage");
       SendMessageToWX.Req req = new SendMessageToWX.Req();
       req.transaction = trigger;
       req.message = mediaMessage;
       req.scene = SendMessageToWX.Req.WXSceneSession;   // 分享到会话
       api.sendReq(req);
    }


    private WXMediaMessage buildImageMessage(Bitmap image){
        if (image == null){
            return null;
        }
        // 先压缩主图，不超过 512KB
        if (BitmapBytes.toBytes(image,false).length > imageMaxKb * 1024) {
            byte[] compressed = compressToKb(image, imageMaxKb);
            // A failed compression or decode makes the message null, and that null is passed on to
            // sendMessage.
            if (compressed == null) return null;
            image = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
        }
        Bitmap bitmap = image;
        if (bitmap == null){
            return null;
        }

        // 构建WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        imageObject.imageData =  BitmapBytes.toBytes(bitmap,false);

        // 构建WXMediaMessage对象
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        // 缩略图（thumbData）不超过32KB
        if (BitmapBytes.toBytes(bitmap,false).length > thumbSizeKb * 1024) {
            message.thumbData = compressToKb(bitmap, thumbSizeKb); // 压缩不超过32KB
        } else {
            message.thumbData = BitmapBytes.toBytes(bitmap,false); // 直接使用
        }

        return message;
    }

    /**
     * The description is set only for session shares. Timeline shares carry just the title.
     */
    private WXMediaMessage buildWebpageMessage(String title, String description,String long_url, Bitmap image, boolean isFriend){
        WXMediaMessage mediaMessage = new WXMediaMessage();
        //初始化WXWebPageObject 填充其中的数据字段
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = long_url;
        mediaMessage.mediaObject = webpageObject;
        if (isFriend){
            mediaMessage.title = title;
            mediaMessage.description = description;
        }else {
            mediaMessage.title = title;
        }
        //填充message字段：缩略图<=32KB
        byte[] thumbBytes = BitmapUtil.bitmapToBytes(image);
        // When the thumbnail cannot be produced, the message is still returned without thumbData.
        if (thumbBytes == null){
            Toast.makeText(context, "获取缩略图失败", Toast.LENGTH_SHORT).show();
        }else {
            if (thumbBytes.length > 32 * 1024) {
                // 压缩为不超过32KB
                Bitmap scaledBitmap = BitmapUtil.compressToSize(image, 32 * 1024);
                if (scaledBitmap == null){
                    scaledBitmap = Bitmap.createScaledBitmap(image, 120, 120, true);
                }
                mediaMessage.thumbData = BitmapUtil.bitmapToBytes(scaledBitmap);
                scaledBitmap.recycle();
            } else {
                mediaMessage.thumbData = thumbBytes;
            }
        }

        return mediaMessage;
    }
    
    private void sendMessage(WXMediaMessage mediaMessage,boolean isFriend,String type){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        String trigger = newTransaction(type);
        req.transaction = trigger;
        req.message = mediaMessage;
        if (isFriend){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Produces the type followed by the millisecond clock, such as "img" plus the current
     * milliseconds. This keeps transactions from the same type distinct across calls made at
     * different times.
     */
    private String newTransaction(String type) {
        if (type == null){
            return String.valueOf(System.currentTimeMillis());
        }else {
            return type + System.currentTimeMillis();
        }

    }

    private boolean checkReady(){
        if (api == null){
            ToastUtils.getInstance().showToastRes(R.string.sharing_failed);
            return false;
        }
        if (!api.isWXAppInstalled()){
            ToastUtils.getInstance().showToastRes(R.string.wechat_app_not_installed);
            return false;
        }
        return true;
    }

    private byte[] compressToKb(Bitmap source, int maxKb){
        if (source == null){
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first attempt is a JPEG at quality 30. If it fits within maxKb * 1024 bytes, those
        // JPEG bytes are returned.
        source.compress(Bitmap.CompressFormat.JPEG, 30, output); // 压缩质量可以调整

        if (output.toByteArray().length > maxKb * 1024){
            ByteArrayInputStream inputStream = new ByteArrayInputStream(output.toByteArray());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap sampled = null;
            byte[] bs;
            // Otherwise the JPEG is decoded at inSampleSize 2, 4, 8 and so on, until the encoded
            // result is under maxKb. The check uses whole kilobytes, so for a 32 KB limit, 32767
            // bytes passes because 32767/1024 is 31. The previous sample is recycled before each
            // new decode.
            do {
                if (sampled != null && !sampled.isRecycled()){
                    sampled.recycle();
                }
                options.inSampleSize *= 2;
                sampled = BitmapFactory.decodeStream(inputStream,null,options);
                // decodeStream consumes the stream, so a new one is created over the same JPEG
                // bytes before the next pass.
                inputStream = new ByteArrayInputStream(output.toByteArray());
                bs = BitmapBytes.toBytes(sampled,false);
            } while (bs != null && bs.length/1024 >= maxKb);

            try {
                output.close();
                inputStream.close();
            }catch (Exception e){

            }
            // The bitmap that passed the loop is encoded again to produce the returned bytes.
            return BitmapBytes.toBytes(sampled,false);
        }else {
            byte[] result = output.toByteArray();
            try {
                output.close();
            }catch (Exception e){

            }
            return  result;
        }

    }

}
