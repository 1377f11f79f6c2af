/*
 * Drives the program's host-side entry points in one Robolectric run and prints what each returns
 * or emits. It builds an activity, then calls, in turn, the ad bridge the game's scripts use, the
 * plugin layer's JSON entry points, the SDK core's Mi Push start-up and the rich notification
 * builder. The SDK's outgoing requests collect in the static MoEDispatcher.requests list, which
 * printRequests prints and empties after each section. Work posted to the main looper runs only
 * when idle is called, so sections idle before they read results.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.moengage.core.MoEDispatcher;
import com.moengage.core.MoEngage;
import com.moengage.core.RemoteConfig;
import com.moengage.core.SdkConfig;
import com.moengage.mi.MiPushEventListener;
import com.moengage.mi.MiPushHandlerImpl;
import com.moengage.mi.MoEMiPushHelper;
import com.moengage.plugin.base.PluginHelper;
import com.moengage.pushbase.model.NotificationMetaData;
import com.moengage.pushbase.model.NotificationPayload;
import com.moengage.richnotification.RichNotificationHandlerImpl;
import com.pubmatic.openwrap.app.AndroidBridge;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.Arrays;

/**
 * The start: plays the hosts of the code (the game's Unity scripts, the plugin layer, the engagement
 * SDK's core and push display) under Robolectric and prints what came back.
 * Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();

        System.out.println("== Unity scripts: AndroidBridge");
        // Set before init, which asks for permissions through this activity; the next statement
        // reads that request back from the activity's shadow.
        UnityPlayer.currentActivity = activity;
        AndroidBridge bridge = AndroidBridge.getInstance();
        bridge.init();
        System.out.println("permissions asked: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // A banner load and show, then a second load with an empty first argument; what the bridge
        // reports for each is printed from the Unity log tag after idling.
        bridge.loadBanner("156276", 1165, "OpenWrapBannerAdUnit");
        bridge.showBanner();
        bridge.loadBanner("", 1165, "OpenWrapBannerAdUnit");
        // Runs what the bridge posted to the main looper, so the banner's visibility and its
        // messages exist before they are read.
        idle();
        System.out.println("banner visible: " + (bridge.banner.getVisibility() == View.VISIBLE));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("to Unity: " + item.msg);
        }

        System.out.println("== Plugin layer: PluginHelper");
        PluginHelper plugin = new PluginHelper();
        plugin.initialize();
        plugin.enableSDKLogs();
        // One event with all three attribute kinds; PluginHelperTest shows the request such a
        // payload becomes.
        plugin.trackEvent(context, "{\"eventName\":\"LevelCleared\",\"eventAttributes\":{\"generalAttributes\":{\"level\":3,\"stage\":\"forest\"},"
                + "\"dateTimeAttributes\":{\"at\":\"2026-12-16T07:00:00Z\"},\"locationAttributes\":{\"where\":{\"latitude\":37.5,\"longitude\":127.0}}},"
                + "\"isNonInteractive\":false}");
        plugin.setUserAttribute(context, "{\"attributeName\":\"coins\",\"attributeValue\":250,\"type\":\"general\"}");
        plugin.passPushToken(context, "{\"token\":\"fcm-token-1\",\"service\":\"fcm\"}");
        // Not JSON, so no request is expected, only an error log; the loop below prints its first
        // line without the stack trace after it.
        plugin.trackEvent(context, "not json");
        printRequests();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoEngage_v10101")) {
            if (item.type == Log.ERROR) {
                System.out.println("SDK error log: " + item.msg.split("\n")[0]);
            }
        }

        System.out.println("== SDK core: Mi Push on a Xiaomi device");
        // These settings meet each precondition that MiPushTest breaks one at a time: maker, the
        // ro.miui.ui.version.code property, app id and key, and the remote push flag.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.code", "12");
        SdkConfig.getConfig().pushConfig.miPushConfig.appId = "2882303761518000000";
        SdkConfig.getConfig().pushConfig.miPushConfig.appKey = "5601800000000";
        RemoteConfig.getConfig().isPushAmpPlusEnabled = true;
        MoEngage.setAppForeground(true);
        // Added to a process-wide singleton and never removed; the token reaches it through the
        // main looper, hence the idle after init.
        MoEMiPushHelper.getInstance().addEventListener(new MiPushEventListener() {
            public void onTokenAvailable(String token) {
                System.out.println("listener: token " + token);
            }

            public void onNonMoEngageNotificationClicked(Context context, MiPushMessage message) {
                System.out.println("listener: clicked " + message);
            }

            public void onNonMoEngagePassThroughMessage(Context context, MiPushMessage message) {
                System.out.println("listener: pass-through " + message);
            }
        });
        new MiPushHandlerImpl().initMiPushIfRequired(context);
        idle();
        printRequests();

        System.out.println("== SDK push display: rich notification");
        // A file URI: TemplateBuilder opens image URLs with java.net.URL, which reads file URLs as
        // well as web ones.
        String image = new File("example/banner.png").toURI().toString();
        Bundle payload = new Bundle();
        // The collapsed card is not an image banner, so it gets the text layout with header, title
        // and message; the expanded carousel gets the same plus one image view per image widget.
        payload.putString("moeFeatures", "{\"richPush\":{\"defaultText\":{\"title\":\"<b>New road</b>\",\"message\":\"Stage 4 is open\"},"
                + "\"collapsed\":{\"type\":\"stylizedBasic\"},"
                + "\"expanded\":{\"type\":\"imageCarousel\",\"widgets\":[{\"id\":1,\"type\":\"image\",\"content\":\"" + image + "\"},"
                + "{\"id\":2,\"type\":\"image\",\"content\":\"" + image + "\"}]}}}");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(android.R.drawable.ic_dialog_info);
        // On true the builder carries the custom collapsed and expanded views; on false it is left
        // unchanged and a plain notification is posted.
        boolean built = new RichNotificationHandlerImpl().buildTemplate(context, new NotificationMetaData(new NotificationPayload(payload), builder));
        System.out.println("template built: " + built);
        manager.notify(1, builder.build());
        Notification posted = shadowOf(manager).getNotification(1);
        // apply inflates the posted RemoteViews under a throwaway parent so describe can walk real
        // views; bigContentView exists only because the template has an expanded card.
        System.out.println("collapsed view: " + describe(posted.contentView.apply(context, new FrameLayout(context))));
        System.out.println("expanded view: " + describe(posted.bigContentView.apply(context, new FrameLayout(context))));
    }

    private static void printRequests() {
        for (String request : MoEDispatcher.requests) {
            System.out.println("to the SDK's servers: " + request);
        }
        // The list is static, so clearing it keeps each section's printout to its own requests.
        MoEDispatcher.requests.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Flattens a view tree into text: a TextView gives its text in brackets, an ImageView its
     * drawable's size, a group its children's results joined, anything else nothing; a group
     * holding a title and a 100x50 image gives [title][image 100x50].
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        if (view instanceof ImageView) {
            return "[image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) view).getDrawable().getIntrinsicHeight() + "]";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
