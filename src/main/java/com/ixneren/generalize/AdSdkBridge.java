/*
 * Routes ad requests to an ad SDK class that is looked up by name at runtime, and launches the
 * earn-balance screen from URLs. initSdk must run first. It resolves the class, gets its singleton
 * through a static getInstance, calls init, and stores the class and instance in fields that later
 * calls check. The load methods map a platform string and ad type to a platform code and a slot
 * key, then call the SDK method of the same name by reflection and return its untyped result.
 * Reflection failures are printed and become null, false or a no-op instead of propagating.
 */
package com.ixneren.generalize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.network.CommonParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdSdkBridge {

    /**
     * Set before the instance is fetched, so it can be non-null while sdkEntrance is still null if
     * getInstance is missing or fails.
     */
    private Class<?> sdkClass;
    private Object sdkEntrance;

    /**
     * Created lazily on first getInstance call and never reset.
     */
    private static AdSdkBridge sInstance;

    public static AdSdkBridge getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdkBridge();
        }
        return sInstance;
    }

    private AdSdkBridge() {
    }

    public void initSdk() {
        // When the flag is off both fields stay null, so every load call returns null and
        // reloadInsetAd returns false.
        if (!CommonParams.useAdSdk) {
            return;
        }
        try {
            // If the class is absent, ClassNotFoundException is caught below and the bridge stays
            // uninitialised.
            sdkClass = Class.forName("com.cysanor.ad.AdSDKEntrance");
            if (sdkClass != null) {
                Method getInstance = sdkClass.getDeclaredMethod("getInstance");
                if (getInstance != null) {
                    // getInstance is static, so the receiver passed to invoke is null.
                    sdkEntrance = getInstance.invoke(null);
                }

                if (sdkEntrance != null) {
                    // init is only looked up once a singleton was obtained; calling it before that
                    // would have no receiver.
                    Method init = sdkClass.getDeclaredMethod("init");
                    if (init != null) {
                        init.invoke(sdkEntrance);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SDK's result as an opaque Object. It returns null when the flag is off, init has
     * not succeeded, cont is null, the platform is unknown or the reflective call fails.
     */
    public Object loadSplashAd(Activity activity, String platform, ViewGroup cont, int type) {
        Object retVal = null;
        if (!CommonParams.useAdSdk || sdkClass == null || sdkEntrance == null || cont == null) {
            return retVal;
        }
        try {
            // The parameter types must match the SDK method exactly. The slot key goes in as the
            // fourth (String) argument and the caller's type goes through unchanged.
            Method loadAd = sdkClass.getDeclaredMethod("loadSplashAd",
                    Activity.class, String.class, ViewGroup.class, String.class, int.class);
            if (loadAd != null) {
                String platCode = null;
                String appCode = null;

                if ("BAIDU".equals(platform)) {
                    platCode = "baidu";
                    appCode = "BAIDU_SPLASH_AD_ID";
                } else if ("JUXIAO".equals(platform)) {
                    platCode = "juxiao";
                    // The empty slot key makes the check below fail, so a splash request for this
                    // platform returns null without calling the SDK.
                    appCode = "";
                } else if ("GDT".equals(platform)) {
                    platCode = "gdt";
                    appCode = "GDT_SPLASH_AD_ID";
                }
                // An unrecognised platform leaves both codes null, which skips the call and keeps
                // retVal null.
                if (!TextUtils.isEmpty(platCode) && !TextUtils.isEmpty(appCode)) {
                    retVal = loadAd.invoke(sdkEntrance, activity, platCode, cont, appCode, type);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public Object loadBannerAd(Activity activity, String platform, ViewGroup cont, int type) {
        Object retVal = null;
        if (!CommonParams.useAdSdk || sdkClass == null || sdkEntrance == null || cont == null) {
            return retVal;
        }
        try {
            Method loadAd = sdkClass.getDeclaredMethod("loadBannerAd",
                    Activity.class, String.class, ViewGroup.class, String.class, int.class);
            if (loadAd != null) {
                String platCode = null;
                String appCode = null;

                if ("BAIDU".equals(platform)) {
                    platCode = "baidu";
                    // This default is kept for any type other than 12 or 13. For example, type 5
                    // uses the same key as type 1.
                    appCode = "BAIDU_BANNER_AD_ID";
                    if (type == 1) {
                        appCode = "BAIDU_BANNER_AD_ID";
                    } else if (type == 12) {
                        appCode = "BAIDU_BANNER_AD_ID_12";
                    } else if (type == 13) {
                        appCode = "BAIDU_BANNER_AD_ID_13";
                    }
                } else if ("JUXIAO".equals(platform)) {
                    platCode = "juxiao";
                    appCode = "JUXIAO_BANNER_AD_ID";
                } else if ("GDT".equals(platform)) {
                    platCode = "gdt";
                    appCode = "GDT_BANNER_AD_ID";
                }
                // For the recognised platforms every branch sets a non-empty key, so only an
                // unknown platform skips the call here.
                if (!TextUtils.isEmpty(platCode) && !TextUtils.isEmpty(appCode)) {
                    retVal = loadAd.invoke(sdkEntrance, activity, platCode, cont, appCode, type);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public Object loadNativeAd(Activity activity, String platform, ViewGroup cont, int type, int count) {
        Object retVal = null;
        // Unlike splash and banner, cont is not checked here, so a null container is passed to the
        // SDK.
        if (!CommonParams.useAdSdk || sdkClass == null || sdkEntrance == null) {
            return retVal;
        }
        try {
            Method loadAd = sdkClass.getDeclaredMethod("loadNativeAd",
                    Activity.class, String.class, ViewGroup.class, String.class, int.class, int.class);
            if (loadAd != null) {
                String platCode = null;
                String appCode = null;

                if ("BAIDU".equals(platform)) {
                    platCode = "baidu";
                    appCode = "BAIDU_NATIVE_AD_ID";
                } else if ("JUXIAO".equals(platform)) {
                    platCode = "juxiao";
                    // Only types 3 and 6 get a key. Any other type leaves appCode null, and the
                    // request returns null.
                    if (type == 3) {
                        appCode = "JUXIAO_NATIVE_AD_ID_3";
                    } else if (type == 6) {
                        appCode = "JUXIAO_NATIVE_AD_ID_6";
                    }
                } else if ("GDT".equals(platform)) {
                    platCode = "gdt";
                    appCode = "GDT_NATIVE_AD_ID";
                }
                if (!TextUtils.isEmpty(platCode) && !TextUtils.isEmpty(appCode)) {
                    // count is appended as the sixth argument, matching the extra int in the
                    // looked-up signature.
                    retVal = loadAd.invoke(sdkEntrance, activity, platCode, cont, appCode, type, count);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns the SDK's Boolean answer unboxed. It returns false when the SDK is disabled or
     * uninitialised, or when the reflective call throws.
     */
    public boolean reloadInsetAd(Object ad) {
        if (!CommonParams.useAdSdk || sdkClass == null || sdkEntrance == null) {
            return false;
        }
        try {
            Method reloadAd = sdkClass.getDeclaredMethod("reloadInsetAd", Object.class);
            if (reloadAd != null) {
                return (Boolean) reloadAd.invoke(sdkEntrance, ad);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void stopAd(Object ad) {
        // Only sdkClass is checked, not the useAdSdk flag, so this still reaches the SDK once the
        // class has been resolved.
        if (ad == null || sdkClass == null) {
            return;
        }
        try {
            Method stopAd = sdkClass.getDeclaredMethod("stopAd", Object.class);
            if (stopAd != null) {
                stopAd.invoke(sdkEntrance, ad);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void destroyAd(Activity activity) {
        // A null activity returns early, so the SDK's destroy never receives null.
        if (activity == null || sdkClass == null) {
            return;
        }
        try {
            Method destroy = sdkClass.getDeclaredMethod("destroy", Activity.class);
            if (destroy != null) {
                destroy.invoke(sdkEntrance, activity);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no guard on useAdSdk or sdkEntrance. It does nothing only when the class was never
     * resolved.
     */
    public void clearAds() {
        try {
            if (sdkClass != null) {
                Method m = sdkClass.getDeclaredMethod("clearAllAds");
                if (m != null){
                    m.invoke(sdkEntrance);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures such as a missing handler for the intent are caught and printed, so the call never
     * throws to the caller.
     */
    public void openEarnBalance(Context ctx, String url) {
        try {
            Intent intent = buildEarnBalanceIntent(url);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
            // Activity instead starts it for a result with request code 1.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } else {
                ((Activity)ctx).startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Intent buildEarnBalanceIntent(String url) {
        // The action is derived from the running app's package name plus a fixed suffix, so it
        // only matches a receiver in the same package namespace.
        Intent i = new Intent(GlobalApp.getInstance().getPackageName() + ".ad.EARN_BALANCE");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            try {
                // getQueryParameter can throw for URIs without a hierarchical part, and parseInt
                // throws on non-numbers. Both are caught here, and the intent is still returned
                // without the extra.
                String index = uri.getQueryParameter("index");
                if (index != null) {
                    // Trimming lets " 3 " parse. For example, index=3 adds the extra 3, while
                    // index=0, index=-2 or index=abc add nothing.
                    int intVal = Integer.parseInt(index.trim());
                    if (intVal > 0) {
                        i.putExtra("index", intVal);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return i;
    }

    public boolean isEarnBalanceUrl(String url) {
        // A case-sensitive prefix match on the raw string. Null or empty input returns false
        // before startsWith is reached.
        return !TextUtils.isEmpty(url) && url.startsWith("http://ad_earn_coins");
    }
}
