/*
 * Sends images and request fields to a cloud recognition service over HTTP and turns the replies
 * into JSON. Each public request method first calls a private connect method, which opens an
 * HttpURLConnection, asks CloudUtils for a signature and a multipart body, sets the boundary,
 * signature and timestamp headers, and writes the body. The open connection then goes to
 * parseCloudRecognizationServerResponse, which reads the reply only on HTTP 200 and parses it as a
 * JSONObject. Failures while connecting or reading become SdkException. The general recognition
 * path signs with the credentials and image-set list held by this instance, while the marker-class
 * and face paths take every field from their request objects.
 */
package com.tencent.tar.cloud;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tar.application.engine.SdkException;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.jni.TARCloudNative;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class CloudServer {
    public int mServerType; //服务器类型
    /**
     * Filled by the six-argument constructor and joined by CloudUtils.getImageSetIdString into
     * both the signature and the form body of each general recognition request.
     */
    public ArrayList<String> mImageSetList = new ArrayList<String>();

    /**
     * Sent as its decimal string, so the default 0 goes out as "0" when the one-argument
     * constructor is used.
     */
    private int mRequestType = 0;
    /**
     * Appears only in log lines and SdkException messages, to say which server failed.
     */
    private String mName = "Server";
    private String mUrl; //服务器url
    private String mAppId;
    private String mAppKey;
    private String mUserId;

    private long timestamp;
    private String mAccessKey;
    private String mSecretKey;

    private static final String TAG = "CloudServer";

    /**
     * Leaves app id, key and user id null and the image-set list empty, so only the fields set
     * here are filled.
     */
    CloudServer(int serverType) {
        mServerType = serverType;
    }

    /**
     * The array is copied element by element, so later changes to the caller's array do not reach
     * mImageSetList; a null or empty array leaves the list empty.
     */
    CloudServer(int serverType, String appId, String appKey, String[]imagesetList, String userId, int requestType) {
        mServerType = serverType;
        mAppId = appId;
        mAppKey = appKey;
        mUserId = userId;
        mRequestType = requestType;
        if (null != imagesetList && imagesetList.length > 0) {
            mImageSetList.clear();
            for (int i = 0; i < imagesetList.length; ++i) {
                mImageSetList.add(imagesetList[i]);
            }
        }
    }

    /**
     * The connect method either returns the opened connection or throws SdkException, so on
     * success the result is the parsed JSON reply.
     */
    public JSONObject requestMarkerClassesRecognize(MarkerClassesRequest request) throws SdkException {
        HttpURLConnection conn = connectToMarkerClassesServer(request);
        if (null != conn) {
            return parseCloudRecognizationServerResponse(conn);
        } else {
            return null;
        }
    }

    /**
     * Builds the same kind of signature as the HTTP marker path but hands the data to
     * TARCloudNative instead of opening a connection here; this method always returns null, and no
     * reply is read in this class.
     */
    public JSONObject requestMarkerClassesRecognize1(MarkerClassesRequest request) throws SdkException {
        byte[] data = request.getImageData();
        String appId = request.getAppId();
        String appKey = request.getAppKey();
        String userId = request.getUserId();
        String[] imagesetIds = request.getImageSetIds();
        int requestType = request.getRequestType();

        String imageSets = CloudUtils.getImageSetIdString(imagesetIds);
        String timeStamp = CloudUtils.getCurSystemTime();
        // The timeStamp string used in the signature is the same one passed to the native call, so
        // both carry one value.
        String sig = CloudUtils.createAuthHeaderV2(data, appId, appKey, imageSets, userId,
                        String.valueOf(requestType), timeStamp);
        TARCloudNative.tarCloudMarkerAndClassifyRequest(appId, appKey, userId, timeStamp, "0",
                imageSets, sig, data);
        return null;
    }

    /**
     * HTTP post请求到本CloudServer
     * @param url url参数
     * @param param 提交数据{@code Map<String, Object>}类型
     * @param useGPS 是否使用GPS
     * @param useWifi 是否使用WIFI
     */
    public JSONObject requestCloudRecognization(String url, Map<String, Object> param,
                      boolean useGPS, boolean useWifi) throws SdkException {
        // The url argument is the full address opened by the connect method, not a suffix added to
        // mUrl.
        Log.d(getClass().getSimpleName(), "发送请求到" + mName + "; url = " + url);

        //处理连接维护和数据上传到服务器
        HttpURLConnection conn = connectToCloudRecognizationServer(url, true, param, useGPS, useWifi);

        //成功后处理返回HTTP包
        if (null != conn) {
            // The reply is read only after the connect method has written the whole multipart
            // body.
            return parseCloudRecognizationServerResponse(conn);
        } else {
            return null;
        }
    }

    /**
     * Despite the name, this serves every face request type (register, recognize, list, delete,
     * rename, batch delete); connectToFaceRegisterServer picks the endpoint from the request type.
     */
    public JSONObject requestrequestFaceRegister(FaceRecoRequest faceRecoRequest) throws SdkException {
        HttpURLConnection conn = connectToFaceRegisterServer(faceRecoRequest);
        if (null != conn) {
            return parseCloudRecognizationServerResponse(conn);
        } else {
            Log.d(TAG, "conn is null");
            return null;
        }
    }

    void setServerUrl(String url) {
        mUrl = url;
    }
    
    /**
     * Returns true only when the server answers 200 and the whole body has been written to path;
     * an empty url or path, any other status, or any exception gives false. The connect timeout is
     * 3 seconds and no read timeout is set, so the platform default applies while reading.
     */
    public boolean DownLoadUrlFile(String url, String path)
    {
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(path))
            return false ;

        FileOutputStream fos = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("GET");
            // getResponseCode sends the GET and waits for the status line, so a non-200 answer
            // skips the file work and falls through to the final false.
            int responseCode = httpURLConnection.getResponseCode();

            if(responseCode ==HttpURLConnection.HTTP_OK)
            {

                File file = new File(path);
                // An existing file is deleted and created again, so old content is replaced; if
                // the parent directory does not exist, createNewFile throws and the method returns
                // false.
                if(file.exists())
                {
                    file.delete();
                    file.createNewFile();
                }else
                {
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);

                inputStream = httpURLConnection.getInputStream();
                byte[] bytes = new byte[4096];
                int len = -1;

                // Copies in 4096-byte chunks until read returns -1 at end of stream; writing only
                // len bytes keeps a short last chunk from adding stale bytes.
                while((len=inputStream.read(bytes))!=-1)
                {
                    fos.write(bytes, 0, len);
                }

                fos.flush();

                inputStream.close();

                // The finally block still runs after this return, closing the streams and
                // disconnecting.
                return true;

            }
        }catch (Exception e) {
            if(fos !=null)
            {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }finally
        {
            // closeAll skips null, so this is fine when the connection failed before the stream
            // was opened.
            closeAll(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if(fos !=null)
            {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Reached when the status is anything other than 200.
        return false;
    }

    /**
     * 建立与云识别服务器的连接并上传数据
     * @param urlSuffix 服务器URL
     * @param isSearch {@code true}表示使用POST请求，{@code false}表示使用GET请求
     * @param param 发送HTTP包数据
     * @return 连接成功的{@code HttpURLConnection}，连接失败抛{@code SdkException}
     */
    private HttpURLConnection connectToCloudRecognizationServer(String urlSuffix, boolean isSearch,
                             Map<String, Object> param, boolean useGPS, boolean useWifi) throws SdkException {
        // The param map must hold "data" (NV21 bytes) and Integer "format", "width" and "height";
        // "savejpg" is optional and taken as false when absent. A missing or wrongly typed entry
        // throws during the casts and ends up as SdkException. The only caller passes isSearch
        // true, so this path POSTs.
        try {
            HttpURLConnection conn = null;
            URL url = new URL(urlSuffix);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            if (isSearch) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
            } else {
                conn.setRequestMethod("GET");
            }
            // The frame is JPEG-encoded at quality 70 before signing, so the signature below
            // covers the exact bytes that go into the body.
            byte[] data = CloudUtils.convertNV21ToJPEGByteV2(
                    (byte[]) param.get("data"),
                    (int) param.get("format"),
                    (int) param.get("width"),
                    (int) param.get("height"),
                    70, useWifi,
                    null != param.get("savejpg")?(boolean)param.get("savejpg"):false);
            Log.d(getClass().getSimpleName(), "final jpegData len: " +  data.length);

            String imageSets=CloudUtils.getImageSetIdString(mImageSetList);
            String timeStamp = CloudUtils.getCurSystemTime();
            // One boundary is made per request and used in both the Content-Type header and the
            // body; the two must match for the server to split the parts.
            String boundary = CloudUtils.generateBoundary();

            // The signature and the body are built from the same data, image sets, user id and
            // request type, and the timestamp signed here is also sent as the lTimeStamp header.
            String sig = CloudUtils.createAuthHeaderV2(data, mAppId, mAppKey, imageSets, mUserId,
                        String.valueOf(mRequestType), timeStamp);
            byte[]  requestData = CloudUtils.encodeMultipartFormdataV2(boundary, data, mAppId, imageSets, mUserId,
                        String.valueOf(mRequestType));

            Log.d(TAG, " body length & Authorization length: " + requestData.length + " " + sig.length());
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "multipart/form-data"
                    + String.format("; boundary=%s", boundary));
            conn.setRequestProperty("sSig", sig);
            conn.setRequestProperty("lTimeStamp", timeStamp);

            // Only the upload happens here; the status and reply are read later by
            // parseCloudRecognizationServerResponse.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(requestData, 0, requestData.length);
            dos.flush();

            return conn;
        } catch (Exception e) {
            // Every failure above, including bad map entries, is reported with mName and the
            // original exception as cause.
            String errInfo = String.format("无法连接到%s:%s", mName, e.getMessage());
            Log.w(TAG, e.getMessage());
            throw new SdkException(errInfo, e);
        }
    }

    /**
     * The request type picks the endpoint path and the fields to sign and encode. Types 1 to 5 and
     * 7 sign personName and personId; type 6 signs the joined personIds instead. Any other type
     * leaves requestData null, so the write below throws and the call ends in SdkException.
     */
    private HttpURLConnection connectToFaceRegisterServer(FaceRecoRequest faceRecoRequest) throws SdkException {
        try {
            HttpURLConnection conn;
            String urlSuffix;
            byte[] requestData = null;
            String sig = null;

            String boundary = CloudUtils.generateBoundary();
            String timeStamp = CloudUtils.getCurSystemTime();
            String extra = null;
            String name = null;

            ArrayList<byte[]> imageDatas = new ArrayList<>();
            byte[] imageData = faceRecoRequest.getImageData();
            // A non-empty single image takes precedence; only when it is null or empty is the
            // request's image list used.
            if (imageData != null && imageData.length > 0) {
                imageDatas.add(imageData);
            } else {
                imageDatas = faceRecoRequest.getImageDatas();
            }
            String appId = faceRecoRequest.getAppId();
            String appKey = faceRecoRequest.getAppKey();
            String userId = faceRecoRequest.getRobertId();
            String personName = faceRecoRequest.getPersonName();
            String personId = faceRecoRequest.getPersonId();
            String[] personIds = faceRecoRequest.getPersonIds();

            switch (faceRecoRequest.getRequestType()) {
                // Types 1 to 4 differ only in endpoint path; they sign and encode the same fields
                // with both encoder flags false.
                case 1: // 注册
                     urlSuffix = "/api_ubt/personregister";
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, personId, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, personName, false, personId, false, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_REGISTER body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                case 2: // 识别
                    urlSuffix = "/api_ubt/recognize";
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, personId, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, personName, false, personId, false, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_RECOGNIZE body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                case 3: // 获取注册列表
                    urlSuffix = "/api_ubt/getregistlist";
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, personId, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, personName, false, personId, false, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_RECOGNIZE body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                case 4: // 删除
                    urlSuffix = "/api_ubt/deleteperson";
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, personId, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, personName, false, personId, false, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_RECOGNIZE body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                case 5: // 重命名
                    // Rename is the same as the cases above except that the first encoder flag is
                    // true.
                    urlSuffix = "/api_ubt/renamePerson";
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, personId, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, personName, true, personId, false, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_RENAME body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                case 6: // 批量删除
                    // personIds are joined into one string that stands in for personId in both the
                    // signature and the body, with both encoder flags true.
                    urlSuffix = "/api_ubt/deletepersonbybatch";
                    name = personName;
                    extra = CloudUtils.getSerialStringFromArray(personIds);
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, extra, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, name, true, extra, true, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_DELETE_BATCH body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                case 7: // 与注册相同
                    // Type 7 produces exactly the same request as type 1.
                    urlSuffix = "/api_ubt/personregister";
                    sig = CloudUtils.createFaceRegisterSig(appId, appKey,
                            userId, urlSuffix, timeStamp, personName, personId, imageDatas);
                    requestData = CloudUtils.encodeFaceRegisterFormatData(boundary, appId,
                            userId, personName, false, personId, false, imageDatas);
                    Log.d(TAG, " REQUEST_TYPE_REGISTER body length & Authorization length: " + requestData.length
                                + " " + sig.length());
                    break;
                default:
                    urlSuffix = "/api_ubt/personregister";
                    sig = null;
                    break;
            }
            // The selected path is appended to a fixed host, so the path used in the signature is
            // also the one requested.
            String urlString = "https://tar.example" + urlSuffix;
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data"
                    + String.format("; boundary=%s", boundary));
            // The signature and timestamp travel as custom headers next to the multipart body, the
            // same scheme as the recognition paths.
            conn.setRequestProperty("sSig", sig);
            conn.setRequestProperty("lTimeStamp", timeStamp);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(requestData, 0, requestData.length);

            dos.flush();

            return conn;
        } catch (Exception e) {
            String errInfo = String.format("无法连接到%s:%s", mName, e.getMessage());
            // Unlike the other connect methods, the whole exception is logged here, stack trace
            // included.
            Log.w(TAG, e);
            throw new SdkException(errInfo, e);
        }
    }

    /**
     * Posts to a fixed endpoint with 5-second connect and read timeouts, half those of the general
     * path, and takes the image, credentials and image sets from the request rather than this
     * instance.
     */
    private HttpURLConnection connectToMarkerClassesServer(MarkerClassesRequest request) throws SdkException {
        try {
            HttpURLConnection conn = null;
            String urlSuffix = "https://tar.example/api_v2/query";
            URL url = new URL(urlSuffix);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            
            // The image bytes are sent as given, with no JPEG conversion, and the signature below
            // is computed over these same bytes.
            byte[] data = request.getImageData();
            String appId = request.getAppId();
            String appKey = request.getAppKey();
            String userId = request.getUserId();
            String[] imagesetIds = request.getImageSetIds();
            int requestType = request.getRequestType();

            
            // The request's image-set ids are joined the same way as mImageSetList in the general
            // path.
            String imageSets=CloudUtils.getImageSetIdString(imagesetIds);
            String timeStamp = CloudUtils.getCurSystemTime();
            String boundary = CloudUtils.generateBoundary();
            String sig = CloudUtils.createAuthHeaderV2(data, appId, appKey, imageSets,userId, String.valueOf(requestType), timeStamp);
            byte[] requestData = CloudUtils.encodeMultipartFormdataV2(boundary, data, appId, imageSets, userId, String.valueOf(requestType));

            Log.d(TAG, " body length & Authorization length: " + requestData.length + " " + sig.length());
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "multipart/form-data"
                            + String.format("; boundary=%s", boundary));
            conn.setRequestProperty("sSig", sig);
            conn.setRequestProperty("lTimeStamp", timeStamp);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(requestData, 0, requestData.length);
            dos.flush();

            return conn;
        } catch (Exception e) {
            String errInfo = String.format("无法连接到%s:%s", mName, e.getMessage());
            Log.w(TAG, e.getMessage());
            throw new SdkException(errInfo, e);
        }
    }

    /**
     * Never returns null: on success root holds the parsed reply, and every other outcome throws.
     * A non-200 status throws SdkException inside the try, which the catch below wraps again, so
     * callers see the read-failure message with the status message as its cause. Malformed JSON
     * fails the same way.
     */
    private JSONObject parseCloudRecognizationServerResponse(HttpURLConnection conn) throws SdkException {
        JSONObject root = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                is = conn.getInputStream();
                os = new ByteArrayOutputStream();
                // Reads in 1 KB chunks into memory until end of stream, so the whole reply must
                // fit in memory.
                byte[] buffer = new byte[1024];
                int n;
                while ( (n = is.read(buffer)) != -1) {
                    os.write(buffer,0,n);
                }
                Log.d(getClass().getSimpleName(), mName + "返回数据成功");
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String output = new String(os.toByteArray());
                Log.d(TAG, "parseCloudRecognizationServerResponse : " + output);
                root = new JSONObject(output);
            } else {
                String errInfo =
                        String.format("%s未正常返回数据:http response code = %d",
                                mName, conn.getResponseCode());
                Log.w(TAG, errInfo);
                throw new SdkException(errInfo);
            }
        } catch (final Exception e) {
            String errInfo =
                    String.format("从%s的http response中读取数据失败:%s",
                            mName, e.getMessage());
            Log.w(TAG, e);
            throw new SdkException(errInfo, e);
        } finally {
            // The null in the middle is skipped by closeAll; the connection itself is not
            // disconnected here.
            closeAll(os, null, is);
        }

        return root;
    }

    /**
     * 安全地close一个对象，调用对象的close()方法，非`Closeable`的对象则啥也不做
     * @param shutdowns 任意可变长参数
     */
    private static void closeAll(Object... shutdowns) {
        // Each argument is handled on its own: null and non-Closeable values are skipped, and a
        // failing close is logged without stopping the rest.
        for (final Object shutdown : shutdowns) {
            if (null != shutdown && shutdown instanceof Closeable) {
                try {
                    ((Closeable) shutdown).close();
                } catch (final Exception e) {
                    Log.w(CloudServer.class.getName(), e);
                }
            }
        }
    }

}
