/*
 * Runs process-wide setup only in the app's main process. It finds the current process name by pid
 * and returns early unless that name equals the package name. It then starts analytics, configures
 * and starts the translator client, installs the crash handler, fills AppConfig and calls
 * ConfigInitializer.init, and last starts CrashReporter.
 */
package com.qb.qtranslator;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.qb.qtranslator.config.AppConfig;
import com.qb.qtranslator.config.ConfigInitializer;
import com.tencent.beacon.event.UserAction;
import com.qb.qtranslator.qutil.CrashHandler;
import com.tencent.common.DeviceUtils;
import com.tencent.translator.module.network.ModuleManager;
import com.tencent.translator.service.TencentTranslatorClient;
import com.tencent.translator.service.TranslatorConfig;

import java.util.List;

import domain.CrashReporter;

public class TranslatorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		String processName = null;
		
		{
			// 获取进程名，避免在非默认进程多次执行初始化
			ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
			if (list != null) {
				for (ActivityManager.RunningAppProcessInfo info : list) {
					// If the list is null or no entry has this pid, processName stays null, and
					// the check below treats that as a secondary process.
					if (info.pid == android.os.Process.myPid()) {
						if (info.processName != null) {
							processName = info.processName;
							break;
						}
					}
				}
			}
		}

		if (processName == null || !processName.equals(this.getPackageName())) {
			// 不是默认进程则不进行初始化
			return;
		}

		// beacon
		{
			UserAction.setLogAble(false, false);
			UserAction.initUserAction(this);
		}

		// 翻译模块全局设置
		{
			ModuleManager.setDebug(false);
			// 翻译 appId和desc
			TranslatorConfig.appId = "YOUR_TRANSLATOR_APP_ID";
			TranslatorConfig.desc = "sdk_acme_watch";
			TencentTranslatorClient.getInstance().init(this);
		}

		// 捕获crash
		{
			// Installed after the translator client starts, so exceptions thrown during the
			// earlier steps still reach the previous default handler.
			Thread.UncaughtExceptionHandler handlingExceptionHandler = new CrashHandler();
			Thread.setDefaultUncaughtExceptionHandler(handlingExceptionHandler);
		}

		{
			AppConfig.deviceId = DeviceUtils.getDeviceId(this);
			AppConfig.channel = "acme";
			ConfigInitializer.init();
		}

		getApplicationContext();
        Context applicationContext = this.getApplicationContext();
        if (applicationContext != null) {
            CrashReporter.init();
        }
	}
}
