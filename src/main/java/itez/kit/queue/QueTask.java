/*
 * Base class for queued jobs: subclasses implement run() and read their constructor's EMap through
 * paras.
 */
package itez.kit.queue;

import itez.kit.restful.EMap;

/**
 * 任务队列基础类 说明： 为确保队列任务均能携带参数进入线程，所有队列基类重写构造函数“public
 * QueTask(EMap paras)”
 * 
 */
public abstract class QueTask implements Runnable {

	protected EMap paras;

	public QueTask(EMap paras) {
		this.paras = paras;
	}

	public EMap getParas() {
		return paras;
	}

}
