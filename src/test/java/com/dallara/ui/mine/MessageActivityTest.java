/*
 * Exercises MessageActivity as the salesman account against the local server, checking the
 * adapter's data, the load-more state, manage-mode ticks, mark-read, delete and the push entry.
 * `open` logs in, keeps the token, builds the activity and waits until the loading view has been
 * replaced. `call` and `unread` ask the server directly with that token, so each UI action is
 * confirmed on the server side as well. One test registers this instance on EventBus, where
 * `onEvent` counts LoginStateEvent posts into `events`. `layout` and `row` force a RecyclerView
 * layout pass so that row views exist to click.
 */
package com.dallara.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import event.LoginStateEvent;
import loadmore.LoadMoreModule;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Messages (salesman 13800000004, 20 messages, 14 unread; newest first: 55 unread, 54 unread, 53 read). */
public class MessageActivityTest extends ServerTest {
    /**
     * Set by `open`; used by `call` as the Token header.
     */
    private String token;
    private MessageActivity activity;
    /**
     * Counts LoginStateEvent posts only while this instance is registered on EventBus.
     */
    private int events;

    @Subscribe
    public void onEvent(LoginStateEvent event) {
        events++;
    }

    private MessageActivity open(Intent intent) throws Exception {
        token = login("13800000004", "Sales123").getString("token");
        activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The loading view's parent becomes null once the status layout swaps in the content,
        // empty or error view, so this waits for the first answer of any kind.
        waitFor(() -> activity.statusLayoutManager.loadingView.getParent() == null);
        return activity;
    }

    private MessageActivity open() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
    }

    private JSONObject call(String path, FormBody form) throws Exception {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.port() + path).header("Token", token);
        // A null form makes a GET, otherwise a POST of the form.
        return JSON.parseObject(new OkHttpClient().newCall((form == null ? b : b.post(form)).build()).execute().body().string());
    }

    private int unread() throws Exception {
        // Reads the server's own unread count, independent of what the list shows.
        return call("/turbo_app/user/info", null).getJSONObject("result").getIntValue("unread_msg_count");
    }

    /** The row view of a data position, after a layout pass. */
    private RecyclerView layout() {
        RecyclerView rv = activity.findViewById(R.id.activity_message_mRecyclerView);
        // The exact 1080×1920 measure and layout make the RecyclerView create holders for the
        // visible rows and any pending scroll position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = layout().findViewHolderForAdapterPosition(position);
        // Fails clearly when the position is not laid out, for example off-screen, rather than
        // throwing on a null holder.
        assertNotNull(holder);
        return holder.itemView;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void listPagesRefreshesAndEnds() throws Exception {
        open();
        // The first page is 15 of the 20 messages; the header shows the server total.
        assertEquals(15, activity.mAdapter.data.size());
        assertEquals("共20条记录", ((TextView) activity.findViewById(R.id.activity_message_size)).getText().toString());
        LoadMoreModule more = activity.mAdapter.getLoadMoreModule();
        // Each poll scrolls to the last item and lays out again. Binding the footer asks for the
        // next page, until the module reports STATUS_END after the remaining 5 arrive.
        waitFor(() -> {
            layout().scrollToPosition(activity.mAdapter.getItemCount() - 1);
            layout();
            return more.status == LoadMoreModule.STATUS_END;
        });
        assertEquals(20, activity.mAdapter.data.size());
        // The list is newest first, so id 55 leads.
        assertEquals(55, (int) activity.mAdapter.data.get(0).getId());

        click(R.id.activity_message_mange);
        layout().scrollToPosition(0);
        row(0).findViewById(R.id.item_mine_message_ischeck).performClick();
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.mSwipeRefreshLayout)).onRefresh();
        // Refreshing leaves manage mode immediately, before the reload completes.
        assertFalse(activity.ismanage);
        waitFor(() -> activity.mAdapter.data.size() == 15);
        // The reload returns to the first 15 rows with the earlier tick cleared. Load-more is
        // COMPLETE rather than END, because more pages exist.
        assertFalse(activity.mAdapter.data.get(0).isIscheck());
        assertEquals(LoadMoreModule.STATUS_COMPLETE, more.status);
    }

    @Test
    public void noMessagesShowsEmptyAndErrorShowsServerMessage() throws Exception {
        token = login("13800000004", "Sales123").getString("token");
        StringBuilder ids = new StringBuilder();
        // Builds "[36, 37, …, 55]", the 20 message ids, and posts them with type 2. The list then
        // holds none, so the screen opens on its empty view with a count of 0.
        for (int id = 36; id <= 55; id++) ids.append(ids.length() == 0 ? "[" : ", ").append(id);
        call("/turbo_app/message/mark_status", new FormBody.Builder().add("ids", ids + "]").add("type", "2").build());
        open();
        assertNotNull(activity.statusLayoutManager.emptyView.getParent());
        assertEquals("暂无消息", ((TextView) activity.statusLayoutManager.emptyView.findViewById(R.id.layout_empty_shopcar_tip)).getText().toString());
        assertEquals("共0条记录", ((TextView) activity.findViewById(R.id.activity_message_size)).getText().toString());

        // Overwrites the saved token with an invalid one and reloads. The server's expired-login
        // message then appears in the error view.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_db", Context.MODE_PRIVATE).edit().putString("key_user_token", "stale").commit();
        activity.initData();
        waitFor(() -> activity.statusLayoutManager.errorView != null && activity.statusLayoutManager.errorView.getParent() != null);
        assertEquals("登录已失效，请重新登录", ((TextView) activity.statusLayoutManager.errorView.findViewById(R.id.button5)).getText().toString());
    }

    @Test
    public void tappingAReadMarkMarksThatMessageRead() throws Exception {
        open();
        // Registered only for this test, and unregistered in finally, so EventBus holds no test
        // instance afterwards.
        EventBus.getDefault().register(this);
        try {
            // Row 0 is id 55, which is unread. Marking it drops the server's unread count from 14
            // to 13 and posts one LoginStateEvent.
            row(0).findViewById(R.id.item_mine_message_read_mark).performClick();
            waitFor(() -> activity.mAdapter.data.get(0).getRead_status() == 1);
            assertEquals(13, unread());
            assertEquals(1, events);
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_mine_message_read).getVisibility());
            assertEquals(View.GONE, row(0).findViewById(R.id.item_mine_message_read_mark).getVisibility());
            // Row 1, id 54, is still unread, so only the tapped message changed.
            assertEquals(0, (int) activity.mAdapter.data.get(1).getRead_status());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void manageModeTicksMarksReadAndDeletes() throws Exception {
        open();
        click(R.id.activity_message_mange);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_message_manage_ll).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_mine_message_ischeck).getVisibility());
        // The select-all control ticks every loaded row, and a second click clears them, bringing
        // the selected count to 0.
        click(R.id.activity_message_manage_check_ll);
        assertEquals(activity.mAdapter.data.size(), activity.selected_num);
        assertTrue(activity.mAdapter.data.stream().allMatch(d -> d.isIscheck()));
        click(R.id.activity_message_manage_check_ll);
        assertEquals(0, activity.selected_num);

        row(0).findViewById(R.id.item_mine_message_ischeck).performClick();
        // Ticks ids 55 (unread) and 53 (read). Mark-read changes only 55, so unread drops from 14
        // to 13.
        row(2).findViewById(R.id.item_mine_message_ischeck).performClick();
        assertEquals(2, activity.selected_num);
        click(R.id.activity_message_manage_readmark);
        waitFor(() -> activity.mAdapter.data.get(0).getRead_status() == 1);
        assertEquals(13, unread());

        // Deleting removes both ticked rows. Id 54 becomes first, and both the header and the
        // server report 18.
        click(R.id.activity_message_manage_detele);
        waitFor(() -> activity.mAdapter.data.get(0).getId() == 54);
        assertTrue(activity.mAdapter.data.stream().noneMatch(d -> d.getId() == 53));
        assertEquals("共18条记录", ((TextView) activity.findViewById(R.id.activity_message_size)).getText().toString());
        assertEquals(18, call("/turbo_app/message/message_list", null).getJSONObject("result").getIntValue("total"));

        // Leaving manage mode hides the tick boxes and clears a tick made just before.
        row(0).findViewById(R.id.item_mine_message_ischeck).performClick();
        click(R.id.activity_message_mange);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_message_manage_ll).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.item_mine_message_ischeck).getVisibility());
        assertFalse(activity.mAdapter.data.get(0).isIscheck());
    }

    @Test
    public void markReadSendsOnlyUnreadTickedRows() throws Exception {
        open();
        click(R.id.activity_message_mange);
        row(2).findViewById(R.id.item_mine_message_ischeck).performClick();
        click(R.id.activity_message_manage_readmark);
        // Only read row 53 is ticked, so mark-read shows a toast and sends nothing.
        assertEquals("没有未读消息", ShadowToast.getTextOfLatestToast());

        row(1).findViewById(R.id.item_mine_message_ischeck).performClick();
        ShadowLog.clear();
        click(R.id.activity_message_manage_readmark);
        // With 54 and 53 ticked, the logged request carries only 54; read rows are filtered out
        // before sending.
        assertTrue(ShadowLog.getLogsForTag("dallara").stream().anyMatch(l -> l.msg.contains("ids=[54]")));
        waitFor(() -> activity.mAdapter.data.get(1).getRead_status() == 1);
        assertEquals(13, unread());
    }

    @Test
    public void selectedCountFollowsDeletingAndLeavingManageMode() throws Exception {
        login("13800000002", "Admin123");
        activity = Robolectric.buildActivity(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        // The admin account has 3 messages; deleting one leaves 2.
        waitFor(() -> activity.mAdapter.data.size() == 3);
        click(R.id.activity_message_mange);
        row(0).findViewById(R.id.item_mine_message_ischeck).performClick();
        click(R.id.activity_message_manage_detele);
        waitFor(() -> activity.mAdapter.data.size() == 2);
        row(0).findViewById(R.id.item_mine_message_ischeck).performClick();
        row(1).findViewById(R.id.item_mine_message_ischeck).performClick();
        // Ticking both remaining rows one by one sets the all-checked flag, just as select-all
        // would.
        assertTrue(activity.isallcheck);

        click(R.id.activity_message_mange);
        click(R.id.activity_message_mange);
        // Leaving and re-entering manage mode resets the flag, so the next select-all click ticks
        // every row again.
        assertFalse(activity.isallcheck);
        click(R.id.activity_message_manage_check_ll);
        assertTrue(activity.mAdapter.data.stream().allMatch(d -> d.isIscheck()));
    }

    @Test
    public void openedFromAPushFetchesTheBadgeAndBackGoesHome() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("push", true));
        assertEquals(15, activity.mAdapter.data.size());
        Context app = RuntimeEnvironment.getApplication();
        // Opening from a push fetches the unread count and stores it as the badge number in shared
        // preferences, 14 here. Marking one message read updates it to 13.
        waitFor(() -> app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getInt("badge_number", -1) == 14);

        row(0).findViewById(R.id.item_mine_message_read_mark).performClick();
        waitFor(() -> app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getInt("badge_number", -1) == 13);

        // The title-bar back button and the back key both finish and start MainActivity, since the
        // screen was opened from a push.
        click(R.id.layout_titlebar_back);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
