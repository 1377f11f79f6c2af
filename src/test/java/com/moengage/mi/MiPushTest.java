/*
 * Runs the Mi Push start-up, the registration receiver and message forwarding under Robolectric
 * against the shared SDK state. setUp puts that state in a registering shape: a Xiaomi build with
 * the version property, app id and key, registration and the remote push flag on, a short retry
 * interval, the app in the background, and a recording listener. Registrations are counted by Mi
 * Push log lines, requests read from MoEDispatcher.requests, and the saved token read through
 * ConfigurationProvider.
 */
package com.moengage.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.MoEngage;
import com.moengage.core.RemoteConfig;
import com.moengage.core.SdkConfig;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiPushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final SdkConfig.MiPushConfig miConfig = SdkConfig.getConfig().pushConfig.miPushConfig;

    /**
     * Also called inside the precondition test's loop, so each case starts from this shape; every
     * call adds one more listener to the shared helper.
     */
    @Before
    public void setUp() {
        MoEDispatcher.requests.clear();
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.code", "12");
        miConfig.appId = "2882303761518000000";
        miConfig.appKey = "5601800000000";
        miConfig.isRegistrationEnabled = true;
        RemoteConfig.getConfig().isPushAmpPlusEnabled = true;
        // Short enough that the retry runs within the 1.5 s sleeps below.
        SdkConfig.getConfig().pushConfig.tokenRetryInterval = 1;
        MoEngage.setAppForeground(false);
        MoEMiPushHelper.getInstance().addEventListener(new MiPushEventListener() {
            public void onTokenAvailable(String token) {
                heard.add("token on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onNonMoEngageNotificationClicked(Context context, MiPushMessage message) {
                heard.add("clicked " + message.getContent());
            }

            public void onNonMoEngagePassThroughMessage(Context context, MiPushMessage message) {
                heard.add("pass-through " + message.getContent());
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initMiPush() {
        new MiPushHandlerImpl().initMiPushIfRequired(context);
        // The token reaches listeners through the main looper, so nothing is heard until it is
        // idled.
        idle();
    }

    private static int registrations() {
        // Each registration with Mi Push leaves one line under this tag.
        return ShadowLog.getLogsForTag("MiPush").size();
    }

    private String savedToken() {
        return ConfigurationProvider.getInstance(context).getString("mi_push_token", "");
    }

    @Test
    public void newTokenIsSentSavedOnceAndHeardEachTime() {
        initMiPush();
        String token = savedToken();
        assertEquals(36, token.length());
        // A new token goes out once as a deviceAdd request, and Mi Push is stored as the push
        // service.
        assertEquals(Collections.singletonList("deviceAdd mi_push_token=" + token), MoEDispatcher.requests);
        assertEquals("MI_PUSH", ConfigurationProvider.getInstance(context).getString("push_service", ""));

        // A second start registers again (2) and tells the listeners again, but the unchanged
        // token sends no second request.
        initMiPush();
        assertEquals(2, registrations());
        assertEquals(1, MoEDispatcher.requests.size());
        assertEquals(List.of("token on main true", "token on main true"), heard);
    }

    @Test
    public void eachFailingPreconditionStopsBeforeRegistering() {
        // Each entry breaks exactly one precondition: push opt-out, another maker, an empty
        // version property, registration off, the remote flag off, an empty app id, an empty app
        // key.
        Runnable[] breaks = {
                () -> ConfigurationProvider.getInstance(context).putBoolean(ConfigurationProvider.PUSH_OPT_OUT, true),
                () -> ShadowBuild.setManufacturer("samsung"),
                () -> ShadowSystemProperties.override("ro.miui.ui.version.code", ""),
                () -> miConfig.isRegistrationEnabled = false,
                () -> RemoteConfig.getConfig().isPushAmpPlusEnabled = false,
                () -> miConfig.appId = "",
                () -> miConfig.appKey = ""};
        for (Runnable broken : breaks) {
            setUp();
            // The opt-out flag persists in the store across iterations, so it is cleared before
            // each case.
            ConfigurationProvider.getInstance(context).putBoolean(ConfigurationProvider.PUSH_OPT_OUT, false);
            broken.run();
            initMiPush();
        }
        // Zero across all seven cases means each check alone stops registration.
        assertEquals(0, registrations());
        assertEquals("", savedToken());
    }

    @Test
    public void failedRegistrationIsRetriedOnlyInTheForeground() throws Exception {
        MiPushCommandMessage failed = new MiPushCommandMessage("register", MiPushCommandMessage.ERROR_INVALID_CREDENTIALS,
                "", Collections.emptyList());
        // In the foreground the failure schedules a retry; after the delay and an idle it
        // registers once and saves a token.
        MoEngage.setAppForeground(true);
        new MoEMiPushReceiver().onReceiveRegisterResult(context, failed);
        Thread.sleep(1500);
        idle();
        assertEquals(1, registrations());
        assertEquals(36, savedToken().length());

        // One retry is scheduled in the foreground, another in the background; neither registers,
        // so the app state is checked when the retry runs, not when scheduled.
        new MoEMiPushReceiver().onReceiveRegisterResult(context, failed);
        MoEngage.setAppForeground(false);
        new MoEMiPushReceiver().onReceiveRegisterResult(context, failed);
        Thread.sleep(1500);
        idle();
        assertEquals(1, registrations());
    }

    @Test
    public void othersMessagesReachTheListenersAndOwnOnesDoNot() {
        MoEMiPushReceiver receiver = new MoEMiPushReceiver();
        receiver.onNotificationMessageClicked(context, new MiPushMessage("offer", Collections.emptyMap()));
        receiver.onReceivePassThroughMessage(context, new MiPushMessage("sync", Collections.emptyMap()));
        receiver.onNotificationMessageClicked(context, new MiPushMessage("own", Collections.singletonMap("push_from", "moengage")));
        receiver.onReceivePassThroughMessage(context, new MiPushMessage("own", Collections.singletonMap("push_from", "moengage")));
        idle();
        // Only the two messages without push_from=moengage are heard, in the order received.
        assertEquals(List.of("clicked offer", "pass-through sync"), heard);
    }
}
