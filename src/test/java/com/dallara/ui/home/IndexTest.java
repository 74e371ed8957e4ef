/*
 * Exercises FragmentIndex, the first fragment of MainActivity, against the local API server from
 * the shared base class. Each test logs in (or plants a token), calls open() and then checks the
 * product list, paging, banner header or notice dialogs. Adapter position 0 holds the banner
 * header, so product data index n is shown at adapter position n + 1. row() scrolls to such a
 * position and idles the main looper so the row exists. serve() writes edited data to a temp file,
 * restarts the server on a new port and logs in again, so the next pull-down reads the edited
 * data. Started activities are popped one by one from the shadow activity, so checks follow launch
 * order.
 */
package com.dallara.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import util.UserPrefs;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.MainActivity;
import com.dallara.ui.product.NoticeDetailActivity;
import com.dallara.ui.product.TurboWebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import loadmore.LoadMoreModule;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

/** The home tab (first tab of MainActivity): products with paging, the banner header and the pop-up notices. */
public class IndexTest extends ServerTest {
    /**
     * Set by open(); startedUrl() and the notice test read the activities started from this
     * instance.
     */
    private MainActivity main;

    /** Opens MainActivity and waits until the home tab's first answers have arrived (the product list replaced the loading view). */
    private FragmentIndex open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast fails the test if the first fragment of the activity is not the home fragment.
        FragmentIndex f = (FragmentIndex) main.getSupportFragmentManager().getFragments().get(0);
        waitForAnswers(); // the products and, apart, the notices
        // A detached loading view means the status layout has already swapped in the content,
        // empty or error view.
        assertNull(f.statusLayoutManager.loadingView.getParent());
        return f;
    }

    /**
     * RecyclerView only creates holders for positions it has laid out, so the scroll and idle must
     * come first; otherwise findViewHolderForAdapterPosition returns null and the call fails.
     */
    private static View row(FragmentIndex f, int adapterPosition) {
        RecyclerView list = f.getView().findViewById(R.id.fragment_index_mRecyclerView);
        list.scrollToPosition(adapterPosition);
        shadowOf(f.getActivity().getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * DrawableImageViewTarget reads the Glide request stored on the ImageView, and its text
     * includes "model=" followed by the loaded URL, which the tests search for.
     */
    private static String imageUrl(View image) {
        return new DrawableImageViewTarget((ImageView) image).getRequest().toString();
    }

    /**
     * Each call consumes one started intent, so two calls in a row check two separate launches,
     * and both must target TurboWebActivity.
     */
    private String startedUrl() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TurboWebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("web_url");
    }

    private static void pullDown(FragmentIndex f) throws Exception {
        // The private mListener field is read by reflection so onRefresh can be called without
        // simulating a touch gesture; this depends on the SwipeRefreshLayout field keeping that
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.mSwipeRefreshLayout)).onRefresh();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to compare the product picture with the served file
    public void productListShowsTheFirstPageWithEachProductsFields() throws Exception {
        login("13800000004", "Sales123");
        FragmentIndex f = open();
        // The first page holds 20 products.
        assertEquals(20, f.mAdapter.getData().size());
        // Adapter position 1 is data index 0, the first product under the banner header.
        View first = row(f, 1);
        assertEquals("综合意外险 1号", text(first, R.id.item_index_product_name));
        assertEquals("住院医疗 | 门急诊", text(first, R.id.item_index_product_feature));
        assertEquals("¥99", text(first, R.id.item_index_product_price));
        assertEquals("已售1037", text(first, R.id.item_index_product_sales));
        assertTrue(imageUrl(first.findViewById(R.id.item_index_product_image)).contains("model=https://api.example/files/product2.png"));
        ImageView image = first.findViewById(R.id.item_index_product_image); // shows the picture the server serves
        // The same file is fetched straight from the local server so its pixels can be compared
        // with what the row shows.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/files/product2.png").build()).execute().body().bytes();
        // Glide loads asynchronously, so the test polls until a BitmapDrawable has been set on the
        // view.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Compares the served file's pixel at (0, 0) with the shown bitmap's pixel at (44, 44).
        assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(0, 0), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(44, 44));
        assertEquals(View.GONE, row(f, 2).findViewById(R.id.item_index_product_price).getVisibility()); // show_text 0
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheListEndsAndPullDownStartsAgain() throws Exception {
        login("13800000004", "Sales123");
        FragmentIndex f = open();
        // The module's status field is read directly to see when paging has ended.
        LoadMoreModule more = f.mAdapter.getLoadMoreModule();
        // The last adapter position is the load-more footer; binding it starts the next page's
        // request.
        row(f, f.mAdapter.getItemCount() - 1);
        // 20 + 20 = 40 items, and data index 20, the first item of page 2, must be product 21.
        waitFor(() -> f.mAdapter.getData().size() == 40);
        assertEquals("家财无忧 21号", f.mAdapter.getData().get(20).getProduct_name());
        row(f, f.mAdapter.getItemCount() - 1);
        // 40 + 5 = 45, so a short page still gets appended.
        waitFor(() -> f.mAdapter.getData().size() == 45); // the last page holds 5
        row(f, f.mAdapter.getItemCount() - 1);
        waitFor(() -> more.status == LoadMoreModule.STATUS_END); // the page after it holds none
        View footer = row(f, f.mAdapter.getItemCount() - 1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_loading_view).getVisibility());

        // Turning the spinner on first makes the later isRefreshing check show that the fragment
        // switched it off.
        f.mSwipeRefreshLayout.setRefreshing(true);
        pullDown(f); // page 1 again, which may page again
        // A refresh replaces the list: 45 items fall back to the first page's 20.
        waitFor(() -> f.mAdapter.getData().size() == 20);
        // STATUS_COMPLETE rather than STATUS_END means scrolling can load further pages again
        // after the refresh.
        assertEquals(LoadMoreModule.STATUS_COMPLETE, more.status);
        assertFalse(f.mSwipeRefreshLayout.isRefreshing());
    }

    /** Restarts the server on the data given, and signs in again. */
    private void serve(JSONObject db) throws Exception {
        // The edited data goes to a temp file because ApiServer is given a file path, not the JSON
        // itself.
        Path file = Files.createTempFile("home", ".json");
        Files.write(file, db.toJSONString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // Port 0 lets the system pick a free port, which is read back with port() for the
        // api.server property.
        server = new ApiServer(0, file.toString());
        server.start();
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        login("13800000004", "Sales123");
    }

    @Test
    public void noBannersHidesTheBannerAndLeavesTheListAtTheTopAndNoProductsShowsTheEmptyView() throws Exception {
        login("13800000004", "Sales123");
        FragmentIndex f = open();
        View banner = f.getView().findViewById(R.id.fragment_index_xbanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Starts from the stock data file and changes only the collections under test.
        JSONObject db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        db.put("banners", new JSONArray());
        serve(db);
        // The pull-down makes the fragment fetch from the restarted server, which now has no
        // banners.
        pullDown(f);
        waitForAnswers();
        assertEquals(View.GONE, banner.getVisibility());
        // Position 0 is the header slot, so this scrolls the list to its very top.
        row(f, 0);
        assertFalse(f.mSwipeRefreshLayout.canChildScrollUp()); // so pulling down refreshes again

        // The banners stay empty in db, and now the products are emptied as well.
        db.put("products", new JSONArray());
        serve(db);
        pullDown(f);
        waitFor(() -> f.mAdapter.getData().isEmpty());
        assertTrue(f.statusLayoutManager.emptyView.isShown());
    }

    @Test
    public void aServerErrorShowsItsMessageAndRetryLoadsAgain() throws Exception {
        // A token the server refuses is stored before the activity starts, so the first product
        // request fails.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserPrefs.PREFS, Context.MODE_PRIVATE).edit().putString(UserPrefs.KEY_TOKEN, "stale").commit();
        FragmentIndex f = open();
        View error = f.statusLayoutManager.errorView;
        assertTrue(error.isShown());
        // The server's refusal message is shown in the error view's text with id button5.
        assertEquals("登录已失效，请重新登录", text(error, R.id.button5));
        assertTrue(f.mAdapter.getData().isEmpty());

        // A fresh login stores a valid token, so the retry button's reload succeeds.
        login("13800000004", "Sales123");
        error.findViewById(R.id.bt_status_error_click).performClick();
        waitFor(() -> f.mAdapter.getData().size() == 20);
        // Once content returns, the swipe layout, and not the error view, is shown.
        assertTrue(f.mSwipeRefreshLayout.isShown());

        waitForAnswers(); // the retry's pop-ups too
        answerWithAnErrorPage(); // products and pop-ups: a failed load, no pop-up
        // The dialog count is taken before the pull-down so the last check proves the failed
        // notice request showed no new pop-up.
        int dialogs = ShadowDialog.getShownDialogs().size();
        f.mSwipeRefreshLayout.setRefreshing(true);
        pullDown(f);
        waitForAnswers();
        assertTrue(error.isShown());
        assertFalse(f.mSwipeRefreshLayout.isRefreshing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappingAProductOrItsNextButtonOpensItsPage() throws Exception {
        login("13800000004", "Sales123");
        FragmentIndex f = open();
        // Data index 1 is the second product, which row(f, 2) shows.
        String url = f.mAdapter.getData().get(1).getTurbo_product_url();
        assertTrue(url.contains("productID=BX0002&"));
        row(f, 2).performClick(); // row 0 is the banner header
        assertEquals(url, startedUrl());
        // The arrow button must open the same URL as tapping the whole row.
        row(f, 2).findViewById(R.id.item_index_product_next).performClick();
        assertEquals(url, startedUrl());
    }

    @Test
    public void theBannerShowsTheServersBannersAndOpensLinkOrUrl() throws Exception {
        login("13800000004", "Sales123");
        FragmentIndex f = open();
        Banner banner = f.getView().findViewById(R.id.fragment_index_xbanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getRealCount()); // the third banner is off (status 0)
        // ViewPager2's first child is its internal RecyclerView, which holds the banner pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        String[] images = {"banner1.png", "banner2.png"};
        String[] urls = {"https://app.example/app-product-detail?productID=BX0001&planTypeKey=2", "https://web.example/activity/invite"};
        for (int i = 0; i < 2; i++) {
            banner.setCurrentItem(i + 1, false); // the looping banner's first real page is 1
            shadowOf(main.getMainLooper()).idle();
            // The holder is looked up at i + 1 to match the page the banner was just moved to.
            View page = pages.findViewHolderForAdapterPosition(i + 1).itemView;
            assertTrue(imageUrl(page).contains("model=https://api.example/files/" + images[i]));
            page.performClick();
            assertEquals(urls[i], startedUrl()); // jump_type 1 -> link, 2 -> url
        }
    }

    /** The notices still open on the server for the signed-in user. */
    private int openNotices() throws Exception {
        // Asks the popup endpoint directly with the stored token and counts result.data,
        // independent of what the UI shows.
        String token = UserPrefs.getToken(RuntimeEnvironment.getApplication());
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/turbo_app/popup").header("Token", token).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("result").getJSONArray("data").size();
    }

    @Test
    public void noticesShowInOrderLeadWhereTheirTypeSaysAndAreMarkedRead() throws Exception {
        login("13800000004", "Sales123");
        open();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Three notices are open for this user, and each is shown as its own dialog.
        assertEquals(3, shown.size());
        String[] titles = {"佣金政策调整", "新品推荐", "系统维护通知"}; // sort_num 3, 2, 1: the first notice is shown last, on top
        String[] buttons = {"查看详情", "立即查看", "我知道了"};
        for (int i = 0; i < 3; i++) {
            // Index 0 of shown is the first dialog shown, and its title and button text must match
            // the first entries of both arrays.
            assertEquals(titles[i], text(shown.get(i).getWindow().getDecorView(), R.id.dialog_index_notice_title));
            assertEquals(buttons[i], text(shown.get(i).getWindow().getDecorView(), R.id.dialog_index_notice_next));
        }

        shown.get(2).findViewById(R.id.dialog_index_notice_close).performClick(); // type 1: close only
        assertFalse(shown.get(2).isShowing());
        // Closing a type 1 notice starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        shown.get(1).findViewById(R.id.dialog_index_notice_next).performClick(); // type 2: the product page
        // This notice's URL ends with an empty planTypeKey.
        assertEquals("https://web.example/app-product-detail?productID=BX0002&planTypeKey=", startedUrl());
        shown.get(0).findViewById(R.id.dialog_index_notice_next).performClick(); // type 3: the detail screen
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the captured intent, so its title and body show what the
        // intent's extras carry.
        NoticeDetailActivity screen = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("佣金政策调整", text(screen.getWindow().getDecorView(), R.id.activity_notice_detail_title));
        WebView content = screen.findViewById(R.id.activity_notice_detail_content);
        // The notice body is loaded with loadDataWithBaseURL, and its data must contain the notice
        // text.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("佣金结算周期调整为每月 10 日"));

        // Marking notices read may finish after the clicks return, so the server is polled until
        // none are left open. The IOException is wrapped because the polled lambda cannot throw
        // checked exceptions.
        waitFor(() -> { try { return openNotices() == 0; } catch (Exception e) { throw new RuntimeException(e); } });
    }
}
