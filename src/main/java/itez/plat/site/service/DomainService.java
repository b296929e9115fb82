/*
 * Declares operations to list, set and remove domain bindings, on top of the generic Domain model
 * service.
 */
package itez.plat.site.service;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.Domain;

import java.util.List;

/**
 * 用户域名绑定
 * 
 */
public interface DomainService extends IModelService<Domain> {

	public List<Domain> getBinds();

	public Domain setBind(String domain);

	public void removeBind(String domain);
}
