/*
 * Declares an empty value class with no fields or methods.
 */
package org.cocos2dx.lua.vo;

public class ImageDataObject {
}
