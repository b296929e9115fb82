/*
 * Model service for CompWx records, adding a lookup by app id.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.CompWx;

public interface CompWxService extends IModelService<CompWx> {

	CompWx findByAppId(String appId);
}
