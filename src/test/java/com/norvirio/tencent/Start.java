/*
 * Runs MainActivity once as a manual check, with the SIM taken from the imsi and line system
 * properties. The default id has the UNICOM prefix. It prints the carrier and number, buys tool1
 * for Shop.OnPay and idles the looper so the result is delivered. No shadows are configured, so
 * the stub SDKs answer with their failure replies, which the printed Unity lines and any dialog
 * show.
 */
package com.norvirio.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (README): Robolectric is the phone, with -Dimsi and -Dline's SIM; this is Unity. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        TelephonyManager sim = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(sim).setSubscriberId(System.getProperty("imsi", "460010000000000"));
        shadowOf(sim).setLine1Number(System.getProperty("line", "18600000000"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("carrier: " + activity.getSim() + ", number: " + activity.getCard());
        activity.PayTool("tool1", "Shop", "OnPay");
        shadowOf(Looper.getMainLooper()).idle();
        // Prints each message in the order UnitySendMessage logged it.
        ShadowLog.getLogsForTag("Unity").forEach(item -> System.out.println("Unity received: " + item.msg));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        }
    }
}
