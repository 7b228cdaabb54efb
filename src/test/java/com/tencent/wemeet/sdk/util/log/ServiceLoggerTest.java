/*
 * Sets up BaseSDKContext with a PlatformCallback that records log fault events and reports debug
 * logging on. It then loads the native sink and makes a ServiceLogger, with assertions on, the
 * logger behind LoggerWrapper. An info line must leave no fault. logFault must both throw an
 * AssertionError with its message and hand the same message to the callback.
 */
package com.tencent.wemeet.sdk.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.wemeet.sdk.appcommon.ServiceLogger;
import com.tencent.wemeet.sdk.base.ActivityStackProvider;
import com.tencent.wemeet.sdk.base.BuildInfoProvider;
import com.tencent.wemeet.sdk.base.PlatformCallback;
import com.tencent.wemeet.sdk.base.RebootProvider;
import com.tencent.wemeet.sdk.base.SDKPrivacyStateProvider;
import com.tencent.wemeet.sdk.base.app.BaseSDKContext;
import com.tencent.wemeet.sdk.libraryloader.LibraryLoader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoggerTest {

    @Test
    public void theAppsLoggerWritesThroughTheNativeSinkAndAssertsOnFaults() {
        List<LogFaultEvent> faults = new ArrayList<>();
        BaseSDKContext.INSTANCE.init(RuntimeEnvironment.getApplication(), new PlatformCallback() {
            @Override public void onLogFaultEvent(LogFaultEvent faultEvent) { faults.add(faultEvent); }
            // The providers are empty lambdas, installLibrary returns the name it is given and the
            // privacy provider is null; the test relies only on the fault callback and the build
            // info.
            @Override public ActivityStackProvider getActivityStackProvider() { return () -> { }; }
            @Override public RebootProvider getRebootProvider() { return context -> { }; }
            @Override public String installLibrary(String libraryName) { return libraryName; }
            @Override public SDKPrivacyStateProvider getSDKPrivacyStateProvider() { return null; }
            @Override public BuildInfoProvider getBuildInfoProvider() {
                return new BuildInfoProvider() {
                    @Override public String getAppVersion() { return "1.0"; }
                    @Override public String getTinkerId() { return ""; }
                    // Debug logging is on, the condition under which a fault asserts.
                    @Override public boolean isLogDebugEnable() { return true; }
                    @Override public boolean isSdk() { return false; }
                    @Override public boolean isVooV() { return false; }
                };
            }
        });
        // As MyApplication.initLog does: load the native sink, then log through ServiceLogger.
        LibraryLoader.Companion.getGlobal().loadLibrary("wemeet_base");
        ServiceLogger logger = new ServiceLogger();
        logger.setAssertionEnabled(true);
        LoggerWrapper.INSTANCE.setLogger(logger);

        LoggerWrapperKt.logInfo("init wmp Log Success !!");
        assertTrue(faults.isEmpty());
        try {
            LoggerWrapperKt.logFault("broken state");
            // fail itself throws AssertionError, so the catch also catches it. The message check
            // tells the two apart, since fail's message is not "broken state".
            fail("a fault asserts while debug logging is on");
        } catch (AssertionError expected) {
            assertEquals("broken state", expected.getMessage());
        }
        // The fault reaches the callback as well, with the same message.
        assertEquals("broken state", faults.get(0).getMsg());
    }
}
