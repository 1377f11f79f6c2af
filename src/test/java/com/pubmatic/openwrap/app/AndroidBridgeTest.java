/*
 * Robolectric tests of the AndroidBridge singleton. The bridge puts a POBBannerView into the
 * current Unity activity's content view and reports ad events to Unity, which the tests read back
 * as log lines tagged "Unity". Because the bridge is one shared object, setUp gives it a fresh
 * activity and clears its view fields before every test. loadBanner has to run first, since show,
 * hide and destroy act on the views it builds.
 */
package com.pubmatic.openwrap.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {

    private Activity activity;
    /**
     * The same object in every test, so anything not reset in setUp carries over from earlier
     * tests.
     */
    private final AndroidBridge bridge = AndroidBridge.getInstance();

    @Before
    public void setUp() {
        // The bridge reads UnityPlayer.currentActivity, so each test's new activity is installed
        // there.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Clearing these fields makes the next loadBanner build new views in this test's activity.
        // A container left from an earlier test would be reused, as the second load in
        // loadBuildsTheViewsOnceAndAnswersUnity shows.
        bridge.bannerContainer = null;
        bridge.bannerBottom = null;
        bridge.banner = null;
    }

    /**
     * Returns the message of every log line tagged "Unity", in the order it was logged.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initAsksForPermissionsOnlyWhenNotGranted() {
        // With nothing granted, init requests exactly these three permissions, in this order.
        bridge.init();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // A second activity that already holds all three permissions; init then makes no request
        // at all.
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayer.currentActivity = granted;
        bridge.init();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void loadBuildsTheViewsOnceAndAnswersUnity() {
        bridge.loadBanner("156276", 1165, "OpenWrapBannerAdUnit");
        ViewGroup container = bridge.bannerContainer;
        ViewGroup strip = bridge.bannerBottom;
        POBBannerView banner = bridge.banner;
        // The hierarchy is content view → container → strip (its first child) → banner.
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertSame(strip, container.getChildAt(0));
        assertSame(banner, strip.getChildAt(0));
        float density = activity.getResources().getDisplayMetrics().density;
        // Dips are converted to pixels by rounding. At density 1 this gives 50 px high and 320 px
        // wide; at 2.625 it gives (int)(131.25 + 0.5) = 131 and (int)(840 + 0.5) = 840.
        assertEquals((int) (50 * density + 0.5f), strip.getLayoutParams().height);
        assertEquals((int) (320 * density + 0.5f), banner.getLayoutParams().width);

        // A second load, here with an empty publisher id, reuses the existing container, strip and
        // banner without adding children. Unity hears "loaded" from the first load and the load
        // failure from this one.
        bridge.loadBanner("", 1165, "OpenWrapBannerAdUnit");
        assertSame(container, bridge.bannerContainer);
        assertEquals(1, container.getChildCount());
        assertEquals(1, strip.getChildCount());
        assertEquals(Arrays.asList("OpenWrapEvents.BannerAdLoadedEvent()",
                "OpenWrapEvents.BannerAdLoadFailedEvent(POBError{errorCode=1001, errorMessage='Invalid request: missing publisher id'})"),
                unityMessages());
    }

    @Test
    public void showHideAndDestroyTheBanner() {
        bridge.loadBanner("156276", 1165, "OpenWrapBannerAdUnit");
        // Hiding sets INVISIBLE rather than GONE, so the banner keeps its place in the layout.
        bridge.hideBanner();
        assertEquals(View.INVISIBLE, bridge.banner.getVisibility());
        bridge.showBanner();
        assertEquals(View.VISIBLE, bridge.banner.getVisibility());

        POBBannerView first = bridge.banner;
        // Destroy drops the banner and removes it from the strip but keeps the strip, so the next
        // load puts a new banner into the same strip.
        bridge.destroyBanner();
        assertNull(bridge.banner);
        assertEquals(0, bridge.bannerBottom.getChildCount());

        bridge.loadBanner("156276", 1165, "OpenWrapBannerAdUnit");
        assertNotNull(bridge.banner);
        assertNotSame(first, bridge.banner);
        assertSame(bridge.banner, bridge.bannerBottom.getChildAt(0));
    }

    @Test
    public void adCallbacksReachUnityAndAreDroppedWithoutActivity() {
        // The listener is an inner class bound to this bridge. It is handed null ad views, and the
        // test passes, so these callbacks don't read the view.
        AndroidBridge.POBBannerViewListener listener = bridge.new POBBannerViewListener();
        listener.onAdOpened(null);
        listener.onAdClosed(null);
        listener.onAppLeaving(null);
        // With no current activity, the event is dropped: only the three earlier messages reach
        // Unity.
        UnityPlayer.currentActivity = null;
        listener.onAdOpened(null);

        assertEquals(Arrays.asList("OpenWrapEvents.BannerAdScreenPresentedEvent()",
                "OpenWrapEvents.BannerAdScreenDismissedEvent()", "OpenWrapEvents.BannerAdLeftApplicationEvent()"),
                unityMessages());
    }
}
