/*
 * Drives the settings activity against the test server that ServerTest provides. Each test signs
 * in as one of several seeded accounts, builds the activity through Robolectric and waits for the
 * user info to fill the name row. It then clicks rows and turns each started intent into the next
 * running activity, so assertions read what a user would see. The pages covered are editing, real
 * name, bank card, password, privacy, version check, contract and logout. Activities share no
 * objects, only the login held in the app's preferences, so later pages see the same account as
 * the settings page.
 */
package com.dallara.ui.mine.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import util.UserPrefs;
import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.MainActivity;
import com.dallara.ui.login.LoginActivity;
import com.dallara.ui.product.TurboWebActivity;
import com.luck.picture.lib.entity.LocalMedia;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import app.dialog.OpenFileDialog;
import app.dialog.SingleButtonDialog;
import app.dialog.UpdateVersionDialog;
import app.privacy.PermissionExplainDialog;
import app.ui.mine.PictureResultCallback;
import app.ui.mine.SettingVersionChecker;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The settings page ("个人中心") as the mine tab opens it, and the pages and dialogs it leads to. */
public class SettingJobsTest extends ServerTest {

    /**
     * Signs in before building the activity so that it finds a stored login when it loads. The
     * wait on the name row means the user info answer has arrived, so later assertions read filled
     * rows rather than the layout's defaults.
     */
    private SettingActivity open(String mobile, String password) throws Exception {
        login(mobile, password);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> text(setting, R.id.activity_setting_name).length() > 0);
        return setting;
    }

    /**
     * Casts the view found by id, so an id that is missing or not a TextView fails the test at
     * once with an exception rather than a false result.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Joins the visibility constants of the two saleman rows, so "0 8" means the first is VISIBLE
     * (0) and the second GONE (8), and one string comparison checks both rows.
     */
    private static String rows(Activity a) {
        return a.findViewById(R.id.activity_setting_saleman1).getVisibility() + " " + a.findViewById(R.id.activity_setting_saleman2).getVisibility();
    }

    /**
     * Removes the next started intent from the shadow's queue, checks its target class, and builds
     * the target from that same intent so its extras reach onCreate; with no intent queued,
     * getComponent throws and the test fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void profileRowsFollowTheRoleAndAreFilledFromUserInfo() throws Exception {
        // For the manager account both saleman rows are hidden, and tapping the name row starts
        // nothing, so a manager cannot open the nickname editor.
        SettingActivity manager = open("13800000001", "Manager123");
        assertEquals("manager01 8 8", text(manager, R.id.activity_setting_name) + " " + rows(manager)); // 8 = GONE
        click(manager, R.id.activity_setting_name_ll);
        assertNull(shadowOf(manager).getNextStartedActivity());

        SettingActivity promoter = open("13800000003", "Promoter123");
        // The promoter has no email or bank card, so both rows show their prompt texts; only the
        // first saleman row is shown.
        assertEquals("去绑定 未绑定 0 8", text(promoter, R.id.activity_setting_email) + " " + text(promoter, R.id.activity_setting_bindbank) + " " + rows(promoter));

        // The sales account has every field filled and both saleman rows visible.
        SettingActivity sales = open("13800000004", "Sales123");
        assertEquals("销售小陈 chenlei@example.com 13800000004 上海一部 已实名 已绑定 0 0", text(sales, R.id.activity_setting_name) + " "
                + text(sales, R.id.activity_setting_email) + " " + text(sales, R.id.activity_setting_mobile) + " "
                + text(sales, R.id.activity_setting_organization) + " " + text(sales, R.id.activity_setting_realname) + " "
                + text(sales, R.id.activity_setting_bindbank) + " " + rows(sales));
    }

    @Test
    public void nicknameAndEmailAreSavedAndTheSettingsPageReloads() throws Exception {
        SettingActivity setting = open("13800000004", "Sales123");
        // Each triple holds the row to tap, the text view that should show the saved value, and
        // the maximum length that the editor's first input filter allows (20 for the nickname, 50
        // for the email).
        int[][] fields = {{R.id.activity_setting_name_ll, R.id.activity_setting_name, 20}, {R.id.activity_setting_email_ll, R.id.activity_setting_email, 50}};
        // Each pair holds the value the editor should start with and the new value typed into it.
        String[][] values = {{"销售小陈", "小陈"}, {"chenlei@example.com", "chen@example.com"}};
        for (int i = 0; i < fields.length; i++) {
            // Copied into locals because the lambda below can capture only effectively final
            // variables, and the loop index is not one.
            String typed = values[i][1];
            int shown = fields[i][1];
            click(setting, fields[i][0]);
            ResetInfoActivity edit = next(setting, ResetInfoActivity.class);
            assertEquals(values[i][0], text(edit, R.id.activity_reset_info_input));
            // Only the filter at index 0 is checked; if another filter came first, the cast would
            // throw.
            assertEquals(fields[i][2], ((InputFilter.LengthFilter) ((EditText) edit.findViewById(R.id.activity_reset_info_input)).getFilters()[0]).getMax());
            type(edit, R.id.activity_reset_info_input, typed);
            click(edit, R.id.activity_reset_info_next);
            // The editor finishes only after the save succeeds, so the toast and the reloaded row
            // are checked after that point.
            waitFor(edit::isFinishing);
            assertTrue(ShadowToast.showedToast("设置成功"));
            waitFor(() -> text(setting, shown).equals(typed));
        }
    }

    @Test
    public void realNameIsShownAndCancelledThenTheRowOpensVerification() throws Exception {
        // Built without open, so no user info has been loaded yet; the test expects the row to go
        // straight to the web verification page in that state.
        SettingActivity early = Robolectric.buildActivity(SettingActivity.class).setup().get(); // no user info
        click(early, R.id.activity_setting_realname_ll);
        next(early, TurboWebActivity.class);

        SettingActivity setting = open("13800000003", "Promoter123");
        click(setting, R.id.activity_setting_realname_ll);
        RealnameActivity realname = next(setting, RealnameActivity.class);
        // The masked ID number arrives asynchronously, so the test waits for it before reading the
        // name.
        waitFor(() -> text(realname, R.id.activity_realname_id).equals("3201**********3456"));
        assertEquals("赵晓", text(realname, R.id.activity_realname_name));
        // Cancelling the verification finishes the page, and the settings row then reads as not
        // verified.
        click(realname, R.id.activity_realname_canel);
        waitFor(realname::isFinishing);
        waitFor(() -> text(setting, R.id.activity_setting_realname).equals("未实名"));
        click(setting, R.id.activity_setting_realname_ll);
        Intent web = next(setting, TurboWebActivity.class).getIntent();
        // Once verification is cancelled, the row opens the web page with the user id in the query
        // and isshow_title set to 2; both values are joined into one string for a single check.
        assertEquals("https://web.example/real-name-authentication?user_id=3 2", web.getStringExtra("web_url") + " " + web.getIntExtra("isshow_title", 0));
    }

    @Test
    public void bankCardIsReadFromAPhotoBoundAndShown() throws Exception {
        SettingActivity setting = open("13800000003", "Promoter123");
        click(setting, R.id.activity_setting_bindbank_ll);
        BindBankActivity bind = next(setting, BindBankActivity.class);
        waitFor(() -> text(bind, R.id.activity_bind_bank_name).equals("赵晓"));

        // The camera button opens the choose dialog, and its camera option must show the
        // explanation dialog before asking for CAMERA alone.
        click(bind, R.id.activity_bind_bank_cardno_camera);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_choose_camera).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionExplainDialog && explain.isShowing());
        waitFor(() -> shadowOf(bind).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(bind).getLastRequestedPermission().requestedPermissions);
        // Writes a real 40×25 JPEG so that decoding the picked path yields an actual bitmap.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg"); // what the camera would give
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With invalid data disallowed, Robolectric's BitmapFactory returns null for a path with
        // no file instead of a fake bitmap, so the read-failure path becomes reachable.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
        LocalMedia gone = new LocalMedia(); // a picture that is no longer there: nothing is read
        gone.setRealPath(new File(photo.getParentFile(), "gone.jpg").getAbsolutePath());
        // Feeds the picker result straight to the callback, skipping the picture library's own UI.
        new PictureResultCallback(bind, 0).onResult(new ArrayList<>(Collections.singletonList(gone)));
        waitFor(() -> "图片读取失败".equals(ShadowToast.getTextOfLatestToast()));
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getAbsolutePath());
        new PictureResultCallback(bind, 0).onResult(new ArrayList<>(Collections.singletonList(media)));
        // A readable photo fills both the card number and the bank name, which the test then
        // checks.
        waitFor(() -> text(bind, R.id.activity_bind_bank_cardno).equals("6217001234567890123"));
        assertEquals("中国建设银行", text(bind, R.id.activity_bind_bank_bankname));

        // Typing a different number and tapping the bank name looks the bank up again for that
        // number.
        type(bind, R.id.activity_bind_bank_cardno, "6222021001123450000");
        click(bind, R.id.activity_bind_bank_bankname);
        waitFor(() -> text(bind, R.id.activity_bind_bank_bankname).equals("中国工商银行"));
        // Submitting without a branch is refused with a toast that names the missing field, and
        // the page stays open.
        click(bind, R.id.activity_bind_bank_next);
        assertEquals("请输入开户支行", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.activity_bind_bank_bankbranch, "北京分行");
        type(bind, R.id.activity_bind_bank_phone, "13800000003");
        click(bind, R.id.activity_bind_bank_next);
        waitFor(bind::isFinishing);
        // After a successful bind, the settings row switches to bound once the activity reloads.
        waitFor(() -> text(setting, R.id.activity_setting_bindbank).equals("已绑定"));

        // Once a card is bound, the same row opens the detail page instead of the bind page.
        click(setting, R.id.activity_setting_bindbank_ll);
        BankDetailActivity detail = next(setting, BankDetailActivity.class);
        waitFor(() -> text(detail, R.id.activity_bank_detail_num).equals("6222021001123450000"));
        assertEquals("中国工商银行", text(detail, R.id.activity_bank_detail_name));
        // The change button closes the detail page and starts a fresh bind page.
        click(detail, R.id.activity_bank_detail_change);
        assertTrue(detail.isFinishing());
        next(detail, BindBankActivity.class);
    }

    @Test
    public void passwordIsSetWithoutAnOldOneAndTheNewOneSignsIn() throws Exception {
        // Creates an account that has no password yet: it asks the server for an SMS code, reads
        // that code back from the test server, and signs in with it over plain HTTP.
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + server.port();
        http.newCall(new Request.Builder().url(base + "/app/sms/code").post(new FormBody.Builder().add("mobile", "13800000005").build()).build()).execute().close();
        JSONObject result = JSON.parseObject(http.newCall(new Request.Builder().url(base + "/app/sms_login").post(new FormBody.Builder()
                .add("mobile", "13800000005").add("smsCode", server.smsCode("13800000005")).build()).build()).execute().body().string()).getJSONObject("result");
        // Stores the token and role under the keys the app reads its login from; commit() writes
        // synchronously, so the activity built next already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserPrefs.PREFS, Context.MODE_PRIVATE).edit()
                .putString(UserPrefs.KEY_TOKEN, result.getString("token")).putString(UserPrefs.KEY_ROLE, result.getString("type")).commit();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> text(setting, R.id.activity_setting_isps).equals("未设置"));
        click(setting, R.id.activity_setting_change_ps);
        ChangePsActivity change = next(setting, ChangePsActivity.class);
        // The old-password row is hidden because this account has never set a password.
        assertEquals(View.GONE, change.findViewById(R.id.activity_change_ps_old_Ll).getVisibility());
        type(change, R.id.activity_change_ps_new, "Zhou2024");
        type(change, R.id.activity_change_ps_new_again, "Zhou2024");
        click(change, R.id.activity_change_ps_next);
        waitFor(change::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // The "not set" marker clears after saving, and the new password then works for an
        // ordinary password login.
        waitFor(() -> text(setting, R.id.activity_setting_isps).isEmpty());
        assertNotNull(login("13800000005", "Zhou2024").getString("token"));
    }

    @Test
    public void passwordRuleAndRepeatAreCheckedBeforePosting() throws Exception {
        login("13800000004", "Sales123");
        ChangePsActivity change = Robolectric.buildActivity(ChangePsActivity.class).setup().get();
        // Each case holds the old password, the new one, the repeat and the expected toast. Read
        // in order, they fix the order of the checks: old empty, then new empty, then the rule,
        // then repeat empty, then a mismatch, and last the server's rejection of a wrong old
        // password. Letters only, digits only, an underscore, five characters and Chinese
        // characters are all expected to break the rule.
        String[][] cases = {{"", "abc123", "abc123", "请输入旧密码"}, {"Sales123", "", "", "请设置登录密码"},
                {"Sales123", "abcdef", "abcdef", "您输入的密码不符合规则"}, {"Sales123", "123456", "", "您输入的密码不符合规则"},
                {"Sales123", "abc_12", "", "您输入的密码不符合规则"}, {"Sales123", "ab12c", "", "您输入的密码不符合规则"},
                {"Sales123", "密码abc123", "", "您输入的密码不符合规则"}, {"Sales123", "abc123", "", "请再次输入密码"},
                {"Sales123", "abc123", "abc124", "两次密码不一致"}, {"Wrong123", "abc123", "abc123", "原密码错误"}};
        for (String[] c : cases) {
            type(change, R.id.activity_change_ps_old, c[0]);
            type(change, R.id.activity_change_ps_new, c[1]);
            type(change, R.id.activity_change_ps_new_again, c[2]);
            // Cleared so that the wait below sees this click's toast rather than the one left by
            // the previous case.
            ShadowToast.reset();
            click(change, R.id.activity_change_ps_next);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The failure message names the new/repeat pair, which identifies the failing case.
            assertEquals(c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case may finish the page, not even the one rejected by the server.
        assertFalse(change.isFinishing());
    }

    @Test
    public void privacyPagesAndAgreementsOpen() throws Exception {
        // Camera is granted before the pages open, so the permission page later shows camera
        // allowed and the other two not allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity setting = open("13800000004", "Sales123");
        // Rows and expected URLs are paired by index.
        int[] rows = {R.id.activity_setting_service_agreement, R.id.activity_setting_third, R.id.activity_setting_person, R.id.activity_setting_beian};
        String[] urls = {"https://app.example/policy-service", "https://app.example/policy-sdk", "https://app.example/policy-info",
                "https://beian.miit.gov.cn/?refer_page_name=certifications"};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            assertEquals(urls[i], next(setting, AgreementWebActivity.class).getIntent().getStringExtra("web_url"));
        }
        click(setting, R.id.activity_setting_pravite);
        PrivacySettingActivity privacy = next(setting, PrivacySettingActivity.class);
        click(privacy, R.id.activity_manage_privacy_policy);
        assertEquals("https://www.service.example/policy-privacy", next(privacy, AgreementWebActivity.class).getIntent().getStringExtra("web_url"));
        click(privacy, R.id.activity_manage_privacy_manage_permission);
        SystemPermissonActivity permissions = next(privacy, SystemPermissonActivity.class);
        assertEquals("允许访问 不允许访问 不允许访问", text(permissions, R.id.activity_system_permission_camera_isallow) + " "
                + text(permissions, R.id.activity_system_permission_media_isallow) + " " + text(permissions, R.id.activity_system_permission_micro_isallow));
        // A row whose permission is not granted sends the user to the system's details screen for
        // this app's package.
        click(permissions, R.id.activity_system_permission_micro_parent);
        Intent settings = shadowOf(permissions).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.dallara", settings.getAction() + " " + settings.getDataString());
    }

    @Test
    public void versionCheckShowsTheUpdateDialogWhoseUpdateInstallsTheDownloadAndAFailedCheckClosesTheLoadingDialog() throws Exception {
        SettingActivity setting = open("13800000004", "Sales123");
        click(setting, R.id.activity_setting_update_version_ll);
        // The version check answers asynchronously, so the test waits until the update dialog is
        // the latest one shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本1.1.0/1. 新增消息批量管理\n2. 修复已知问题", text(update, R.id.tv_update_title) + "/" + text(update, R.id.tv_msg));
        update.findViewById(R.id.versionchecklib_version_dialog_commit).performClick(); // 立即更新
        // The dialog closes first; the installer starts only after the APK has been downloaded
        // into the app's external Downloads directory. It is handed over as a content URI with a
        // read grant.
        assertFalse(update.isShowing());
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive content://com.dallara.fileprovider/files/Download/app-release.apk",
                install.getAction() + " " + install.getType() + " " + install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(setting.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-release.apk");
        assertTrue(apk.length() > 0); // downloaded before the installer starts

        // Points the API at a closed port so that the second check fails; the loading dialog shown
        // on the click must then be dismissed by the failure path.
        System.setProperty("api.server", "http://127.0.0.1:1"); // nothing listens there
        click(setting, R.id.activity_setting_update_version_ll);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void versionIsNewerOnlyWhenNumberExceedsTheVersionCode() {
        // parseVersionUpdate returns a result whose bundle carries the version name as its title,
        // or null after a "latest version" toast. The test expects a number of 2 to count as newer
        // but 1 or 0 not, and a higher number with an empty download URL to count as no update.
        SettingVersionChecker checker = new SettingVersionChecker(Robolectric.buildActivity(SettingActivity.class).setup().get());
        String answer = "{\"errorcode\":0,\"result\":{\"number\":\"%s\",\"name\":\"1.1.0\",\"description\":\"d\",\"download_url\":\"%s\"}}";
        assertEquals("1.1.0", checker.parseVersionUpdate(null, String.format(answer, "2", "https://x/a.apk")).bundle.getString("title"));
        for (String[] latest : new String[][]{{"1", "https://x/a.apk"}, {"0", "https://x/a.apk"}, {"9", ""}}) {
            // Reset so that each case must raise its own toast.
            ShadowToast.reset();
            assertNull(checker.parseVersionUpdate(null, String.format(answer, latest[0], latest[1])));
            assertEquals("当前已经是最新版本了", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void contractOpensAfterTheStoragePermissionAndCancellingOpensTheUnwindPage() throws Exception {
        SettingActivity setting = open("13800000004", "Sales123");
        click(setting, R.id.activity_setting_contract_ll);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionExplainDialog && explain.isShowing());
        // The permission request follows the explanation dialog asynchronously, so the test waits
        // for it to appear.
        waitFor(() -> shadowOf(setting).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
        // Robolectric never answers a permission request by itself, so the test grants whatever
        // was asked for and calls the callback directly. A new int array is all zeros, which
        // equals PERMISSION_GRANTED for every entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        setting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenFileDialog);
        // Once permission is granted, the explanation dialog closes and the file dialog opens with
        // the contract's URL.
        assertFalse(explain.isShowing());
        assertEquals("https://api.example/files/contract.pdf", ((OpenFileDialog) ShadowDialog.getLatestDialog()).url);

        click(setting, R.id.activity_setting_break_ll);
        // The break option in the cancel dialog opens the unwind web page, marked as verified.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contractcancel_break).performClick();
        assertEquals("https://web.example/broker-unwind?is_real_verified_success=1", next(setting, TurboWebActivity.class).getIntent().getStringExtra("web_url"));
    }

    @Test
    public void logoutClearsTheLoginAndClosesMainAndDeletionShowsItsNotice() throws Exception {
        // Main is opened first, on the mine tab, so the test can check that logging out also
        // finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("jump_home_key", "jump_mine")).setup().get();
        SettingActivity setting = open("13800000004", "Sales123");
        // This row only shows a notice containing the contact number; the login stays in place
        // until the separate logout row is used.
        click(setting, R.id.activity_setting_signout);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof SingleButtonDialog && notice.isShowing());
        assertTrue(text(notice, R.id.dialog_single_button_content).contains("4000-000-000"));

        click(setting, R.id.activity_setting_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认要退出登录吗？", text(confirm, R.id.dialog_two_button_content));
        // Confirming logout empties the stored token, starts the login page and finishes both the
        // settings page and main.
        confirm.findViewById(R.id.dialog_two_button_right).performClick();
        assertEquals("", UserPrefs.getToken(setting));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing() && main.isFinishing());
    }
}
