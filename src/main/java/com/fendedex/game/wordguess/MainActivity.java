/*
 * The Unity player activity that starts analytics and the ad library in onCreate and relays its
 * lifecycle to them; it is also the InitHelper that analytics receives.
 */
package com.fendedex.game.wordguess;

import android.app.Notification;
import android.os.Bundle;

import com.alsarix.statisticslib.InitHelper;
import com.alsarix.statisticslib.Statistics;
import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: the Unity player's activity, which starts the analytics and the ad library and
 * forwards its lifecycle to them.
 */
public class MainActivity extends UnityPlayerActivity implements InitHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics gets its key from a string resource and this activity as its InitHelper, and
        // it starts before the ad library.
        Statistics.init(this, getString(R.string.flurry_key), this);
        ADManager.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.onStart(this);
        // Statistics hears only start and stop, while ADManager hears every lifecycle step, each
        // after super.
        ADManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.onStop(this);
        ADManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown reaches the ad library before super.onDestroy, the reverse of the order used in
        // the other steps.
        ADManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void initMobvista() {
    }

    @Override
    public Notification.Builder getNotificationBuilder(String title, String content) {
        return new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(content);
    }
}
