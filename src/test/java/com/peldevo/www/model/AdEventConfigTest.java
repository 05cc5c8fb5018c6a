/*
 * Checks that AdEventConfig, given an ad_event.json with only adjust and appsflyer sections, keeps
 * their keys and gives the absent FTD section a non-debug default.
 */
package com.peldevo.www.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEventConfigTest {

    @Test
    public void configWithoutFtdSectionKeepsItsKeys() throws Exception {
        // Builds a temporary APK-shaped zip that holds only assets/ad_event.json, so an
        // AssetManager pointed at it serves this JSON and not the app's own asset.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/ad_event.json"));
            zip.write("{\"adjust\":{\"appToken\":\"t\",\"debug\":true},\"appsflyer\":{\"afDevkey\":\"k\"}}".getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Clears the cached singleton by reflection; otherwise getInstance would return a config
        // built earlier in the process and never read these assets.
        Field instance = AdEventConfig.class.getDeclaredField("mAdEventConfig");
        instance.setAccessible(true);
        instance.set(null, null);

        AdEventConfig config = AdEventConfig.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        assertEquals("t", config.getAdjust().getAppToken());
        assertEquals(true, config.getAdjust().isDebug());
        assertEquals("k", config.getAppsflyer().getAfDevkey());
        assertFalse(config.getFTD().isDebug());
    }
}
