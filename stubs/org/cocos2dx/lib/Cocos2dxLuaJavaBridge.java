// Stand-in for the Cocos2d-x engine's Lua-Java bridge: it logs what the script would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, luaFunctionId + " " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, luaFunctionName + " " + value);
    }
}
