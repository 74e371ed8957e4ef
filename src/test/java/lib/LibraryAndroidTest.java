/*
 * Runs under Robolectric so that Parcel, ImageView, the view tree observer and Log work on the
 * JVM. ParcelableState must round-trip its value and policy through a Parcel under three policies
 * and refuse any other policy. The image view target must hold size requests until a pre-draw pass
 * with layout params, set drawables, and drop pending requests once cleared. The action mode must
 * send create, prepare, click and destroy once each through a wrapped callback. The leading
 * integer given to ReviewEntry selects which role it plays; the roles covered are loader
 * factories, a stream encoder, a data URL decoder, a log sink and a swipe-dismiss action.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.util.Pair;
import androidx.core.util.Pools;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import app.actionmode.ActionBarModeImpl;
import app.actionmode.ActionModeCallbackWrapper;
import app.compose.state.NeverEqualPolicy;
import app.compose.state.ParcelableState;
import app.compose.state.ReferentialEqualityPolicy;
import app.compose.state.SnapshotMutationPolicy;
import app.compose.state.StructuralEqualityPolicy;
import app.image.target.ImageViewResourceTarget;
import app.message.ui.ReviewEntry;
import engine.DecodeJobFactory;
import engine.DiskCacheProvider;
import keys.DigestContainer;
import keys.DigestPool;
import model.FileLoader;
import stream.StreamLoader;

/** Compose state parcels, the image view target, the action mode, and ReviewEntry's library roles. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndroidTest {
    /**
     * One application context from Robolectric, shared by every test here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parcelableStateKeepsAndParcelsItsValueUnderEachPolicy() {
        for (SnapshotMutationPolicy policy : new SnapshotMutationPolicy[]{
                NeverEqualPolicy.INSTANCE, StructuralEqualityPolicy.INSTANCE, ReferentialEqualityPolicy.INSTANCE}) {
            ParcelableState state = new ParcelableState("draft", policy);
            assertEquals("draft", state.getValue());
            // The text after the @ varies per instance, so only the prefix is compared.
            assertTrue(state.toString().startsWith("MutableState(value=draft)@"));
            Parcel parcel = Parcel.obtain();
            state.writeToParcel(parcel, 0);
            // Rewinding to 0 makes createFromParcel read from the start of what writeToParcel
            // wrote, not from its end.
            parcel.setDataPosition(0);
            ParcelableState restored = ParcelableState.CREATOR.createFromParcel(parcel);
            assertEquals("draft", restored.getValue());
            // The restored policy is the same singleton instance, so the parcel carries which of
            // the three policies was used rather than a copy of it.
            assertSame(policy, restored.policy);
            parcel.recycle();
        }
        // An anonymous policy matches none of the three known ones, so writing it to a parcel
        // throws IllegalStateException.
        ParcelableState unknown = new ParcelableState(1, new SnapshotMutationPolicy() { });
        assertThrows(IllegalStateException.class, () -> unknown.writeToParcel(Parcel.obtain(), 0));
    }

    @Test
    public void viewTargetWaitsForASizeHandsItToItsRequestAndClearsOnFailure() {
        ImageView view = new ImageView(context);
        ImageViewResourceTarget target = new ImageViewResourceTarget(view, 0);
        List<String> sizes = new ArrayList<>();
        SizeReadyCallback request = (width, height) -> sizes.add(width + "x" + height);
        // The view has no layout params or measured size yet, so the request is held and not
        // answered.
        target.getSize(request);
        assertTrue(sizes.isEmpty());
        view.setPadding(8, 0, 8, 0);
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        // The pre-draw pass answers the held request with the size minus padding: 200 - 8 - 8 =
        // 184 wide and 100 high, since vertical padding is 0.
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(Arrays.asList("184x100"), sizes);
        // Once a size is known, a later request is answered at once without waiting for another
        // pre-draw.
        target.getSize(request);
        assertEquals(Arrays.asList("184x100", "184x100"), sizes);

        target.onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        ColorDrawable error = new ColorDrawable(0xFFFF0000);
        // A failed load replaces the bitmap with the given error drawable.
        target.onLoadFailed(error);
        assertSame(error, view.getDrawable());

        ImageView unsized = new ImageView(context);
        ImageViewResourceTarget waiting = new ImageViewResourceTarget(unsized, 1);
        waiting.getSize(request);
        ColorDrawable placeholder = new ColorDrawable(0);
        // Clearing shows the placeholder and drops the held request, so the later pre-draw adds no
        // third size.
        waiting.onLoadCleared(placeholder);
        unsized.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        unsized.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(2, sizes.size());
        assertSame(placeholder, unsized.getDrawable());
    }

    @Test
    public void actionModeStartsInvalidatesAndFinishesThroughItsCallback() {
        // The context bar is built on a context wrapped in an AppCompat light theme.
        Context themed = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> calls = new ArrayList<>();
        Set<ActionMode> modes = new HashSet<>();
        // The callback records each call in order and collects every mode it is handed, so the
        // test can check that all four calls see one mode object.
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                modes.add(mode);
                menu.add("Share");
                return calls.add("create");
            }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                modes.add(mode);
                return calls.add("prepare " + menu.size());
            }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                modes.add(mode);
                return calls.add("click " + item.getTitle());
            }
            @Override public void onDestroyActionMode(ActionMode mode) {
                modes.add(mode);
                calls.add("destroy");
            }
        };
        ActionBarContextView bar = new ActionBarContextView(themed);
        ActionBarModeImpl mode = new ActionBarModeImpl(themed, bar, new ActionModeCallbackWrapper(themed, callback));
        // Creating through the mode's wrapped callback adds the single "Share" item.
        assertTrue(mode.callback.onCreateActionMode(mode, mode.getMenu()));
        // Invalidating runs prepare, which sees a menu of size 1.
        mode.invalidate();
        MenuBuilder menu = mode.getMenu();
        // Performing the first item routes to the click handler with its title.
        assertTrue(menu.performItemAction(menu.getItem(0), 0));
        // Setting the title on the mode the callback received shows up on the bar.
        modes.iterator().next().setTitle("Picked");
        assertEquals("Picked", bar.getTitle().toString());
        mode.finish();
        // The second finish adds no second "destroy", so destroy runs once.
        mode.finish();
        assertEquals(Arrays.asList("create", "prepare 1", "click Share", "destroy"), calls);
        // A single mode in the set shows that the same wrapper object reached every call.
        assertEquals(1, modes.size());
    }

    @Test
    public void reviewEntryLibraryRolesLoadEncodeAndDecode() throws Exception {
        // load: a pooled SHA-256 digest, and the decode-job factory from its parts
        DigestPool digests = (DigestPool) new ReviewEntry((Object) null).ctx;
        DigestContainer digest = digests.acquire();
        assertEquals("SHA-256", digest.messageDigest.getAlgorithm());
        digests.release(digest);
        // A released container is handed back by the next acquire.
        assertSame(digest, digests.acquire());
        DiskCacheProvider disk = new DiskCacheProvider() { };
        Pools.Pool jobs = new Pools.SimplePool<>(1);
        // Code 8 with a pair makes load return a decode-job factory holding both parts of the
        // pair.
        DecodeJobFactory decodeJobs = (DecodeJobFactory) new ReviewEntry(8, new Pair<>(disk, jobs)).load();
        assertSame(disk, decodeJobs.diskCacheProvider);
        assertSame(jobs, decodeJobs.pool);
        // Codes 15 and 14 make createSource build a file loader and a stream loader.
        assertTrue(new ReviewEntry(15).createSource(null) instanceof FileLoader);
        assertTrue(new ReviewEntry(14).createSource(null) instanceof StreamLoader);

        // encode: the stream lands in the file; an unwritable file fails
        File file = File.createTempFile("encoded", ".bin");
        ReviewEntry encoder = new ReviewEntry(0, new LruArrayPool());
        byte[] bytes = "picture bytes".getBytes(StandardCharsets.UTF_8);
        assertTrue(encoder.writeStreamToFile(new ByteArrayInputStream(bytes), file, new Options()));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // A path under a regular file cannot be created, so the write returns false instead of
        // throwing.
        assertFalse(encoder.writeStreamToFile(new ByteArrayInputStream(bytes), new File(file, "child"), new Options()));

        // decode: a base64 image data URL, and the malformed ones
        String payload = Base64.encodeToString(bytes, Base64.DEFAULT);
        byte[] decoded = new byte[bytes.length];
        // Decoding yields all 13 bytes of "picture bytes", although Base64.DEFAULT ends the
        // payload with a newline.
        assertEquals(bytes.length, ReviewEntry.decodeDataUrl("data:image/png;base64," + payload).read(decoded));
        assertArrayEquals(bytes, decoded);
        // This string has no data: scheme.
        assertThrows(IllegalArgumentException.class, () -> ReviewEntry.decodeDataUrl("http://example/a.png"));
        // This string has no comma after the base64 marker.
        assertThrows(IllegalArgumentException.class, () -> ReviewEntry.decodeDataUrl("data:image/png;base64"));
        // This string lacks the ;base64 marker.
        assertThrows(IllegalArgumentException.class, () -> ReviewEntry.decodeDataUrl("data:image/png,abc"));

        // log sink: java.util.logging levels become Android priorities, under ctx as the tag
        ReviewEntry log = new ReviewEntry(0, "Sink");
        log.logMessage(Level.WARNING, "slow");
        // Level.OFF writes nothing, so only two entries reach the tag.
        log.logMessage(Level.OFF, "hidden");
        log.logThrowable(Level.SEVERE, "broken", new IllegalStateException("x"));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Sink");
        assertEquals(2, items.size());
        // WARNING maps to priority 5 and SEVERE to 6. The throwable's trace follows the message
        // after a newline.
        assertEquals(5, items.get(0).type);
        assertEquals(6, items.get(1).type);
        assertTrue(items.get(1).msg.startsWith("broken\njava.lang.IllegalStateException: x"));

        // swipe-dismiss: direction 1 (end to start) slides a left-to-right view off to the left
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        behavior.setSwipeDirection(1);
        View card = new View(context);
        card.layout(0, 0, 200, 50);
        // perform returns true, and the card ends one width (200) off to the left and fully
        // transparent.
        assertTrue(new ReviewEntry(24, behavior).perform(card, null));
        assertEquals(-200, card.getLeft());
        assertEquals(0.0F, card.getAlpha(), 0);
    }
}
