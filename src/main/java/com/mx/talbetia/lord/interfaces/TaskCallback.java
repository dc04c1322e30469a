/*
 * Tells a task's caller, on completion, whether it got an answer.
 */
package com.mx.talbetia.lord.interfaces;

public interface TaskCallback {
	void onSucceed();

	void onFailed();
}
