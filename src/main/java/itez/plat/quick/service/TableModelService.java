package itez.plat.quick.service;

import itez.core.runtime.service.IModelService;
import itez.plat.quick.model.TableModel;

/**
 * 表模型服务
 * 
 */
public interface TableModelService extends IModelService<TableModel> {

}
