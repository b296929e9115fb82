/*
 * Callback that AsyncState.complete invokes with the task's result on the thread that completes
 * the task.
 */
package itez.kit.async;

import itez.kit.ERet;

/**
 * 异步任务完成时的回调
 */
public interface ICallBack {

	void callback(ERet result);

}
