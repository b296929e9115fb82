package itez.plat.site.service;

import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.CollectorItem;

import java.util.List;

/**
 * 采集
 * 
 */
public interface CollectorItemService extends IModelService<CollectorItem> {

	public List<CollectorItem> getItems(String taskId);

	/**
	 * Same as getItems(taskId), with an added filter on the processed state.
	 */
	public List<CollectorItem> getItems(String taskId, Boolean state);

	public Page<CollectorItem> getItemPage(String taskId, int pageIndex,
			int pageSize);

	/**
	 * Returns one hash string for all items of a task.
	 */
	public String getItemsHash(String taskId);
}
