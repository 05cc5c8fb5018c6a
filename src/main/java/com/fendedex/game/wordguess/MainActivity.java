package com.fendedex.game.wordguess;

import android.app.Notification;
import android.os.Bundle;

import com.alsarix.statisticslib.InitHelper;
import com.alsarix.statisticslib.Statistics;
import com.brinedor.adlib.R;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: the Unity player's activity, which starts the analytics and forwards its
 * lifecycle to them.
 */
public class MainActivity extends UnityPlayerActivity implements InitHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Statistics.init(this, getString(R.string.flurry_key), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.onStop(this);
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
