/*
 * Runs tests under Robolectric with one change to the sandbox class loader: classes in
 * org.apache.http are left to the ordinary class path instead of being acquired by the sandbox.
 */
package com.dornemex.fdc.bi.vanke_bi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries a few older org.apache.http classes; the app uses httpclient 4.5, so the
 * whole package is loaded from the ordinary class path, where httpcore comes first.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for the method, so every other package stays as
        // Robolectric sets it.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
