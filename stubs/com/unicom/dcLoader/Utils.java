// Stand-in for China Unicom's billing SDK, which can't be had here. It answers unpaid: every
// payment reports flag 2, a failure.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    private static final Utils INSTANCE = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String code, int flag, int flag1, String error);
    }

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
    }

    public void pay(Context context, String code, UnipayPayResultListener listener) {
        listener.PayResult(code, 2, 0, "no billing service");
    }
}
