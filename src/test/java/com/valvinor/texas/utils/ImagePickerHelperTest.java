/*
 * Tests the photo flow that pick_img and capture_img start: the picker or camera intent, the crop
 * activity, resizing, writing the result to two file paths, a multipart upload, and a Lua call to
 * the given function id. setUp starts a local /upload endpoint that keeps the last request body,
 * starts AppActivity, and calls pick_img with 42 and function id 7, so each test begins with a
 * picker intent pending. Native graphics mode gives real bitmaps, so pixels can be checked after
 * the JPEG is decoded.
 */
package com.valvinor.texas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppActivityHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerHelperTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	/**
	 * The server thread writes this and the test thread reads it. It stays null until an upload
	 * arrives.
	 */
	private volatile byte[] body;
	private AppActivity activity;
	private File small, big;
	private String url;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", ex -> {
			body = ex.getRequestBody().readAllBytes();
			// The declared length of 2 matches the two bytes of "ok".
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		server.start();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		small = new File(tmp.getRoot(), "small.jpg");
		big = new File(tmp.getRoot(), "big.jpg");
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
		AppActivityHandler.pick_img(42f, small.getPath(), big.getPath(), url, 1f, 7);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private ShadowActivity.IntentForResult pickerStarted() {
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(1, pick.requestCode);
		return pick;
	}

	private boolean luaCalled() {
		// Matches an exact message: function 7 called with an empty string.
		return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
				.anyMatch(l -> l.msg.equals("callLuaFunctionWithString(7, )"));
	}

	@Test
	public void pickedImageIsCroppedResizedUploadedThenLuaCalled() throws Exception {
		ShadowActivity.IntentForResult pick = pickerStarted();
		// 800x400: red side bands, blue centre square; the centre crop keeps only blue.
		Bitmap src = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(src);
		c.drawColor(Color.RED);
		// Clipping to x 200..600 paints only a 400x400 square in the centre.
		c.clipRect(200, 0, 600, 400);
		c.drawColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/5");
		// The shadow content resolver serves the PNG bytes for this URI.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// The crop is started with request code 3, separately from the pick (1) and the camera
		// (2).
		assertEquals(3, crop.requestCode);
		// Running CropImage through setup completes the crop, and its result intent is passed back
		// to AppActivity.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		// The upload and the Lua call happen off the main thread, so the test polls every 50 ms
		// for up to 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!luaCalled() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue("Lua callback called", luaCalled());
		assertNotNull("upload received", body);
		// ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets in
		// body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String head = "Content-Disposition: form-data; name=\"userfile\"; filename=\"42.jpg\"";
		int h = text.indexOf(head);
		assertTrue(text, h >= 0);
		// The image bytes start after the blank line that follows the part header and end before
		// CRLF and the boundary that starts with --Pocket.
		int start = text.indexOf("\r\n\r\n", h) + 4;
		int stop = text.indexOf("\r\n--Pocket", start);
		byte[] jpeg = Arrays.copyOfRange(body, start, stop);
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(640, sent.getWidth());
		assertEquals(640, sent.getHeight());
		// x = 8 lies near the left edge. Had the side bands been kept, this pixel would be red.
		// The loose bounds allow for JPEG loss.
		int edge = sent.getPixel(8, 320);
		assertTrue("edge is from the cropped centre", Color.blue(edge) > 200 && Color.red(edge) < 60);
		// The exact bytes that were uploaded are the ones written to both file paths.
		assertTrue(Arrays.equals(jpeg, Files.readAllBytes(small.toPath())));
		assertTrue(Arrays.equals(jpeg, Files.readAllBytes(big.toPath())));
	}

	@Test
	public void cancelledResultsDoNothing() throws Exception {
		ShadowActivity.IntentForResult pick = pickerStarted();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// A camera shot the player backs out of starts no crop either.
		AppActivityHandler.capture_img(42f, small.getPath(), big.getPath(), url, 1f, 7);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult cam = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, cam.requestCode);
		shadowOf(activity).receiveResult(cam.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// Leaves time for any stray background work to show up before the checks that nothing was
		// uploaded, called or written.
		Thread.sleep(300);
		assertNull(body);
		assertTrue(!luaCalled());
		assertTrue(!small.exists());
	}
}
