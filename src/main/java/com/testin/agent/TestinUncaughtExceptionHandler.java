package com.testin.agent;

/**
 * 用户实现的异常处理器<br>
 * Called after a crash has been reported, in place of the previous default handler.
 */
public interface TestinUncaughtExceptionHandler {

	/**
	 * Takes no arguments: the crashing thread and the throwable are not passed on.
	 */
	void testinUncaughtException();
}
