package itez.plat.quick.service;

import itez.core.runtime.service.IModelService;
import itez.plat.quick.model.Qfield;

/**
 * 快捷模型字段服务
 * 
 */
public interface QfieldService extends IModelService<Qfield> {

}
