package com.brinedor.adlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Small device and app helpers shared by the ad library and the Unity bridge.
 */
public class CommUtil {

    /**
     * Network type: none 0, wifi 1, mobile 2.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than wifi, ethernet included, counts as mobile (2).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return the app's version name, or "" when unknown
     */
    public static String getAppVer(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(Context context, int dp) {
        // This rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5, and adding
        // 0.5 then truncating gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Blurred copy of a bitmap: scaled by scale, then box-blurred across and down with the radius.
     */
    public static Bitmap fastBlur(Bitmap source, float scale, int radius) {
        // At least 1 px each way, so a tiny scale never asks for an empty bitmap. For example,
        // 0.25 on 400x300 gives 100x75.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is ARGB_8888 and mutable so that setPixels works and every pixel is one int
        // with alpha in the top byte.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass blurs rows (pixels 1 apart, rows w apart). The second blurs columns
        // (pixels w apart, columns 1 apart). A radius of 0 leaves the image unchanged.
        boxBlur(pixels, w, h, 1, w, radius);
        boxBlur(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of len pixels (step apart),
     * lines being lineStep apart.
     */
    private static void boxBlur(int[] pixels, int len, int lines, int step, int lineStep, int radius) {
        // The line is copied first so each average reads the values from before this pass, not
        // ones already written.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < len; i++) {
                // The window is clipped at the ends, so edge pixels average fewer neighbours. For
                // example, radius 2 at i = 0 uses 3 pixels, not 5.
                int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius), n = to - from + 1;
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    // The unsigned shift keeps alpha in 0..255 instead of going negative.
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                }
                // Integer division rounds each channel down.
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    /**
     * Makes the view grow and shrink slightly, without end; a null view is skipped.
     */
    public static void startBreathAnimation(View view) {
        if (view == null) {
            return;
        }
        // The view grows by up to 10% about its centre.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each half takes 800 ms and then reverses, so one full breath lasts 1.6 s.
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
