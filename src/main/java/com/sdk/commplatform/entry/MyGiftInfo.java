/*
 * Declares an empty class with no fields or methods.
 */
package com.sdk.commplatform.entry;

public class MyGiftInfo {
}
