/*
 * Holds one task's outcome. complete publishes the result through a volatile field, so other
 * threads see it, and then runs the callback on the completing thread.
 */
package itez.kit.async;

import itez.kit.ERet;

/**
 * 异步任务状态
 */
public class AsyncState {

	private final ICallBack callback;
	private volatile ERet result;

	AsyncState(ICallBack callback) {
		this.callback = callback;
	}

	/**
	 * 标记任务完成，并调用回调
	 */
	public void complete(ERet result) {
		// The result is stored before the callback runs, so getResult already returns it inside
		// the callback.
		this.result = result;
		if (callback != null) {
			callback.callback(result);
		}
	}

	/**
	 * 任务结果，未完成时为 null
	 */
	public ERet getResult() {
		return result;
	}

}
