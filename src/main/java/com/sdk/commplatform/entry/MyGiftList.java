/*
 * Declares an empty generic class over T, with no members.
 */
package com.sdk.commplatform.entry;

public class MyGiftList<T> {
}
