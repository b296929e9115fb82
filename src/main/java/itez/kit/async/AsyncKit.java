/*
 * Singleton entry point that creates an AsyncState bound to an optional callback. The task code
 * later calls complete on that state.
 */
package itez.kit.async;

/**
 * 异步任务工具
 */
public class AsyncKit {

	public static final AsyncKit me = new AsyncKit();

	private AsyncKit() {
	}

	/**
	 * 开始一个异步任务，返回其状态；callback 可为 null
	 */
	public AsyncState start(ICallBack callback) {
		return new AsyncState(callback);
	}

}
