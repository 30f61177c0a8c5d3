// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: only the calls that this project makes.
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxHelper {
    // Kept as the script's UserDefault keeps them.
    private static final Map<String, Boolean> boolValues = new HashMap<>();

    public static void setBoolForKey(String key, boolean value) {
        boolValues.put(key, value);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        Boolean value = boolValues.get(key);
        return value == null ? defaultValue : value;
    }

    // There is no GL thread here, so the runnable runs at once.
    public static void runOnGLThread(Runnable r) {
        r.run();
    }
}
