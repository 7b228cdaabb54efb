/*
 * Installs one shared handler as the process-wide default for uncaught exceptions once init is
 * called. On any uncaught throwable it renders the full stack trace into a string, logs the
 * exception text, and sends an EXCEPTION_MSG event carrying the stack, device model, OS version
 * and app version. It then kills its own process and exits with status 1.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;

import logging.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context context;

    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            return (instance = new CrashHandler());
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // 设置自己实现的类为崩溃异常处理类
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //获取异常栈数据
        StringWriter stackWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackWriter, true);
        e.printStackTrace(printWriter);
        Logger.info(e.toString(), "UncaughtExceptionHandler.java", "uncaughtException", 41);
        String crashStack =  stackWriter.toString();
        HashMap<String, String> event = new HashMap<>();
        event.put("stack", crashStack);
        // Device model and OS version come back empty when DeviceInfo2's privacy flag was false at
        // its class load.
        event.put("device", DeviceInfo2.getModel());
        event.put("os", DeviceInfo2.getOsVersion());
        event.put("version", VersionUtil.getVersionName());
        EventReporter.getInstance().sendEvent("EXCEPTION_MSG", event);

        // 杀死该进程、结束该应用
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
