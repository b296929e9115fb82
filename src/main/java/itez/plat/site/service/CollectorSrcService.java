/*
 * Declares listing collection sources, optionally by type, and adding one, beside the generic
 * model operations.
 */
package itez.plat.site.service;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.CollectorSrc;

import java.util.List;

/**
 * 采集网站
 * 
 */
public interface CollectorSrcService extends IModelService<CollectorSrc> {

	public List<CollectorSrc> getSrcList();

	public List<CollectorSrc> getSrcList(String type);

	public void addSrc(CollectorSrc src);

}
