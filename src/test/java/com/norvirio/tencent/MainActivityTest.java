/*
 * Drives MainActivity under Robolectric the way Unity would. launch fixes the SIM's subscriber id
 * and number before the activity is built. buy calls PayTool and idles the main looper. The
 * EgamePay and Unicom shadows answer with the static result that buy set, and record the tool they
 * were given in tool. Results reach Unity as Android log lines under tag Unity, which the tests
 * read back in the order they were sent.
 */
package com.norvirio.tencent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import com.unicom.dcLoader.Utils;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The billing SDKs here give the result that a test sets: 1 paid, 2 failed, else cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.Egame.class, MainActivityTest.Unicom.class})
public class MainActivityTest {
    static final String UNICOM = "46001", TELECOM = "46003";
    // Static so the shadows and the tests share them; inits is reset only by the carrier test, and
    // result keeps whatever the last buy set.
    static int inits, result;
    static String tool;

    @Implements(EgamePay.class)
    public static class Egame {
        @Implementation
        protected static void init(Activity activity) {
            inits++;
        }

        @Implementation
        protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
            // Keeps the alias so a test can check that PayTool's first argument reached the SDK
            // under the toolsAlias key.
            tool = params.get("toolsAlias");
            if (result == 1) {
                listener.paySuccess(params);
            } else if (result == 2) {
                listener.payFailed(params, 0);
            } else {
                listener.payCancel(params);
            }
        }
    }

    @Implements(Utils.class)
    public static class Unicom {
        @Implementation
        protected void pay(Context context, String code, Utils.UnipayPayResultListener listener) {
            // Passes result through unchanged as the flag, so Unicom tests can use values such as
            // 3 or 4 that the Egame shadow would turn into a cancel.
            tool = code;
            listener.PayResult(code, result, 0, "E1");
        }
    }

    static MainActivity launch(String imsi) {
        TelephonyManager sim = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Set before the activity is built, since the tests expect getSim and getCard to report
        // these values straight after setup.
        shadowOf(sim).setSubscriberId(imsi);
        shadowOf(sim).setLine1Number("18600000000");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls PayTool as Unity does, runs what it posted; returns all that reached Unity so far. */
    static List<String> buy(MainActivity activity, String gameObject, int answer) {
        result = answer;
        activity.PayTool("gem", gameObject, "OnPay");
        // Results from PayTool stay pending until the main looper runs, so without this idle the
        // list would lack the latest result.
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowLog keeps every line logged during the test, so each call also returns the earlier
        // purchases, in order.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    @Test
    public void startsThreeApplicationThenResumesMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThreeApplication);
        assertTrue(launch(UNICOM).isResumed());
    }

    @Test
    public void carrierFollowsSubscriberIdPrefix() {
        // 46000 and 46002 get the same label, and an id with no matching prefix gets the same
        // label as a null id.
        String[] imsis = {"46000", "46002", UNICOM, TELECOM, null, "31026"};
        String[] carriers = {"移动", "移动", "联通", "电信", "不可用", "不可用"};
        for (int i = 0; i < imsis.length; i++) {
            inits = 0;
            MainActivity activity = launch(imsis[i]);
            assertEquals(carriers[i], activity.getSim());
            // The EgamePay init shadow must run once for the TELECOM id at index 3, and for no
            // other id.
            assertEquals(i == 3 ? 1 : 0, inits);
            assertEquals("18600000000", activity.getCard());
        }
    }

    @Test
    public void telecomSendsEachResult() {
        MainActivity activity = launch(TELECOM);
        buy(activity, "Shop", 1);
        buy(activity, "Shop", 2);
        // Flags 1 and 2 come back as themselves, and a cancel comes back as 0.
        assertEquals(List.of("Shop.OnPay 1", "Shop.OnPay 2", "Shop.OnPay 0"), buy(activity, "Shop", 0));
        assertEquals("gem", tool);
    }

    @Test
    public void unicomSendsEachResultAndShowsFailure() {
        MainActivity activity = launch(UNICOM);
        buy(activity, "Shop", 1);
        // Flag 4 adds nothing. Below, flag 3 sends 0 and opens no dialog, and flag 2 sends 2 and
        // opens a dialog that carries the SDK's error text E1.
        assertEquals(List.of("Shop.OnPay 1"), buy(activity, "Shop", 4));
        buy(activity, "Shop", 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("Shop.OnPay 1", "Shop.OnPay 0", "Shop.OnPay 2"), buy(activity, "Shop", 2));
        assertEquals("gem", tool);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("支付SDK测试", dialog.getTitle());
        assertEquals("道具支付失败：错误代码：E1", dialog.getMessage());
    }

    @Test
    public void otherSimsBuyNothing() {
        buy(launch("46002"), "Shop", 1);
        // The 46002 purchase and this one both leave the Unity log empty.
        assertEquals(List.of(), buy(launch(null), "Shop", 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterPayToolRedirectsPendingResult() {
        MainActivity activity = launch(UNICOM);
        // Not idled, so its result is still pending when buy calls PayTool again for Bag, and both
        // results then go out under Bag.
        activity.PayTool("gem", "Shop", "OnPay");
        assertEquals(List.of("Bag.OnPay 2", "Bag.OnPay 2"), buy(activity, "Bag", 2));
    }
}
