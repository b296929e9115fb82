/*
 * Holds one bounded in-memory queue of request beans and a fixed pool of QueueHandleService
 * workers, both created only when EProp.QueueUsed is on. offer adds a bean and, on its first
 * success, starts threadPoolSize workers, and getQueue hands that same queue instance to other
 * code. The producer and consumer flags are plain fields that other code reads and sets through
 * the accessors.
 */
package itez.plat.base.queue;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.core.runtime.service.queue.IQueueService;
import itez.core.runtime.service.queue.QueueHandleService;
import itez.core.runtime.session.ERequestBean;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.log.ELogBase;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

@Define
@Singleton
public class QueueProcessService extends EService implements IQueueService {

	private final ELogBase log = ELog.log(this.getClass());

	private final ExecutorService customerPool;

	private final BlockingQueue<ERequestBean> queue;

	private final Boolean queueUsed;
	private final Integer maxQueueSize;
	private final Integer threadPoolSize;

	private Boolean threadPoolInit = false;

	private Boolean customerRunningFlag = false;
	private Boolean producerRunningFlag = false;

	public QueueProcessService() {

		queueUsed = EProp.QueueUsed;
		maxQueueSize = EProp.QueueMaxSize;
		threadPoolSize = EProp.QueueCustomerThreadSize;

		// When queueing is off, the queue and the pool both stay null: offer then throws,
		// getQueueSize returns 0 and stopProduce skips the pool.
		if (queueUsed) {
			queue = new LinkedBlockingQueue<>(maxQueueSize);
			customerPool = Executors.newFixedThreadPool(threadPoolSize);
			log.info("已创建队列，最大数量：{}", maxQueueSize);
			log.info("已创建消费者线程池，最大数量：{}", threadPoolSize);
		} else {
			queue = null;
			customerPool = null;
		}

	}

	/**
	 * 初始化线程池
	 */
	private synchronized void initThreadPool() {

		// Checked and set under the lock before submitting workers, so consumers are started only
		// by the first successful offer.
		if (threadPoolInit)
			return;
		threadPoolInit = true;

		for (int i = 0; i < threadPoolSize; i++) {
			QueueHandleService service = new QueueHandleService();
			customerPool.execute(service);
		}

		// shutdown here only refuses new submissions. The workers already submitted keep running,
		// and the pool can never take more.
		customerPool.shutdown();
	}

	/**
	 * 插入队列
	 */
	public void offer(ERequestBean data) throws Exception {

		if (queue == null)
			throw new Exception("还未创建队列");

		// Gives a full queue its own message. For example, with maxQueueSize 100 and 100 waiting
		// beans, the call fails here before offer is tried.
		if (queue.size() >= maxQueueSize)
			throw new Exception("队列已满");

		if (queue.offer(data)) {
			producerRunningFlag = true;

			// This check takes no lock. initThreadPool checks the flag again under its lock, so
			// the workers start only once.
			if (!threadPoolInit)
				initThreadPool();

		} else
			throw new Exception("插入队列失败");
	}

	/**
	 * 停止生产
	 */
	public void stopProduce() {
		producerRunningFlag = false;
		if (customerPool != null)
			customerPool.shutdown();
	}

	/* GETTER & SETTER */
	public Boolean getQueueUsed() {
		return queueUsed;
	}

	public int getQueueSize() {
		return queue == null ? 0 : queue.size();
	}

	public BlockingQueue<ERequestBean> getQueue() {
		return queue;
	}

	public Boolean getCustomerRunningFlag() {
		return customerRunningFlag;
	}

	public void setCustomerRunningFlag(Boolean customerRunningFlag) {
		this.customerRunningFlag = customerRunningFlag;
	}

	public Boolean getProducerRunningFlag() {
		return producerRunningFlag;
	}

	public void setProducerRunningFlag(Boolean producerRunningFlag) {
		this.producerRunningFlag = producerRunningFlag;
	}

}
