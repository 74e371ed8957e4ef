/*
 * Covers the "mine" tab as each role sees it after login: salesman, promoter, manager and super
 * admin. openMine builds a MainActivity with jump_home_key "jump_mine", takes the fragment whose
 * user-visible hint is set, and waits until a chosen TextView has text, which shows that the tab's
 * request has answered. Every controller built is kept in opened and destroyed after the test, so
 * earlier activities in the same test stay alive until then. click() idles the main looper and
 * pops the next started intent, and opens() turns each launch into "SimpleClassName web_url" so a
 * whole row of links is compared in one list. Some tests restart the API server on edited data and
 * repoint the api.server property.
 */
package com.dallara.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import util.UserPrefs;
import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.privacy.PermissionExplainDialog;
import cn.jpush.android.api.JPushInterface;
import event.LoginStateEvent;
import server.ApiServer;

/** The "mine" tab of each role, as its user sees it after login, against the backend replacement. */
public class MineTabsTest extends ServerTest {
    /**
     * The order matters: it is compared with assertArrayEquals against the requested array, and
     * the grant results passed back are arrays of length four.
     */
    private static final String[] SERVICE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds every activity controller opened in a test, including repeated openMine calls, for
     * destruction in closeTabs.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    /**
     * main and root always point at the most recently opened activity and its visible fragment's
     * view; text() and opens(int...) read from root.
     */
    private MainActivity main;
    private View root;

    @After
    public void closeTabs() {
        opened.forEach(ActivityController::destroy); // the fragments leave EventBus
    }

    private <F extends Fragment> F openMine(String mobile, String password, int nameId) throws Exception {
        login(mobile, password);
        return openMine(nameId);
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F openMine(int shownId) {
        // The jump_home_key extra makes MainActivity start on the mine tab instead of the home
        // tab.
        opened.add(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("jump_home_key", "jump_mine")).setup());
        main = opened.get(opened.size() - 1).get();
        // Among all added fragments, the visible tab is the one with its user-visible hint set;
        // get() fails the test if none is.
        Fragment mine = main.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
        root = mine.getView();
        // shownId may also be an error-view id, as in the refused-token test, so the wait works
        // for both outcomes.
        waitFor(() -> root.findViewById(shownId) != null && text(shownId).length() > 0); // the loading view leaves
        return (F) mine;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int launcherBadge() {
        // Returns -1 when no badge_number has been written.
        return RuntimeEnvironment.getApplication().getSharedPreferences(JPushInterface.PREFS, 0).getInt("badge_number", -1);
    }

    /**
     * Idling lets any work the click posted run; the result is null when nothing was started.
     */
    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks each view: "Screen web_url" of what it opens. */
    private List<String> opens(View... views) {
        // The regex keeps only the simple class name, and a missing web_url extra turns into the
        // text "null" when concatenated.
        return Arrays.stream(views).map(this::click).map(next ->
                next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("web_url")).collect(Collectors.toList());
    }

    private List<String> opens(int... ids) {
        return opens(Arrays.stream(ids).mapToObj(root::findViewById).toArray(View[]::new));
    }

    private RecyclerView grid(int id) {
        RecyclerView rv = root.findViewById(id);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child cells,
        // so getChildAt and child positions work without a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        rv.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))); // the divider draws
        return rv;
    }

    /** What a pull-down gesture ends in: the layout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void salesmanSeesNameLevelAmountsUnreadCountAndItsLinksAndGridOpenTheirPages() throws Exception {
        FragmentMine mine = openMine("13800000004", "Sales123", R.id.fragment_mine_name);
        assertEquals("销售小陈", text(R.id.fragment_mine_name));
        ImageView level = root.findViewById(R.id.fragment_mine_level);
        // The level image must come from the level 2 mipmap resource.
        assertEquals(R.mipmap.fragment_mine_level2, shadowOf(level.getDrawable()).getCreatedFromResId());
        // The total, settling and account amounts are joined with spaces so one assertion checks
        // all three.
        assertEquals("25680.50 1200.00 24480.50", text(R.id.fragment_mine_price_total) + " "
                + text(R.id.fragment_mine_price_settling) + " " + text(R.id.fragment_mine_price_account));
        assertEquals(View.VISIBLE, mine.fragment_mine_message_num.getVisibility());
        assertEquals("14", mine.fragment_mine_message_num.getText().toString());
        // The unread count of 14 is also written as the launcher badge.
        assertEquals(14, launcherBadge());
        String web = "TurboWebActivity https://web.portal.example/";
        // The expected list follows the order of the ids below; SettingActivity and
        // MessageActivity carry no web_url.
        assertEquals(List.of(web + "app-order?activeType=1", web + "app-order?activeType=0", web + "app-order?activeType=2",
                web + "app-order?activeType=3", web + "app-nobg-renewal", web + "clients", web + "teams", web + "my-assets",
                web + "invite?referrerUserID=4", "SettingActivity null", "MessageActivity null"),
                opens(R.id.fragment_mine_order_all, R.id.fragment_mine_order_effective, R.id.fragment_mine_order_pay,
                        R.id.fragment_mine_order_renewal, R.id.fragment_mine_order_norenewal, R.id.fragment_mine_clients,
                        R.id.fragment_mine_teams, R.id.fragment_mine_price_detial, R.id.fragment_mine_invite,
                        R.id.fragment_mine_setting, R.id.fragment_mine_message));
        RecyclerView rv = grid(R.id.fragment_mine_mRecyclerView);
        // The salesman's grid has six cells.
        assertEquals(6, rv.getChildCount());
        assertEquals(2, rv.getChildAt(0).getLeft()); // the divider's spacing around the cells
        assertEquals(2, rv.getChildAt(0).getTop());
        // Cell 5 opens its page without any permission check.
        assertEquals("https://portal.example/app-offline-order", click(rv.getChildAt(5)).getStringExtra("web_url"));
        // With the four permissions already granted, cell 2 starts its page directly; the promoter
        // test shows the path when they are not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SERVICE_PERMISSIONS);
        assertEquals("https://app.example/cnoo-search", click(rv.getChildAt(2)).getStringExtra("web_url"));
    }

    @Test
    public void salesmanEyeHidesAmountsAndTheChoiceOutlivesARestart() throws Exception {
        openMine("13800000004", "Sales123", R.id.fragment_mine_name);
        // The eye toggle masks the amounts as "****".
        root.findViewById(R.id.fragment_mine_price_ishidden).performClick();
        assertEquals("****", text(R.id.fragment_mine_price_total));
        // A second activity opens with the amounts still hidden, so the choice is stored outside
        // the fragment.
        openMine("13800000004", "Sales123", R.id.fragment_mine_name);
        assertEquals("**** ****", text(R.id.fragment_mine_price_settling) + " " + text(R.id.fragment_mine_price_account));
        root.findViewById(R.id.fragment_mine_price_ishidden).performClick();
        assertEquals("25680.50", text(R.id.fragment_mine_price_total));
    }

    @Test
    public void salesmanPullToRefreshAndLoginEventReload() throws Exception {
        FragmentMine mine = openMine("13800000004", "Sales123", R.id.fragment_mine_name);
        TextView name = root.findViewById(R.id.fragment_mine_name);
        // The name is blanked so that the wait below can only pass after a reload refills it.
        name.setText("");
        pull(mine.mSwipeRefreshLayout);
        waitFor(() -> name.length() > 0);
        name.setText("");
        // The fragment reloads when a LoginStateEvent arrives on the default EventBus.
        EventBus.getDefault().post(new LoginStateEvent());
        waitFor(() -> name.length() > 0);
    }

    @Test
    public void refusedTokenShowsTheServersMessageInPlaceOfThePage() throws Exception {
        login("13800000004", "Sales123");
        // The stored token is replaced after login, so the tab's request is refused.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserPrefs.PREFS, 0).edit().putString(UserPrefs.KEY_TOKEN, "expired").commit();
        // It waits on button5, the error view's text, because the profile layout never appears.
        openMine(R.id.button5);
        assertEquals("登录已失效，请重新登录", text(R.id.button5));
        // The profile views are absent from the tree; the error view stands in their place.
        assertNull(root.findViewById(R.id.fragment_mine_name));
    }

    @Test
    public void promoterSeesNameUnreadCountAndLinksAndAnErrorPageShowsTheErrorView() throws Exception {
        FragmentMineExternalpromoters mine = openMine("13800000003", "Promoter123", R.id.fragment_mine_external_promoters_name);
        assertEquals("推广员小赵", text(R.id.fragment_mine_external_promoters_name));
        assertEquals("11", mine.fragment_mine_message_num.getText().toString());
        assertEquals(11, launcherBadge());
        String h5 = "TurboWebActivity https://h5.app.example/";
        assertEquals(List.of(h5 + "apply-online", h5 + "app-order?activeType=1", h5 + "app-order?activeType=0",
                h5 + "app-order?activeType=2", h5 + "app-order?activeType=3", h5 + "app-nobg-renewal", "SettingActivity null",
                "MessageActivity null"), opens(R.id.fragment_mine_external_promoters_sign, R.id.fragment_mine_external_promoters_order_all,
                R.id.fragment_mine_external_promoters_order_effective, R.id.fragment_mine_external_promoters_order_pay,
                R.id.fragment_mine_external_promoters_order_renewal, R.id.fragment_mine_external_promoters_order_norenewal,
                R.id.fragment_mine_external_promoters_setting, R.id.fragment_mine_external_promoters_message));

        answerWithAnErrorPage(); // a failed load, not a crash
        // The spinner is turned on first, so the later check shows that the failed load turned it
        // off.
        mine.mSwipeRefreshLayout.setRefreshing(true);
        pull(mine.mSwipeRefreshLayout);
        waitForAnswers();
        assertTrue(mine.statusLayoutManager.errorView.isShown());
        assertFalse(mine.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void promoterCustomerServiceExplainsAndAsksPermissionsThenOpensTheServicePageAndARefusalClosesTheExplanation() throws Exception {
        openMine("13800000003", "Promoter123", R.id.fragment_mine_external_promoters_name);
        RecyclerView rv = grid(R.id.fragment_mine_external_promoters_mRecyclerView);
        assertEquals(4, rv.getChildCount());
        // The first cell's click starts the system permission request, seen as an intent with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(rv.getChildAt(0)).getAction()); // the system prompt
        // The explanation dialog is shown alongside the system prompt.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionExplainDialog && explain.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(SERVICE_PERMISSIONS, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int[4] holds four zeros, and 0 is PERMISSION_GRANTED, so every permission is
        // reported as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[4]);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(explain.isShowing());
        // Once the permissions are granted, the service page is opened.
        assertEquals("https://app.example/cnoo-search", shadowOf(main).getNextStartedActivity().getStringExtra("web_url"));

        // Denying the permissions makes the next click ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(SERVICE_PERMISSIONS);
        openMine(R.id.fragment_mine_external_promoters_name); // a new page: the system takes one request a page at a time
        click(grid(R.id.fragment_mine_external_promoters_mRecyclerView).getChildAt(0));
        Dialog again = ShadowDialog.getLatestDialog();
        asked = shadowOf(main).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, so all four are reported as refused.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing()); // a refusal closes the explanation too
    }

    @Test
    public void managerSeesUsernameAndGridWhoseCellsOpenTheirPages() throws Exception {
        FragmentMineMange mine = openMine("13800000001", "Manager123", R.id.fragment_mine_mange_name);
        assertEquals("manager01", text(R.id.fragment_mine_mange_name));
        assertEquals("11", mine.fragment_mine_message_num.getText().toString());
        assertEquals(11, launcherBadge());
        RecyclerView rv = grid(R.id.fragment_mine_mange_mRecyclerView);
        String portal = "TurboWebActivity https://portal.example/";
        // The first four cells open portal pages, and the fifth opens the review screen.
        assertEquals(List.of(portal + "app-order?activeType=0", portal + "app-offline-order", portal + "app-order?activeType=2",
                portal + "app-nobg-renewal", "CorrcetActivity null"), // enable_correct 1: the review cell
                opens(rv.getChildAt(0), rv.getChildAt(1), rv.getChildAt(2), rv.getChildAt(3), rv.getChildAt(4)));
        assertEquals(List.of("SettingActivity null", "MessageActivity null"), opens(R.id.fragment_mine_mange_setting, R.id.fragment_mine_mange_message));
        TextView name = root.findViewById(R.id.fragment_mine_mange_name);
        name.setText("");
        pull(mine.mSwipeRefreshLayout);
        waitFor(() -> name.length() > 0);
        assertEquals(5, mine.mAdapter.getItemCount()); // a reload adds no second review cell
    }

    @Test
    public void superAdminWithoutUsernameSeesNameAndReviewsAsSuperAdmin() throws Exception {
        FragmentMineMange mine = openMine("13800000002", "Admin123", R.id.fragment_mine_mange_name);
        assertEquals("李总", text(R.id.fragment_mine_mange_name));
        // The listener is called directly for index 4, the review cell, without laying out the
        // grid.
        mine.mAdapter.itemClickListener.onItemClick(4);
        // The super admin's review screen gets is_supper_admin set to true.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("is_supper_admin", false));
    }

    @Test
    public void managerWithoutCorrectionRightsHasNoReviewCellUntilALoginEventBringsThem() throws Exception {
        // enable_correct is turned off for the first user in the data, and the manager then gets
        // four cells instead of five.
        JSONObject db = JSON.parseObject(Files.readString(Path.of("stubs/server/data.json")));
        db.getJSONArray("users").getJSONObject(0).put("enable_correct", 0);
        Path data = Files.writeString(Files.createTempFile("data", ".json"), db.toJSONString());
        // The old server must stop before the field is replaced, and api.server is pointed at the
        // new port.
        server.stop();
        server = new ApiServer(0, data.toString());
        server.start();
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        FragmentMineMange mine = openMine("13800000001", "Manager123", R.id.fragment_mine_mange_name);
        assertEquals(4, mine.mAdapter.getItemCount());

        server.stop(); // the rights are given: the next login event brings the review cell
        // A null path starts the server on its default data, in which this manager has correction
        // rights again.
        server = new ApiServer(0, null);
        server.start();
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        // A new login is needed because the restarted server issues its own tokens.
        login("13800000001", "Manager123");
        EventBus.getDefault().post(new LoginStateEvent());
        // The same fragment instance, still subscribed, must grow from four to five cells after
        // the event.
        waitFor(() -> mine.mAdapter.getItemCount() == 5);
    }
}
