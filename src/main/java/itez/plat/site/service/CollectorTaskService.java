package itez.plat.site.service;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.Channel;
import itez.plat.site.model.CollectorItem;
import itez.plat.site.model.CollectorSrc;
import itez.plat.site.model.CollectorTask;
import itez.plat.site.model.Content;

import java.util.List;

/**
 * 采集
 * 
 */
public interface CollectorTaskService extends IModelService<CollectorTask> {

	/**
	 * Takes a single string filter named erroLog and returns matching tasks.
	 */
	public List<CollectorTask> getTasks(String erroLog);

	/**
	 * Returns one task matching the channel, source and status together.
	 */
	public CollectorTask getTask(String channelId, String srcId, String status);

	/**
	 * 采集列表
	 * 
	 * @param task
	 */
	public int collList(CollectorTask task);

	/**
	 * 采集列表的信息
	 * 
	 * @param task
	 * @param collPub
	 * @param isMobi
	 */
	public int collItem(CollectorTask task, Boolean collPub, Boolean isMobi);

	/**
	 * 采集指定连接的内容
	 * 
	 * @param domain
	 * @param channel
	 * @param src
	 * @param collPub
	 * @param item
	 * @param isMobi
	 */
	public Content collItemDetail(String domain, Channel channel,
			CollectorSrc src, Boolean collPub, CollectorItem item,
			boolean isMobi);

	/**
	 * Removes an item by id; collPub is passed through as a flag.
	 */
	public void delItem(String itemId, Boolean collPub);
}
