package itez.plat.quick.service;

import itez.core.runtime.service.IModelService;
import itez.plat.quick.model.Qtable;

/**
 * 快捷模型表服务
 * 
 */
public interface QtableService extends IModelService<Qtable> {

}
