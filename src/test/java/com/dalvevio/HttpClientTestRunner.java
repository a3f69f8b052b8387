package com.dalvevio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Loads the Apache HTTP client (org.apache.http) whole from httpclient, which the pom puts before android-all,
 * instead of partly from android-all, whose legacy org.apache.http.conn.ssl classes don't fit httpclient's
 * https scheme.
 */
public class HttpClientTestRunner extends RobolectricTestRunner {
	public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * Used for every test method's sandbox, so each one loads org.apache.http from the class path
	 * rather than from android-all.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The class as well: Robolectric reuses a sandbox whose configuration differs only in packages.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
