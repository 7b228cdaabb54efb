/*
 * Sends one report record to the report server over HTTP. sendReport wraps the record with device
 * details in a Package, encodes it with JceDecoder under servant "translatorreport" and function
 * "report", and posts the bytes through HttpUtil with the device guid as the Q-GUID header.
 */
package com.qb.qtranslator.qutil;

import com.qb.qtranslator.qactivity.MainActivityUIMgr;

import java.io.IOException;
import java.util.ArrayList;

import jce.JceDecoder;
import drabelor.QB.CommonProtocol;
import drabelor.QB.DeviceInfo;
import drabelor.QB.Package;

public class ReportUploader {
    public static long reportAppId = 1002L;
    public static long reportBufferSize = 1024L;
    public static void sendReport(CommonProtocol commonProtocol) {
        // The same guid fills the guid and IMEI fields and the header; it is whatever DeviceIdUtil
        // returns at this moment, which may still be null.
        String guid = DeviceIdUtil.getUUID();
        Package reportPackage = new Package();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setGuid(guid);
        deviceInfo.setImei(guid);
        deviceInfo.setVersion(VersionUtil.getVersionName());//App版本
        deviceInfo.setOsType("android");//系统类型 "android"
        deviceInfo.setOsVersion(DeviceInfo2.getOsVersion());//android系统版本号
        deviceInfo.setEquipmentType(DeviceInfo2.getModel());//设备型号
        deviceInfo.setPushToken(MainActivityUIMgr.getInstance().getActivityTitle());//Push监听的token
        deviceInfo.setNetType(NetworkUtil2.getNetType());//网络类型

        reportPackage.setDevice(deviceInfo);
        // Each call sends a single record in the list.
        ArrayList<CommonProtocol> dataList = new ArrayList<>();
        dataList.add(commonProtocol);
        reportPackage.setData(dataList);

        JceDecoder jceDec = new JceDecoder();
        jceDec.setRequestId(0);
        jceDec.prepare();
        jceDec.setEncoding("UTF-8");
        jceDec.setServantName("translatorreport");
        jceDec.setFuncName("report");
        jceDec.put("req", reportPackage);
        byte[] body = jceDec.encode();
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/multipart-formdata"), body);

        // 创建http请求
        okhttp3.Request request = new okhttp3.Request.Builder()
                .addHeader("Q-GUID", guid)
                .url("https://report.example")
                .post(requestBody)
                .build();

        // 执行http请求
        okhttp3.Callback callback = new okhttp3.Callback() {
            // Failures are dropped without retry; a response is closed unread to release its
            // connection.
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                response.close();
            }
        };
        HttpUtil.sendRequest(request, callback);
    }

}
