/*
 * Connects a Unity game to the OpenWrap banner SDK on Android. Unity calls into the single
 * instance to request permissions and to load, show, hide and destroy one banner, and banner
 * callbacks return to Unity as UnitySendMessage calls on the "OpenWrapEvents" object. loadBanner
 * builds a view stack on the UI thread the first time it runs and reuses it later: a transparent
 * full-screen container, a 50dp strip at its bottom, and the banner inside the strip. The banner
 * field is shared state; show, hide and destroy act on it through runOnUiThread and do nothing
 * while it is null, so loadBanner has to run first.
 */
package com.pubmatic.openwrap.app;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

public class AndroidBridge
{
    public String PUB_ID = "YOUR_PUB_ID";
    public int PROFILE_ID = 1165;
    private static final String OPENWRAP_AD_UNIT_ID_BANNER = "OpenWrapBannerAdUnit";
    public FrameLayout bannerContainer;
    public FrameLayout bannerBottom;
    public POBBannerView banner = null;
    /**
     * Created when the class loads, so getInstance never returns null; loadBanner also uses this
     * instance as its lock.
     */
    private static final AndroidBridge mInstance = new AndroidBridge();

    private AndroidBridge()
    {
        
    }
    
    public static synchronized AndroidBridge getInstance()
    {
        return mInstance;
    }
    
    public Activity getUnityActivity()
    {
    	// Can be null before Unity sets it; sendUnityEvent checks for this before sending.
    	return UnityPlayer.currentActivity;
    	
    }
    
    /**
     * Sends the event with an empty payload.
     */
    public void sendUnityEvent(String event)
    {
        sendUnityEvent(event, "");
    }
    
    /**
     * The event becomes the method name called on the Unity GameObject "OpenWrapEvents" and data
     * its one string argument, with null or empty data sent as "". With no activity it returns
     * quietly, and any exception is printed and swallowed, so an SDK callback never throws through
     * here.
     */
    public void sendUnityEvent(String event, String data)
    {
        try
        {
            if (UnityPlayer.currentActivity == null) {
                return;
            }
            UnityPlayer.UnitySendMessage("OpenWrapEvents", event, TextUtils.isEmpty(data) ? "" : data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Checked as a group in init: if any one is missing, the whole array is requested in one call.
     */
    private static final String[] PERMISSIONS =
        {
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION,
                permission.WRITE_EXTERNAL_STORAGE,
        };
    
    /**
     * The request is asynchronous and its result is not handled here, so the success log is
     * written whatever the user chooses.
     */
    public void init()
    {
        if (!hasPermissions(getUnityActivity(), PERMISSIONS))
        {
            ActivityCompat.requestPermissions(getUnityActivity(), PERMISSIONS, 123);
        }
        
        Log.d("OpenWrap", "Open Wrap Init Success!");
    }

    /**
     * Returns true below API 23 (M) and when context or the array is null. Otherwise it returns
     * false at the first permission not granted: with fine location granted and coarse denied, it
     * stops at the second check.
     */
    private static boolean hasPermissions(Context context, String... permissions)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    // Banner-----------------------------------------------------------
    public void loadBanner(String PUB_ID,int PROFILE_ID,String OPENWRAP_AD_UNIT_ID_BANNER) {
        // The lock covers only setting the application info and posting the Runnable; the view
        // work runs later on the UI thread, outside the lock.
        synchronized (mInstance) {
            POBApplicationInfo applicationInfo = new POBApplicationInfo();
            try {
                // If the URL throws, the error is printed and the info is still set, without a
                // store URL.
                applicationInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.example.android&hl=en"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            OpenWrapSDK.setApplicationInfo(applicationInfo);
            
            // Views must be created and changed on the UI thread; the Runnable reads the method's
            // parameters, not the fields of the same names.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                
                    // Each of the three views is created only while its field is null, so repeated
                    // loads reuse them instead of stacking new ones.
                    if (AndroidBridge.getInstance().bannerContainer == null) {
                        AndroidBridge.getInstance().bannerContainer = new FrameLayout(UnityPlayer.currentActivity);
                        AndroidBridge.getInstance().bannerContainer.setBackgroundColor(0x00000000);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // addContentView lays the container over Unity's view; the zero-alpha
                        // background keeps the game visible through it.
                        UnityPlayer.currentActivity.addContentView(AndroidBridge.getInstance().bannerContainer, layoutParams);
                    }
                
                    if (AndroidBridge.getInstance().bannerBottom == null) {
                        AndroidBridge.getInstance().bannerBottom = new FrameLayout(UnityPlayer.currentActivity);
                        AndroidBridge.getInstance().bannerBottom.setBackgroundColor(0x00000000);
                        // Full width and 50dp high, pinned to the bottom of the container.
                        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                AndroidBridge.dip2px(UnityPlayer.currentActivity, 50));
                        bottomParams.gravity = Gravity.BOTTOM;
                        AndroidBridge.getInstance().bannerContainer.addView(AndroidBridge.getInstance().bannerBottom, bottomParams);
                    }
                
                    if (AndroidBridge.getInstance().banner == null) {
                        AndroidBridge.getInstance().banner = new POBBannerView(UnityPlayer.currentActivity);
                        // The 320 and 50 given here are raw pixels and are replaced straight away
                        // by dp conversions: at density 2.0 the banner becomes 640x100 px. The 5
                        // bottom margin stays in pixels.
                        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(320, 50);
                        bannerParams.width = AndroidBridge.dip2px(UnityPlayer.currentActivity, 320);
                        bannerParams.height = AndroidBridge.dip2px(UnityPlayer.currentActivity, 50);
                        bannerParams.gravity = Gravity.CENTER;
                        bannerParams.bottomMargin = 5;
                        AndroidBridge.getInstance().bannerBottom.addView(AndroidBridge.getInstance().banner, bannerParams);
                    }
                
                    // These three calls run on every load, so a reused banner is initialised again
                    // with the given ids and a new listener before it loads.
                    AndroidBridge.getInstance().banner.init(PUB_ID, PROFILE_ID, OPENWRAP_AD_UNIT_ID_BANNER, POBAdSize.BANNER_SIZE_320x50);
                    AndroidBridge.getInstance().banner.setListener(new POBBannerViewListener());
                    AndroidBridge.getInstance().banner.loadAd();
                
                }
            });
        }
    }
    
    public void showBanner()
    {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable()
                {
                    public void run()
                    {
                        // The null check makes show and hide do nothing before a load or after a
                        // destroy.
                        if (banner != null)
                            banner.setVisibility(View.VISIBLE);
                    }
                });
    }
    
    public void hideBanner()
    {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable()
                {
                    public void run()
                    {
                        // INVISIBLE keeps the banner's space in the layout.
                        if (banner != null)
                            banner.setVisibility(View.INVISIBLE);
                    }
                });
    }
    
    public void destroyBanner()
    {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable()
                {
                    public void run()
                    {
                        if (banner != null)
                        {
                            // Clearing the field lets the next loadBanner create a new banner in
                            // the strip, which stays attached along with the container.
                            banner.destroy();
                            banner = null;
                        }
                    }
                });
    }
    
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 50dp at density 2.625 gives 131.25
     * + 0.5, so 131.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * Inverse of dip2px: 131px at density 2.625 gives 49.9 + 0.5, so 50.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * An inner class so that it can call the bridge's sendUnityEvent; each callback sends one
     * fixed Unity event name.
     */
    class POBBannerViewListener extends POBBannerView.POBBannerViewListener {
        private final String TAG = "OpenWrapBanner";
        
        @Override
        public void onAdReceived(POBBannerView adView) {
            sendUnityEvent("BannerAdLoadedEvent");
        }
        
        @Override
        public void onAdFailed(POBBannerView pobBannerView, POBError error) {
            // The only callback with a payload: the error's toString text.
            sendUnityEvent("BannerAdLoadFailedEvent", error.toString());
        }
        
        @Override
        public void onAdOpened(POBBannerView adView) {
            sendUnityEvent("BannerAdScreenPresentedEvent");
        }
        
        @Override
        public void onAdClosed(POBBannerView adView) {
            sendUnityEvent("BannerAdScreenDismissedEvent");
        }
        
        @Override
        public void onAppLeaving(POBBannerView adView) {
            sendUnityEvent("BannerAdLeftApplicationEvent");
        }
    }
    
    // Banner End-------------------------------------------------------
    
    public void onResume()
    {

    }
    
    /**
     * Empty, so pausing leaves the banner as it is.
     */
    public void onPause()
    {
    }
    
}
