package com.gensee.taskret;

/**
 * Stand-in for the Gensee live SDK's OnTaskRet: the result of an asynchronous task such as
 * sending a chat message.
 */
public interface OnTaskRet {
	void onTaskRet(boolean success, int code, String message);
}
