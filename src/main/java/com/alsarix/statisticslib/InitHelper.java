/*
 * Callback interface stored by Statistics.init and handed to package code through
 * Statistics.getInitHelper.
 */
package com.alsarix.statisticslib;

import android.app.Notification;

public interface InitHelper {
    void initMobvista();

    Notification.Builder getNotificationBuilder(String title, String content);
}
