/*
 * Plain holder of four public int fields, all starting at 0.
 */
package org.cocos2dx.lua.vo;

public class ShowChatDataObject {
	public int type;
	public int showFunc;
	public int sendMessage;
	public int closeFunc;
}
