/*
 * Calls PluginHelper's entry points with the JSON strings a plugin layer passes and checks what
 * reaches the SDK core, read from MoEDispatcher.requests, which setUp empties before each test.
 * The expected strings show each call's mapping: event attributes, user attribute types, app
 * status, alias, app contexts, self-handled in-app callbacks, push tokens and payloads. Opt-outs
 * and feature status are checked in the stores their readers use, and the framework lifecycle in
 * CallbackHelper.
 */
package com.moengage.plugin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.SdkConfig;
import com.moengage.mi.internal.MiPushRepository;
import com.moengage.plugin.base.model.PushService;
import com.moengage.pushbase.Injection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginHelperTest {

    /**
     * The application context Robolectric provides; one helper instance serves every call in a
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PluginHelper helper = new PluginHelper();

    @Before
    public void setUp() {
        MoEDispatcher.requests.clear();
    }

    /**
     * Order matters, and with no arguments it asserts that nothing was sent.
     */
    private static void assertRequests(String... expected) {
        assertEquals(Arrays.asList(expected), MoEDispatcher.requests);
    }

    @Test
    public void trackEventWithEveryKindOfAttribute() throws Exception {
        // General and location attributes share one map, a location shown as [latitude,longitude];
        // date-time attributes go to their own map.
        helper.trackEvent(context, "{\"eventName\":\"Purchase\",\"isNonInteractive\":true,\"eventAttributes\":{"
                + "\"generalAttributes\":{\"item\":\"shoes\",\"price\":9.5},"
                + "\"dateTimeAttributes\":{\"at\":\"2026-12-16T07:00:00Z\"},"
                + "\"locationAttributes\":{\"shop\":{\"latitude\":1.5,\"longitude\":2.5}}}}");
        // The JSONObject overload; without eventAttributes or isNonInteractive the maps are empty
        // and nonInteractive is false.
        helper.trackEvent(context, new JSONObject("{\"eventName\":\"Open\"}"));
        assertRequests("event Purchase attributes={item=shoes, price=9.5, shop=[1.5,2.5]} dates={at=2026-12-16T07:00:00Z} nonInteractive=true",
                "event Open attributes={} dates={} nonInteractive=false");
    }

    @Test
    public void badLocationAttributeKeepsTheGeneralOnes() {
        // "nowhere" is not a latitude and longitude object, so that attribute is dropped and the
        // event still goes with steps=3.
        helper.trackEvent(context, "{\"eventName\":\"Move\",\"eventAttributes\":{\"generalAttributes\":{\"steps\":3},"
                + "\"locationAttributes\":{\"from\":\"nowhere\"}}}");
        assertRequests("event Move attributes={steps=3} dates={} nonInteractive=false");
    }

    @Test
    public void emptyOrMalformedPayloadsReachNothing() {
        // Each call lacks something: an empty string, an empty name, broken JSON, an unknown
        // status, an empty alias, no contexts, no campaign, an empty token, a token under the
        // wrong key, a push_kit payload, an empty payload, no state, or an array.
        helper.trackEvent(context, "");
        helper.trackEvent(context, "{\"eventName\":\"\"}");
        helper.setUserAttribute(context, "{not json");
        helper.setAppStatus(context, "");
        helper.setAppStatus(context, "{\"appStatus\":\"reinstall\"}");
        helper.setAlias(context, "{\"alias\":\"\"}");
        helper.setAppContext(context, "{\"contexts\":[]}");
        helper.selfHandledCallback(context, "{\"type\":\"click\"}");
        helper.passPushToken(context, "{\"token\":\"\",\"service\":\"fcm\"}");
        helper.passPushToken(context, "{\"fcmToken\":\"t\"}", PushService.PUSH_KIT);
        helper.passPushPayload(context, "{\"payload\":{\"a\":\"b\"},\"service\":\"push_kit\"}");
        helper.passPushPayload(context, "{\"payload\":{},\"service\":\"fcm\"}");
        helper.optOutTracking(context, "{\"type\":\"push\"}");
        helper.storeFeatureStatus(context, "[]");
        assertRequests();
        // The push opt-out without a state must not have set the flag.
        assertFalse(ConfigurationProvider.getInstance(context).isPushNotificationOptedOut());
    }

    @Test
    public void userAttributesGoByTheirType() {
        // General values keep their JSON type (String, Integer, Double, Boolean), an array sends
        // nothing, timestamps stay text, and a location comes from locationAttribute.
        for (String attribute : new String[]{
                "{\"attributeName\":\"name\",\"attributeValue\":\"Ann\",\"type\":\"general\"}",
                "{\"attributeName\":\"age\",\"attributeValue\":30,\"type\":\"general\"}",
                "{\"attributeName\":\"score\",\"attributeValue\":7.5,\"type\":\"general\"}",
                "{\"attributeName\":\"vip\",\"attributeValue\":true,\"type\":\"general\"}",
                "{\"attributeName\":\"tags\",\"attributeValue\":[1],\"type\":\"general\"}",
                "{\"attributeName\":\"joined\",\"attributeValue\":\"2026-01-02T03:04:05Z\",\"type\":\"timestamp\"}",
                "{\"attributeName\":\"home\",\"locationAttribute\":{\"latitude\":3.0,\"longitude\":4.0},\"type\":\"location\"}"}) {
            helper.setUserAttribute(context, attribute);
        }
        assertRequests("userAttribute name=Ann (String)", "userAttribute age=30 (Integer)", "userAttribute score=7.5 (Double)",
                "userAttribute vip=true (Boolean)", "userAttribute joined=2026-01-02T03:04:05Z (timestamp)",
                "userAttribute home=[3.0,4.0] (GeoLocation)");
    }

    @Test
    public void appStatusAliasContextsInAppsAndLogout() throws Exception {
        // App status ignores case: install is sent as INSTALL.
        helper.setAppStatus(context, "{\"appStatus\":\"install\"}");
        helper.setAppStatus(context, new JSONObject("{\"appStatus\":\"UPDATE\"}"));
        helper.setAlias(context, "{\"alias\":\"player-7\"}");
        // Duplicates are dropped, keeping first-seen order: shop, menu, shop gives [shop, menu].
        helper.setAppContext(context, "{\"contexts\":[\"shop\",\"menu\",\"shop\"]}");
        helper.resetAppContext(context);
        helper.showInApp(context);
        helper.getSelfHandledInApp(context);
        helper.logout(context);
        assertRequests("appStatus INSTALL", "appStatus UPDATE", "alias player-7", "appContext [shop, menu]", "appContext reset",
                "inApp show", "inApp selfHandled", "logout");
    }

    @Test
    public void selfHandledCallbacks() {
        // The same campaign fields for every callback; only the click carries a widget id.
        String campaign = "\"campaignId\":\"c1\",\"campaignName\":\"Sale\",\"selfHandled\":{\"payload\":\"p\",\"dismissInterval\":5,\"isCancellable\":true}";
        helper.selfHandledCallback(context, "{\"type\":\"impression\"," + campaign + "}");
        helper.selfHandledCallback(context, "{\"type\":\"click\",\"widgetId\":4," + campaign + "}");
        helper.selfHandledCallback(context, "{\"type\":\"dismissed\"," + campaign + "}");
        helper.selfHandledCallback(context, "{\"type\":\"primary_clicked\"," + campaign + "}");
        String shown = "c1/Sale {payload=p, dismissInterval=5, cancellable=true}";
        // Types map to impression, click, dismissed and primaryClicked; the campaign shows
        // id/name, then its self-handled fields.
        assertRequests("inApp impression " + shown, "inApp click " + shown + " widget=4", "inApp dismissed " + shown,
                "inApp primaryClicked " + shown);
    }

    @Test
    public void pushTokensAndPayloads() {
        helper.passPushToken(context, "{\"token\":\"f1\",\"service\":\"fcm\"}");
        helper.passPushToken(context, "{\"token\":\"h1\",\"service\":\"push_kit\"}");
        // This overload reads the token from fcmToken and takes the service as an argument, as the
        // payload overload reads fcmPayload.
        helper.passPushToken(context, "{\"fcmToken\":\"f2\"}", PushService.FCM);
        helper.passPushPayload(context, "{\"payload\":{\"gcm_title\":\"Hi\"},\"service\":\"fcm\"}");
        helper.passPushPayload(context, "{\"fcmPayload\":{\"gcm_alert\":\"Yo\"}}", PushService.FCM);
        assertRequests("pushToken FCM f1", "pushToken PUSH_KIT h1", "pushToken FCM f2",
                "pushPayload FCM " + Collections.singletonMap("gcm_title", "Hi"), "pushPayload FCM " + Collections.singletonMap("gcm_alert", "Yo"));
    }

    @Test
    public void optOutsInBothStates() {
        ConfigurationProvider store = ConfigurationProvider.getInstance(context);
        // Once to opt out and once back in; each default read is the opposite state, so a missing
        // key fails the assertion.
        for (boolean state : new boolean[]{true, false}) {
            helper.optOutTracking(context, "{\"type\":\"data\",\"state\":" + state + "}");
            helper.optOutTracking(context, "{\"type\":\"push\",\"state\":" + state + "}");
            helper.optOutTracking(context, "{\"type\":\"inapp\",\"state\":" + state + "}");
            assertEquals(state, store.getBoolean(ConfigurationProvider.DATA_OPT_OUT, !state));
            assertEquals(state, store.isPushNotificationOptedOut());
            assertEquals(state, store.getBoolean(ConfigurationProvider.IN_APP_OPT_OUT, !state));
        }
    }

    @Test
    public void featureStatusReachesTheRepositoriesThatReadIt() {
        SdkConfig config = SdkConfig.getConfig();
        // The stored status is read back both by the push module's repository and by the Mi Push
        // one.
        helper.storeFeatureStatus(context, "{\"isSdkEnabled\":false}");
        assertFalse(Injection.INSTANCE.getRepository(context, config).getFeatureStatus().isSdkEnabled());
        assertFalse(new MiPushRepository(context, config).getFeatureStatus().isSdkEnabled());
        helper.storeFeatureStatus(context, "{\"isSdkEnabled\":true}");
        assertTrue(Injection.INSTANCE.getRepository(context, config).getFeatureStatus().isSdkEnabled());
    }

    @Test
    public void frameworkLifecycle() {
        EventEmitter emitter = new EventEmitter() {
        };
        // initialize marks the framework ready, setEventCallback stores the emitter, and detaching
        // clears both.
        helper.initialize();
        helper.setEventCallback(emitter);
        assertTrue(CallbackHelper.INSTANCE.isFrameworkInitialised());
        assertSame(emitter, CallbackHelper.INSTANCE.getEventEmitter());
        helper.onFrameworkDetached();
        assertFalse(CallbackHelper.INSTANCE.isFrameworkInitialised());
        assertNull(CallbackHelper.INSTANCE.getEventEmitter());
    }
}
