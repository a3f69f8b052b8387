/*
 * Holds a web view's URL, its type and integer handles for its Lua show and close callbacks.
 */
package org.cocos2dx.lua.vo;

public class WebViewHandlerObject {
	public String url;
	public int webViewType;
	public int handleShowLuaFunc;
	public int handleCloseLuaFunc;
}
