/*
 * Stand-in for Google Analytics' hit builders (an outside analytics service): an event hit is the map
 * of its category, action and label, which the Tracker stand-in logs.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		/**
		 * Plain keys here, unlike Google Analytics, whose builder stores "&ec", "&ea" and "&el".
		 */
		public EventBuilder(String category, String action) {
			hit.put("category", category);
			hit.put("action", action);
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(hit);
		}
	}
}
