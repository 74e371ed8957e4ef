/*
 * Runs JPush start-up on simulated phones of four makers and checks an opened notification. For
 * each maker, device sets the build manufacturer and registers a vendor push component so it is
 * present in the app, then assertTokenArrives starts JPush and polls until a vendor token is
 * stored under the given platform code with result code "0". The last test hands a notification
 * straight to the app's receiver and inspects the activity it starts.
 */
package cn.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.api.NotificationMessage;

import com.dallara.receive.Jpush;
import com.dallara.ui.mine.MessageActivity;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.hihonor.push.sdk.HonorMessageService;
import com.huawei.hms.push.HmsMessageService;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

/** Push start on each vendor's device (the token reaches JPush), and an opened notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Empty subclasses of the vendor push services and receiver give the package manager real
     * component classes to register.
     */
    public static class HmsService extends HmsMessageService {}
    public static class HonorService extends HonorMessageService {}
    public static class OppoService extends CompatibleDataMessageCallbackService {}
    public static class VivoReceiver extends OpenClientPushMessageReceiver {}

    private final Application app = RuntimeEnvironment.getApplication();

    /** Makes this a device of that maker, with the vendor's push component in the app (the ids are the manifest's). */
    private void device(String manufacturer, Class<?> component) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName name = new ComponentName(app, component);
        // This vendor's component is a broadcast receiver, not a service, so it is registered as
        // one; the IfNotPresent calls keep a repeated registration harmless.
        if (component == VivoReceiver.class) {
            pm.addReceiverIfNotPresent(name);
        } else {
            pm.addServiceIfNotPresent(name);
        }
    }

    /** Starts push and waits for the vendor token of the platform to reach JPush. */
    private void assertTokenArrives(int platform) throws InterruptedException {
        JPushInterface.init(app);
        // At most 200 rounds of idling the main looper and sleeping 10 ms, about two seconds,
        // before the final assertion fails on a null token.
        for (int i = 0; i < 200 && JThirdPlatFormInterface.getToken(app, (byte) platform) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(JThirdPlatFormInterface.getToken(app, (byte) platform));
        assertEquals("0", JThirdPlatFormInterface.getCode(app, (byte) platform));
    }

    @Test
    public void huawei() throws Exception {
        // Set only for this vendor, and before device and init run.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1.0");
        device("HUAWEI", HmsService.class);
        assertTokenArrives(2);
    }

    @Test
    public void oppo() throws Exception {
        device("OPPO", OppoService.class);
        assertTokenArrives(4);
    }

    @Test
    public void vivo() throws Exception {
        device("vivo", VivoReceiver.class);
        assertTokenArrives(5);
    }

    @Test
    public void honor() throws Exception {
        device("HONOR", HonorService.class);
        assertTokenArrives(7);
    }

    @Test
    public void openedNotificationOpensMessages() {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "审核通知";
        message.notificationContent = "您有一条新的批改记录";
        // The receiver is called with the application context, so the started activity must carry
        // FLAG_ACTIVITY_NEW_TASK, which the last assertion checks; title and content are expected
        // under JPush's intent extra keys.
        new Jpush().onNotifyMessageOpened(app, message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("push", false));
        assertEquals("审核通知", intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("您有一条新的批改记录", intent.getStringExtra("cn.jpush.android.ALERT"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
