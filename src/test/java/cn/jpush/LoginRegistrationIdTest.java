/*
 * Checks that the password login request carries the push registration id: an interceptor added to
 * OkGo's client copies every form field of requests to the login path, the test fills in and
 * submits the login screen, then waits for the id and compares it with JPush's own.
 */
package cn.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.login.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;

/** A password login sends the push registration id the stand-in holds. */
public class LoginRegistrationIdTest extends ServerTest {
    @Test
    public void loginSendsRegistrationId() {
        // A concurrent map, because the interceptor runs on OkHttp's threads while the test thread
        // polls it.
        Map<String, String> sent = new ConcurrentHashMap<>();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/app/ps_login")) {
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) {
                    sent.put(form.name(i), form.value(i));
                }
            }
            return chain.proceed(chain.request());
        }).build());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_login_account)).setText("13800000004");
        ((EditText) activity.findViewById(R.id.activity_login_account_password)).setText("Sales123");
        activity.findViewById(R.id.activity_login_pravite_check).performClick();
        activity.findViewById(R.id.activity_login_next).performClick();
        // Runs the main looper until the field is seen; the empty check catches an id that was
        // sent blank before the equality check compares values.
        waitFor(() -> sent.containsKey("registration_id"));
        assertFalse(sent.get("registration_id").isEmpty());
        assertEquals(JPushInterface.getRegistrationID(activity), sent.get("registration_id"));
    }
}
