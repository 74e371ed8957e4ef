/*
 * Plain JVM tests with no Android runtime. ObjectKey is checked for value equality, for the bytes
 * it feeds a digest, and the empty signature for adding none. The view-model factory must create
 * only classes that have an initializer. The initializer registry is checked under two kinds: kind
 * 1 finds a factory by assignable data class, kind 2 lists matching converter types. The loader
 * manager must share one view model per store owner, and the start/stop observer's flag must
 * follow lifecycle events.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

import app.cache.key.EmptySignature;
import app.cache.key.ObjectKey;
import app.convert.ConverterEntry;
import app.lifecycle.StartStateHolder;
import app.lifecycle.StartStopObserver;
import app.ui.loader.LoaderManagerImpl;
import app.ui.loader.LoaderManagers;
import app.ui.loader.LoaderViewModel;
import app.viewmodel.CopiedCreationExtras;
import app.viewmodel.CreationExtras;
import app.viewmodel.InitializerRegistry;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelInitializer;
import factory.Factory;
import registry.FactoryEntry;

/** Cache keys, view-model factory and initializer registry, loader manager, start/stop observer. */
public class LibraryUnitTest {

    @Test
    public void objectKeysAndTheEmptySignatureCompareAndDigest() throws Exception {
        ObjectKey key = new ObjectKey("photo.jpg");
        assertEquals(new ObjectKey("photo.jpg"), key);
        assertEquals(new ObjectKey("photo.jpg").hashCode(), key.hashCode());
        assertNotEquals(new ObjectKey("other.jpg"), key);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        // The key feeds the digest exactly the UTF-8 bytes of its string, so the result equals a
        // direct hash of "photo.jpg".
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("photo.jpg".getBytes(StandardCharsets.UTF_8)), digest.digest());
        MessageDigest empty = MessageDigest.getInstance("SHA-256");
        EmptySignature.INSTANCE.updateDiskCacheKey(empty);
        // The empty signature leaves the digest equal to the hash of no input.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), empty.digest());
        // A null model is rejected at construction.
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }

    @Test
    public void viewModelFactoryCreatesThroughItsInitializerAndRefusesUnknownClasses() {
        ViewModelFactory factory = new ViewModelFactory(new ViewModelInitializer<>(ViewModel.class));
        // The factory also works when reached through ViewModelProvider.
        assertNotNull(new ViewModelProvider(new ViewModelStore(), factory).get(ViewModel.class));
        CreationExtras extras = new CreationExtras();
        extras.map.put("key", "value");
        // The copy carries the entries of the extras it was built from.
        CopiedCreationExtras copy = new CopiedCreationExtras(extras);
        assertEquals("value", copy.map.get("key"));
        assertNotNull(factory.create(ViewModel.class, copy));
        // LoaderViewModel has no initializer, and the message names the class it refused.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> factory.create(LoaderViewModel.class, copy));
        assertEquals("No initializer set for given class app.ui.loader.LoaderViewModel", e.getMessage());
    }

    @Test
    public void initializerRegistryFindsAnEncoderAndTheAssignableTypes() {
        InitializerRegistry encoders = new InitializerRegistry(1);
        Factory streamEncoder = new Factory() { };
        encoders.entries.add(new FactoryEntry(InputStream.class, streamEncoder));
        // ByteArrayInputStream finds the entry keyed by its supertype InputStream. String matches
        // no entry and gets null.
        assertSame(streamEncoder, encoders.findFactory(ByteArrayInputStream.class));
        assertNull(encoders.findFactory(String.class));

        InitializerRegistry converters = new InitializerRegistry(2);
        converters.entries.add(new ConverterEntry(Number.class, Integer.class, null));
        converters.entries.add(new ConverterEntry(Number.class, String.class, null));
        converters.entries.add(new ConverterEntry(Number.class, String.class, null));
        converters.entries.add(new ConverterEntry(CharSequence.class, StringBuilder.class, null));
        // For Long, only the Number entries whose target is a CharSequence count. The Integer
        // entry is dropped, and the two String entries collapse into one. For String, only the
        // CharSequence entry applies, giving CharSequence.
        assertEquals(Collections.singletonList(String.class), converters.findAssignableTypes(Long.class, CharSequence.class));
        assertEquals(Collections.singletonList(CharSequence.class), converters.findAssignableTypes(String.class, CharSequence.class));
    }

    /**
     * A minimal owner with a null lifecycle and its own store, which the test clears by hand.
     */
    static class Host implements LifecycleOwner, ViewModelStoreOwner {
        final ViewModelStore store = new ViewModelStore();

        @Override public Lifecycle getLifecycle() { return null; }
        @Override public ViewModelStore getViewModelStore() { return store; }
    }

    @Test
    public void loaderManagerCreatesItsViewModelAndDumps() {
        Host host = new Host();
        LoaderManagerImpl manager = LoaderManagers.create(host);
        // A second create on the same host finds the view model already in its store.
        assertSame(manager.viewModel, LoaderManagers.create(host).viewModel);
        StringWriter out = new StringWriter();
        manager.dump("  ", new PrintWriter(out));
        // With no loaders, dump writes nothing.
        assertEquals("", out.toString());
        // The text names the manager and its host, each followed by a hex identity in braces.
        assertTrue(manager.toString(), manager.toString().matches("LoaderManager\\{\\p{XDigit}+ in Host\\{\\p{XDigit}+}}"));
        // Clearing the store clears the view model, which empties its loaders.
        host.store.clear();
        assertEquals(0, manager.viewModel.loaders.size);
    }

    @Test
    public void startStopObserverFlipsItsFlagOnStartAndStop() {
        StartStateHolder holder = new StartStateHolder();
        StartStopObserver observer = new StartStopObserver(holder);
        // ON_START sets the flag and ON_STOP clears it. ON_RESUME and ON_CREATE leave it
        // unchanged.
        observer.onStateChanged(null, Lifecycle.Event.ON_START);
        assertTrue(holder.isStarted);
        observer.onStateChanged(null, Lifecycle.Event.ON_RESUME);
        assertTrue(holder.isStarted);
        observer.onStateChanged(null, Lifecycle.Event.ON_STOP);
        assertFalse(holder.isStarted);
        observer.onStateChanged(null, Lifecycle.Event.ON_CREATE);
        assertFalse(holder.isStarted);
    }
}
