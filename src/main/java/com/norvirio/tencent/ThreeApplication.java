/*
 * Loads the "megjb" native library and starts the Unicom SDK with a listener that does nothing,
 * once at application start. Both steps ignore any Exception they throw.
 */
package com.norvirio.tencent;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class ThreeApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            System.loadLibrary("megjb");
        }catch (Exception e){

        }
        /*
         * 联通sdk初始化
         */
        try {
            Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String code, int flag, int flag1, String error) {
                }
            });
        }catch (Exception e){

        }

    }
}
