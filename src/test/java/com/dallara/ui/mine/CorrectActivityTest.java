/*
 * Tests the amendment and surrender review list in CorrcetActivity against the local server,
 * opened with the same is_supper_admin extra the manager grid uses. `open` logs in, builds the
 * activity, waits for the server's answers and checks the first page's size. `records` can first
 * restart the server on an edited copy of the seed data. `row` forces a layout so that list items
 * exist to click. `pending`, `approve` and `refuseDialog` walk the review dialogs in the order a
 * reviewer would. The three radio tabs select status 3 and 4 for the second and third tabs. Rows
 * move between tabs on approve or refuse, with counts checked on both sides.
 */
package com.dallara.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.bean.CorrectContent;
import com.dallara.ui.ImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Consumer;

import app.dialog.CorrectRefuseDialog;
import app.dialog.PendingReviewDetailDialog;
import app.dialog.ReviewedDetailDialog;
import app.dialog.TwoButtonDialog;
import server.ApiServer;

/** Amendment review: CorrcetActivity opened as the manager grid opens it, against the server. */
public class CorrectActivityTest extends ServerTest {

    private CorrcetActivity open(String mobile, String password, boolean superAdmin, int rows) throws Exception {
        // Logs in first, so the activity's first page request carries this user's token and the
        // server answers with that role's view.
        login(mobile, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorrcetActivity.class).putExtra("is_supper_admin", superAdmin);
        CorrcetActivity a = Robolectric.buildActivity(CorrcetActivity.class, intent).setup().get();
        waitForAnswers(); // opening asks for the first page twice: checking the first tab, then onCreate
        assertEquals(rows, a.mAdapter.getData().size());
        return a;
    }

    private CorrcetActivity open() throws Exception {
        // The manager account's first page is a full page of 15 rows, which lets load-more tests
        // reach a footer.
        return open("13800000001", "Manager123", false, 15);
    }

    /** Restarts the server on a copy of the seed data with the records edited. */
    private void records(Consumer<JSONArray> edit) throws Exception {
        // The seed file is read relative to the working directory and edited as parsed JSON, so
        // tests change only the records they name.
        JSONObject db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        edit.accept(db.getJSONArray("records"));
        // The edited data goes to a temp file, so the seed file is never modified.
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, db.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped and a new one bound to port 0, which lets the OS pick a free
        // port. api.server is then updated to that port. Tests call this before `open` so their
        // requests reach the restarted server.
        stopServer();
        server = new ApiServer(0, file.toString());
        server.start();
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
    }

    /** Lays the list out with the row in view (binding the footer asks for the next page). */
    private static View row(CorrcetActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.activity_corrcet_mRecyclerView);
        // Scrolling alone creates no views. The explicit 1080×1920 measure and layout pass makes
        // the RecyclerView bind the row. Without it, findViewHolderForAdapterPosition would return
        // null and the helper would throw.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tab(CorrcetActivity a, int id, int status, int rows) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        waitForAnswers(); // the loading view stands in the list's place until the tab's answer arrives
        // The activity's `status` field must follow the tab, such as 3 for the second tab and 4
        // for the third.
        assertEquals(status, a.status);
        assertTrue(a.findViewById(R.id.activity_corrcet_mRecyclerView).isShown());
        assertEquals(rows, a.mAdapter.getData().size());
    }

    private static PendingReviewDetailDialog pending(CorrcetActivity a, int position) {
        // Cleared first, so the wait only succeeds on the dialog this click creates, not one left
        // from an earlier row.
        a.dialogManageCorrectDetail = null;
        row(a, position).findViewById(R.id.item_manage_correct_review).performClick();
        waitFor(() -> a.dialogManageCorrectDetail != null && a.dialogManageCorrectDetail.isShowing());
        return a.dialogManageCorrectDetail;
    }

    private static void approve(CorrcetActivity a, PendingReviewDetailDialog d, int rowsLeft) {
        // Approve asks for confirmation in a TwoButtonDialog. Its right button confirms, and only
        // then is the approval sent.
        d.findViewById(R.id.dialog_manage_pending_review_detail_through).performClick();
        TwoButtonDialog confirm = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals("请确认是否审核通过", confirm.content);
        confirm.findViewById(R.id.dialog_two_button_right).performClick();
        // Success is seen when the detail dialog closes and the list has shrunk to the expected
        // size, for example 15 to 14.
        waitFor(() -> !d.isShowing() && a.mAdapter.getData().size() == rowsLeft);
    }

    private static CorrectRefuseDialog refuseDialog(PendingReviewDetailDialog d) {
        // Refuse opens a separate reason dialog on top of the detail dialog, which stays open
        // underneath.
        d.findViewById(R.id.dialog_manage_pending_review_detail_refuse).performClick();
        return (CorrectRefuseDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsListTheirStatusesFifteenAPageWithLoadMoreAndRefresh() throws Exception {
        CorrcetActivity a = open();
        assertEquals("待审核", text(row(a, 0), R.id.item_manage_correct_status));
        assertEquals("审核", text(row(a, 0), R.id.item_manage_correct_review));
        // Laying out position 15 binds the footer after the 15 data rows, which requests page two.
        // The list then holds all 17 pending records.
        row(a, 15);
        waitForAnswers();
        assertEquals(17, a.mAdapter.getData().size());
        // SwipeRefreshLayout exposes no getter for its listener, so the private field is read by
        // reflection and the refresh is fired directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.mSwipeRefreshLayout)).onRefresh();
        waitForAnswers();
        // Refresh drops back to the first page of 15 rows.
        assertEquals(15, a.mAdapter.getData().size());
        tab(a, R.id.rb_correct_2, 3, 3);
        // The second tab lists both statuses 3 and 5, and its rows offer a details button instead
        // of review.
        assertTrue(a.mAdapter.getData().stream().allMatch(r -> r.getCheck_status() == 3 || r.getCheck_status() == 5));
        assertEquals("查看详情", text(row(a, 0), R.id.item_manage_correct_review));
        tab(a, R.id.rb_correct_3, 4, 3);
        // The third tab lists statuses 4 and 6.
        assertTrue(a.mAdapter.getData().stream().allMatch(r -> r.getCheck_status() == 4 || r.getCheck_status() == 6));
    }

    @Test
    public void aRefusedListShowsTheServersMessageAndAnEmptyOneTheEmptyView() throws Exception {
        // The salesman gets no rows. The server's refusal message is shown in the status layout's
        // error view, not as a toast.
        CorrcetActivity salesman = open("13800000004", "Sales123", false, 0);
        waitFor(() -> salesman.statusLayoutManager.errorView != null && salesman.statusLayoutManager.errorView.isShown());
        assertEquals("无审核权限", text(salesman.statusLayoutManager.errorView, R.id.button5));
        // With every record removed, a manager's request succeeds but returns nothing, so the
        // empty view shows instead.
        records(JSONArray::clear);
        CorrcetActivity a = open("13800000001", "Manager123", false, 0);
        waitFor(() -> a.statusLayoutManager.emptyView.isShown());
        assertEquals("暂无数据", text(a.statusLayoutManager.emptyView, R.id.layout_empty_shopcar_tip));
    }

    @Test
    public void aPendingRecordShowsItsChangesRefundAndPhotos() throws Exception {
        // Edits the second seed record's refund_method before opening. The surrender row checked
        // below then shows its bank details.
        records(r -> r.getJSONObject(1).put("refund_method", 2));
        CorrcetActivity a = open();
        PendingReviewDetailDialog d = pending(a, 0);
        assertEquals("批改详情", text(d.contentView, R.id.dialog_manage_pending_review_detail_title));
        // Item 1 of the change list pairs the field name with old and new values separated by " /
        // ".
        CorrectContent change = (CorrectContent) d.correctAdapter.getItem(1);
        assertEquals("投保人地址 漕溪北路 1 号 / 漕溪北路 101 号", change.getName() + " " + change.getContent());
        assertEquals("变更原因：更新住址房屋地址变更", text(d.contentView, R.id.dialog_manage_pending_review_detail_reason));
        assertEquals(View.VISIBLE, d.statusButtons.getVisibility());
        // Tapping the back ID-card photo passes both photo URLs and opens the viewer at index 1.
        // The indicator then reads "2/2", and paging to 0 reads "1/2".
        d.findViewById(R.id.dialog_manage_pending_review_detail_idcard_back).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(Arrays.asList("https://api.example/files/idcard_front.png", "https://api.example/files/idcard_back.png"),
                photos.getStringArrayListExtra("image_path"));
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, photos).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.image_indicator));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.image_indicator));
        d.dismiss();

        d = pending(a, 1);
        assertEquals("退保详情", text(d.contentView, R.id.dialog_manage_pending_review_detail_title));
        assertEquals("退保原因：客户不再需要", text(d.contentView, R.id.dialog_manage_pending_review_detail_reason));
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_manage_pending_review_detail_refund_bankinfo).getVisibility());
        assertEquals("中国工商银行 6222021001987654321", text(d.contentView, R.id.dialog_manage_pending_review_detail_refund_bankname)
                + " " + text(d.contentView, R.id.dialog_manage_pending_review_detail_refund_banknum));
    }

    @Test
    public void approvingMovesTheRecordToTheApprovedTab() throws Exception {
        CorrcetActivity a = open();
        // Approving the top row leaves 14 pending. The former second record moves to the top, and
        // the approved one heads the second tab, which grows from 3 to 4 rows.
        approve(a, pending(a, 0), 14);
        assertEquals("P2024000002", a.mAdapter.getItem(0).getPolicy_num());
        tab(a, R.id.rb_correct_2, 3, 4);
        assertEquals("P2024000001", a.mAdapter.getItem(0).getPolicy_num());
    }

    @Test
    public void refusingPostsTheReasonAndMovesTheRecordToTheRefusedTab() throws Exception {
        CorrcetActivity a = open();
        PendingReviewDetailDialog d = pending(a, 1);
        CorrectRefuseDialog refuse = refuseDialog(d);
        ((EditText) refuse.findViewById(R.id.dialog_manage_correct_refuse_reason)).setText("材料不全");
        refuse.findViewById(R.id.dialog_manage_correct_refuse_confirm).performClick();
        // Refusing row 1 with a reason closes the detail dialog and leaves 14 pending. The refused
        // record heads the third tab, which grows from 3 to 4.
        waitFor(() -> !d.isShowing() && a.mAdapter.getData().size() == 14);
        assertEquals("P2024000001", a.mAdapter.getItem(0).getPolicy_num());
        tab(a, R.id.rb_correct_3, 4, 4);
        assertEquals("P2024000002", a.mAdapter.getItem(0).getPolicy_num());
    }

    @Test
    public void anEmptyReasonIsNotSent() throws Exception {
        CorrcetActivity a = open();
        PendingReviewDetailDialog d = pending(a, 1);
        CorrectRefuseDialog refuse = refuseDialog(d);
        ((EditText) refuse.findViewById(R.id.dialog_manage_correct_refuse_reason)).setText("   ");
        refuse.findViewById(R.id.dialog_manage_correct_refuse_confirm).performClick();
        assertEquals("请填写驳回原因", ShadowToast.getTextOfLatestToast());
        // Both dialogs stay open, and the third tab still has 3 rows, so no refusal was posted.
        assertTrue(refuse.isShowing() && d.isShowing());
        tab(a, R.id.rb_correct_3, 4, 3);
    }

    @Test
    public void aReviewedRecordShowsOutcomeTimeAndRemark() throws Exception {
        CorrcetActivity a = open();
        tab(a, R.id.rb_correct_3, 4, 3);
        // The first reviewed row is a surrender, so its dialog fills the surrender section. The
        // second row is an amendment and fills the correction section.
        row(a, 0).findViewById(R.id.item_manage_correct_review).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReviewedDetailDialog);
        View surrender = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_manage_reviewed_detail_defund_ll);
        assertEquals("保单号：P2024000020", text(surrender, R.id.dialog_manage_reviewed_detail_defund_id));
        assertEquals("退保审核状态：驳回", text(surrender, R.id.dialog_manage_reviewed_detail_defund_status));
        assertEquals("审核时间：2024-05-10 15:00:00", text(surrender, R.id.dialog_manage_reviewed_detail_defund_time));
        ShadowDialog.getLatestDialog().dismiss();
        row(a, 1).findViewById(R.id.item_manage_correct_review).performClick();
        // Showing is checked too, because the dismissed dialog from the first row is also a
        // ReviewedDetailDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReviewedDetailDialog && ShadowDialog.getLatestDialog().isShowing());
        View change = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_manage_reviewed_detail_correct_ll);
        assertEquals("驳回原因：材料不全", text(change, R.id.dialog_manage_reviewed_detail_correct_reject_reason));
        assertEquals("审核驳回时间：2024-05-10 15:00:00", text(change, R.id.dialog_manage_reviewed_detail_correct_time));
    }

    @Test
    public void theSuperAdminReviewsWhatTheManagerApproved() throws Exception {
        // The super admin sees 15 rows on page one. The top row is awaiting the manager, so the
        // detail dialog shows a waiting status and hides its action buttons.
        CorrcetActivity a = open("13800000002", "Admin123", true, 15);
        PendingReviewDetailDialog d = pending(a, 0);
        assertEquals("待主管审核...", d.statusView.getText().toString());
        assertEquals(View.GONE, d.statusButtons.getVisibility());
        d.dismiss();
        row(a, 15);
        waitForAnswers();
        // The super admin's list holds 19 records. Row 17 is one the manager already passed, so it
        // is pending for this reviewer. Approving it leaves 18 and puts 2 rows in the second tab.
        assertEquals(19, a.mAdapter.getData().size());
        assertEquals("待审核", text(row(a, 17), R.id.item_manage_correct_status));
        approve(a, pending(a, 17), 18);
        tab(a, R.id.rb_correct_2, 3, 2);
    }
}
