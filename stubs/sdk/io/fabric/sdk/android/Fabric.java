package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric: keeps the context and the kits it was started with.
 */
public class Fabric {
    public static Context context;
    public static final List<Object> kits = new ArrayList<>();

    /**
     * Kits are stored, not started.
     */
    public static void with(Context context, Object... kits) {
        Fabric.context = context;
        Fabric.kits.addAll(Arrays.asList(kits));
    }
}
