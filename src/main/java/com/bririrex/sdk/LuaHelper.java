package com.bririrex.sdk;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands a result string to the script on the engine's GL thread, either to a function id that the
 * script passed in or to a global function by name.
 */
public class LuaHelper {
    public static void callLuaFunctionWithString(final String value, final int functionId) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionId, value);
            }
        });
    }

    public static void callLuaGlobalFunctionWithString(final String value, final String functionName) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, value);
            }
        });
    }
}
