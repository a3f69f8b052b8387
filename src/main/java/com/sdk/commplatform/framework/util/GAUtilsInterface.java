/*
 * Contract for an analytics backend: initialise with context and key, then submit exceptions and
 * events.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;

public interface GAUtilsInterface {
    public void InitGA(Context context, String key);
    public void SubmitCaughtException(Context context, Exception exception,Boolean isFatal);
    public void SubmitEvent(String category, String action, String label);
}
