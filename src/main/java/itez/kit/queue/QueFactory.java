/*
 * Runs QueTask jobs on one shared thread pool, reached through the static me instance. The pool's
 * core and maximum size both equal the processor count, and it takes waiting tasks from a bounded
 * queue of 9999. addTask rebuilds the pool over the same queue after a shutdown.
 */
package itez.kit.queue;

import itez.kit.ELog;
import itez.kit.log.ELogBase;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueFactory {
	final private ELogBase log = ELog.log(this.getClass());
	public static QueFactory me = new QueFactory();
	// 定义阻塞队列
	private BlockingQueue<Runnable> queue;
	// 线程池
	private ThreadPoolExecutor threadPool;
	// 线程池基本参数
	private int corePoolSize;
	private int maximumPoolSize;
	private long keepAliveTime;
	private int queueCapacity;
	// 默认使用CPU核心线程数
	private int cpuCoreCnt = Runtime.getRuntime().availableProcessors();

	private QueFactory() {
		log.info("获取CPU核心数：" + cpuCoreCnt);
		corePoolSize = cpuCoreCnt;
		maximumPoolSize = cpuCoreCnt;
		keepAliveTime = 30; // 分钟
		queueCapacity = 9999;
		queue = new LinkedBlockingQueue<Runnable>(queueCapacity);
		createThreadPool(corePoolSize, maximumPoolSize, keepAliveTime);
	}

	private void createThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
		log.info("开始初始化线程池！");
		// The pool never grows past the processor count. Once the queue holds 9999 tasks, execute
		// rejects new ones under the executor's default policy.
		threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MINUTES, queue);
		// Core threads exit after 30 idle minutes.
		threadPool.allowCoreThreadTimeOut(true);
		log.info("线程池初始化完毕：corePoolSize（{}），maximumPoolSize（{}），queueCapacity（{}），keepAliveTime（{}分钟）", corePoolSize,
				maximumPoolSize, queueCapacity, keepAliveTime);
	}

	public void addTask(QueTask task) {
		log.debug("添加新任务，等待队列长度：{}", queue.size());
		if (threadPool.isShutdown()) {
			createThreadPool(corePoolSize, maximumPoolSize, keepAliveTime);
		}
		threadPool.execute(task);
	}

	public void shutdown() {
		threadPool.shutdown();
		try {
			// The result of the wait is not checked, and shutdownNow runs only if the wait throws.
			threadPool.awaitTermination(30, TimeUnit.SECONDS);
			log.info("线程池已关闭");
		} catch (Exception e) {
			threadPool.shutdownNow();
			log.info("线程池已强制关闭");
		}
	}

}
