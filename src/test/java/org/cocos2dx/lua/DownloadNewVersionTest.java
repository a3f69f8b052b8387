/*
 * Tests AppActivityHandler.download_new_version. The method shows a progress dialog and downloads
 * the URL to texas_lastest.apk on external storage. It starts an install intent only when the
 * downloaded archive's signatures match those of the installed app. Each test runs its own
 * loopback http server and stops it in finally. Signatures are set on the shadow PackageManager
 * before the download starts.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;
import com.valvinor.texas.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadNewVersionTest {

	@Test
	public void downloadsTheApkWithProgressThenAsksToInstallIt() throws Exception {
		final byte[] apk = new byte[5000];
		// Bytes follow i mod 256, so a truncated or reordered file fails the array comparison.
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
		// Holds back the response until the test has seen the dialog, so a fast download cannot
		// close the dialog before it is checked.
		final CountDownLatch dialogSeen = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/texas.apk", exchange -> {
			try {
				// Waits at most ten seconds and then answers anyway.
				dialogSeen.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		try {
			// Marks external storage as mounted for the download target.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			File file = new File(Environment.getExternalStorageDirectory(), "texas_lastest.apk");
			// Both signatures are "0102", so the archive matches the app.
			downloadedPackageIsSignedBy(activity, file, "0102", "0102");
			AppActivityHandler.download_new_version(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/texas.apk");
			shadowOf(Looper.getMainLooper()).idle();

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.downloading), shadowOf(dialog).getTitle().toString());
			dialogSeen.countDown();

			Intent install = null;
			// Waits up to 200 × 50 ms = 10 s, idling the main looper each time so that work the
			// download thread posted to it runs.
			for (int i = 0; i < 200 && install == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(activity).getNextStartedActivity();
			}
			assertNotNull(install);
			assertFalse(dialog.isShowing());
			ViewGroup custom = dialog.findViewById(android.R.id.custom);
			// The bar is the first child of the first child inside the dialog's custom view.
			ProgressBar bar = (ProgressBar) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
			// The bar is no longer indeterminate once the full length was known and all 5000 bytes
			// arrived.
			assertFalse(bar.isIndeterminate());
			assertEquals(100, bar.getProgress());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The install intent points at the file URI with the APK MIME type.
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void packageNotSignedLikeThisAppIsNotInstalled() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/texas.apk", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[] { 1, 2, 3 });
			}
		});
		server.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			downloadedPackageIsSignedBy(activity,
					new File(Environment.getExternalStorageDirectory(), "texas_lastest.apk"), "0102", "0304");
			AppActivityHandler.download_new_version(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/texas.apk");
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Waits up to 10 s for the download to finish and the dialog to close.
			for (int i = 0; i < 200 && dialog.isShowing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(dialog.isShowing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}

	// Robolectric reads no signatures from an archive, so the platform's answer for the downloaded file is set here.
	private static void downloadedPackageIsSignedBy(AppActivity activity, File file, String app, String downloaded) {
		PackageManager pm = activity.getPackageManager();
		// The installed app's package info is given the app signature.
		shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature(app) };
		PackageInfo archive = new PackageInfo();
		archive.packageName = activity.getPackageName();
		archive.signatures = new Signature[] { new Signature(downloaded) };
		// The archive info is registered for the file path that the download writes.
		shadowOf(pm).setPackageArchiveInfo(file.getPath(), archive);
	}
}
