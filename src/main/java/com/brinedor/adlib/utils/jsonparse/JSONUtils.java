package com.brinedor.adlib.utils.jsonparse;

import org.json.JSONObject;

public class JSONUtils {
    /**
     * @return the key's int, or def when the object or key is missing or not a number
     */
    public static int getInt(JSONObject json, String key, int def) {
        // A null object gives def. optInt also accepts a number given as a string.
        return json != null ? json.optInt(key, def) : def;
    }
}
