package itez.plat.quick.service;

import itez.core.runtime.service.IModelService;
import itez.plat.quick.model.DsModel;

/**
 * 快捷模型服务
 * 
 */
public interface DsModelService extends IModelService<DsModel> {

}
