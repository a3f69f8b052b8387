/*
 * Tests DeviceInfo's static getters after a full AppActivity start. Per case, the test changes the
 * default Locale or the shadowed TelephonyManager. restoreLocale puts the saved default back,
 * because Locale.setDefault affects the whole JVM.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	/**
	 * Captured when the test instance is created, before any case changes it.
	 */
	private final Locale saved = Locale.getDefault();

	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	private ShadowTelephonyManager telephony() {
		// The shadow of the system telephony service. Its setters change what DeviceInfo reads
		// next.
		return shadowOf((TelephonyManager) AppActivity.context.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void metaDataValueOrDefaultWhenAbsent() {
		// The channel name comes from manifest meta-data. The pay type has no entry and falls back
		// to "0".
		assertEquals("google_play", DeviceInfo.get_app_channel_name());
		assertEquals("0", DeviceInfo.get_cm_pay_type());
	}

	@Test
	public void appVersionComesFromTheManifest() {
		assertEquals("1", DeviceInfo.get_app_version());
		assertEquals("1.0", DeviceInfo.get_app_version_name());
	}

	@Test
	public void extraInfoIsDeviceReleaseVersionAndScreen() {
		// Expected layout: "brand model|release sdk|1|width*height".
		assertEquals(Build.BRAND + " " + Build.MODEL + "|" + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT
				+ "|1|" + AppActivity.screenWidth + "*" + AppActivity.screenHeight, DeviceInfo.get_extra_info());
	}

	@Test
	public void languageRules() {
		// Only zh is split by country: CN gives cn and TW gives tw. The others map by language
		// alone, with ja giving jp and vi giving vu. A language not listed, such as fr, gives en.
		String[][] cases = { { "zh", "CN", "cn" }, { "zh", "TW", "tw" }, { "th", "", "th" }, { "ja", "", "jp" },
				{ "id", "", "id" }, { "ar", "", "ar" }, { "tr", "", "tr" }, { "vi", "", "vu" },
				{ "ru", "", "ru" }, { "fr", "FR", "en" } };
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			// The assertion message is language_country, for example zh_TW, so a failure names its
			// case.
			assertEquals(c[0] + "_" + c[1], c[2], DeviceInfo.get_system_language());
		}
	}

	@Test
	public void carrierCodes() {
		// Each operator code maps to a carrier tag. A code outside the listed sets, such as 31026,
		// gives "no".
		String[][] cases = { { "46000", "cm" }, { "46002", "cm" }, { "46007", "cm" }, { "46001", "wo" },
				{ "46010", "wo" }, { "46003", "ct" }, { "31026", "no" } };
		for (String[] c : cases) {
			telephony().setSimOperator(c[0]);
			assertEquals(c[0], c[1], DeviceInfo.get_carrier_type());
		}
		// With no SIM, msin is empty and the carrier type is "no".
		telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("", DeviceInfo.get_msin());
		assertEquals("no", DeviceInfo.get_carrier_type());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void countryIsoFromSimElseFromLocale() {
		// The SIM's country wins. When it is empty, the country of the de-rDE qualifier's locale,
		// DE, is used.
		telephony().setSimCountryIso("th");
		assertEquals("th", DeviceInfo.get_country_iso());
		telephony().setSimCountryIso("");
		assertEquals("DE", DeviceInfo.get_country_iso());
	}

	@Test
	public void pushClientIdIsZeroUntilBroadcast() {
		assertEquals("0", AppActivityHandler.get_push_client_id());
		// The receiver takes the id from the clientid extra. Delivery happens when the main looper
		// is idled.
		AppActivity.context.sendBroadcast(new Intent("com.valvinor.texas.action.PUSH_CLIENT_ID")
				.putExtra("clientid", "cid-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cid-42", AppActivityHandler.get_push_client_id());
	}
}
