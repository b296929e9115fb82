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
	 * Tasks that collect into the channel with the given code.
	 */
	public List<CollectorTask> getTasks(String channelCode);

	/**
	 * Returns one task matching the channel code, source and list URL together.
	 */
	public CollectorTask getTask(String channelCode, String srcId, String url);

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
	 * @param repeat
	 * @param origDate
	 */
	public int collItem(CollectorTask task, Boolean repeat, Boolean origDate);

	/**
	 * 采集指定连接的内容
	 * 
	 * @param domain
	 * @param channel
	 * @param src
	 * @param origDate
	 * @param item
	 * @param throwException
	 */
	public Content collItemDetail(String domain, Channel channel,
			CollectorSrc src, Boolean origDate, CollectorItem item,
			boolean throwException);

	/**
	 * Removes the task's collected items, and with delContent also the contents made from them.
	 */
	public void delItem(String taskId, Boolean delContent);
}
