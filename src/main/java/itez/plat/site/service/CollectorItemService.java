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

	public List<CollectorItem> getItems(String srcId);

	/**
	 * Same as getItems(srcId), with an added filter on the enabled flag.
	 */
	public List<CollectorItem> getItems(String srcId, Boolean enabled);

	public Page<CollectorItem> getItemPage(String srcId, int pageIndex,
			int pageSize);

	/**
	 * Returns one hash string for all items of a source.
	 */
	public String getItemsHash(String srcId);
}
