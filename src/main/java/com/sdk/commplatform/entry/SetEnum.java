package com.sdk.commplatform.entry;

/**
 * The setting page asked for in enterSetting; the pages are the loaded SDK's.
 */
public enum SetEnum {
}
