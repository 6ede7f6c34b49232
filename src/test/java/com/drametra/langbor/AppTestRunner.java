package com.drametra.langbor;

import androidx.core.content.FileProvider;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import app.chat.FileCache;
import butterknife.internal.DebouncingOnClickListener;
import io.agora.rtc2.RtcEngine;
import okhttp3.Dispatcher;
import stubserver.TestBackend;

/**
 * Robolectric with the stub server running before the app starts: the server's package stays
 * outside the sandbox, so tests and the app share one server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestBackend.server();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * Each test gets a new Application and data folders, but static caches live on in the sandbox
     * (once per process in the app): the file cache and FileProvider's roots would point at an
     * earlier test's folders, a tap that ended a test would keep ButterKnife's clicks off, its
     * calls still on the way would answer into this one and the RTC engine would still be in its
     * channel. The server starts empty.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            try {
                field(FileCache.class, "defaultCache").set(null, null);
                ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
                field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
                Wait.calls().forEach(Dispatcher::cancelAll);
                RtcEngine.destroy();
                TestBackend.fresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Field field(Class<?> type, String name) throws NoSuchFieldException {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
    }
}
