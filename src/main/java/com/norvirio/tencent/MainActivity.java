/*
 * Works out the SIM's carrier from the IMSI prefix and routes in-game purchase requests to the
 * matching payment SDK. PayTool stores the target object and method name, then posts the purchase
 * to the main thread. There it goes to the Egame SDK for the "电信" carrier or to the Unicom Utils
 * SDK for "联通". Each SDK callback reports back through UnitySendMessage: "1" for success, "2" for
 * failure and "0" for cancel. Any other carrier value makes PayTool do nothing and send no reply.
 */
package com.norvirio.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Holds one of the carrier labels set in init; PayTool reads it to choose the payment SDK.
     */
    String simCardType;
    String simCardNum;
    Activity thisActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        init();
    }

    private void init(){
        boolean simAbsent = 1 == TelephonyManager.SIM_STATE_ABSENT;
        if (simAbsent) {
            simCardType = "不可用";
        }
            // simCardType stays "不可用" when there is no IMSI or no prefix matches, and PayTool then
            // does nothing.
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Only stored here; getCard returns it unchanged.
            simCardNum = telManager.getLine1Number();
            String imsi = telManager.getSubscriberId();
            if (imsi != null) {
                // IMSI prefixes map to carriers: for example, "4600312…" takes the third branch
                // and becomes "电信".
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    simCardType = "移动";
                } else if (imsi.startsWith("46001")) {
                    simCardType = "联通";
                } else if (imsi.startsWith("46003")) {
                    simCardType = "电信";
                    // The Egame SDK is initialised only for this carrier, which is the only one
                    // PayTool sends to Pay(HashMap).
                    EgamePay.init(this);
                }
        }
    }

    public String getSim(){
        return simCardType;
    }
    public String getCard(){
        return simCardNum;
    }

    /**
     * The Egame path takes the item alias in the "toolsAlias" key and sends the result code to the
     * object and method that the latest PayTool call stored.
     */
    private void Pay(HashMap<String,String> payParams){
        EgamePay.pay(thisActivity, payParams, new EgamePayListener(){
            @Override
            public void paySuccess(Map<String, String> params) {
                // 支付成功
                UnityPlayer.UnitySendMessage(p_gameObject, p_runtimeScript, "1");
            }

            @Override
            public void payFailed(Map<String, String> params, int errorInt) {
                // 支付失败
                UnityPlayer.UnitySendMessage(p_gameObject, p_runtimeScript, "2");

            }

            @Override
            public void payCancel(Map<String, String> params) {
                // 用户取消
                UnityPlayer.UnitySendMessage(p_gameObject, p_runtimeScript, "0");
            }
        });
    }

    private void Pay(String tools){
        // The builder is created before paying so that the failure branch of the listener can show
        // the SDK's error text.
        final  AlertDialog.Builder dialog = new AlertDialog.Builder(thisActivity);

        dialog.setTitle("支付SDK测试");
        Utils.getInstances().pay(MainActivity.this, tools, new Utils.UnipayPayResultListener() {
            @Override
            public void PayResult(String code, int flag, int flag1, String error) {
                // The Unicom flag is mapped to Unity codes: 1 becomes "1", 2 becomes "2" with a
                // dialog, 3 becomes "0", and any other value sends nothing.
                switch (flag) {
                    case 1:
                        UnityPlayer.UnitySendMessage(p_gameObject, p_runtimeScript, "1");
                        break;
                    case 2:
                        dialog.setMessage("道具支付失败"+"：错误代码："+error);
                        dialog.show();
                        UnityPlayer.UnitySendMessage(p_gameObject, p_runtimeScript, "2");
                        break;
                    case 3:
                        UnityPlayer.UnitySendMessage(p_gameObject, p_runtimeScript, "0");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The target fields are overwritten on each call, so a reply goes to whatever the most recent
     * call named.
     */
    public void PayTool(String tName, String gameObject, String runtimeScript) {
        p_gameObject = gameObject;
        p_runtimeScript = runtimeScript;

        if (simCardType == "电信") {
            final HashMap<String,String> payParams = new HashMap<String,String>();
            payParams.put("toolsAlias", tName);
            // Posting to the main looper makes the SDK call run on the UI thread, whichever thread
            // PayTool is called from.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable(){
                @Override
                public void run() {
                    Pay(payParams);
                }
            });
        }else if(simCardType =="联通"){
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable(){
                @Override
                public void run() {
                    Pay(tName);
                }
            });

        }

    }
    /**
     * These are read later by the asynchronous payment callbacks rather than being passed to them.
     */
    String p_gameObject;
    String p_runtimeScript;
    String q_gameObject;
    String q_runtimeScript;

}
