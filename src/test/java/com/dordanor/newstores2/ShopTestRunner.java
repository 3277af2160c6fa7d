package com.dordanor.newstores2;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import com.facebook.soloader.SoLoader;

import stubserver.ShopServer;

/**
 * Robolectric, with the stand-in shop server started first (once per JVM, on a free port) and the
 * app's base URLs pointed at it before any app class loads. The server's classes are shared with
 * the sandbox, so that tests can look at its state. Fresco's SoLoader is put in its test mode before
 * each test, as the host leaves it no native library folder.
 */
public class ShopTestRunner extends RobolectricTestRunner {

    public ShopTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Runs before Robolectric loads any app class, so the URL properties are set when app code
        // first reads them.
        startServer();
    }

    public static ShopServer startServer() {
        try {
            // Port 0 asks for any free port.
            ShopServer s = ShopServer.start(0);
            for (Map.Entry<Object, Object> e : s.urlProperties().entrySet()) {
                // The server's base URLs reach the app through system properties.
                System.setProperty((String) e.getKey(), (String) e.getValue());
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // stubserver classes come from the outer class loader. Tests and the server's threads then
        // see one copy of its state, not one per sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // Set before super.beforeTest, so it is in test mode before the application is
            // created.
            SoLoader.setInTestMode();
            super.beforeTest(method);
        }
    }
}
