package com.brinedor.adlib.nativead;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which views of a native ad take clicks, from the extension's "click_area" array of names (all,
 * icon, title, content, image, action); without it every view does.
 */
public class AdClickArea {
    /**
     * Order matters: the name at index i stands for the view at index i given to
     * registerClickView.
     */
    private static final List<String> NAMES = Arrays.asList("all", "icon", "title", "content", "image", "action");

    private final boolean[] areas = new boolean[NAMES.size()];

    public static AdClickArea fromJson(JSONObject json) {
        AdClickArea area = new AdClickArea();
        JSONArray names = json != null ? json.optJSONArray("click_area") : null;
        for (int i = 0; i < area.areas.length; i++) {
            // With no array every area is on; with one, only the listed areas.
            area.areas[i] = names == null;
        }
        for (int i = 0; names != null && i < names.length(); i++) {
            // Unknown names are skipped; e.g. ["icon", "action"] turns on indexes 1 and 5 only.
            int index = NAMES.indexOf(names.optString(i));
            if (index >= 0) {
                area.areas[index] = true;
            }
        }
        return area;
    }

    /**
     * Makes each given view of the ad's click area (null views skipped) report a click to the ad,
     * then registers the first (the whole area) for interaction with them as its clickable views.
     */
    public static void registerClickView(final NativeAdProxy ad, View... views) {
        AdClickArea area = ad.getAdClickArea();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onClicked();
            }
        };
        List<View> clickable = new ArrayList<>();
        // Views past the six names are ignored.
        for (int i = 0; i < views.length && i < NAMES.size(); i++) {
            if (views[i] != null && area.areas[i]) {
                views[i].setOnClickListener(listener);
                clickable.add(views[i]);
            }
        }
        // views[0] is the container even when "all" is off; it then gets no click listener of its
        // own.
        ad.registerViewForInteraction(views[0], clickable);
    }
}
