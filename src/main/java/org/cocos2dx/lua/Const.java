/*
 * Holds the log tag constant TexasPoker for the game's Java code.
 */
package org.cocos2dx.lua;

public class Const {
	public static final String LOGTAG = "TexasPoker";
}
