// Stand-in for the host SDK's map helpers: a value as given or as its string; "", 0 or false when missing.
package com.anythink.core.api;

import java.util.Map;

public class ATInitMediation {
    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static int getIntFromMap(Map<String, Object> map, String key) {
        String text = getStringFromMap(map, key);
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    public static boolean getBooleanFromMap(Map<String, Object> map, String key) {
        return Boolean.parseBoolean(getStringFromMap(map, key));
    }
}
