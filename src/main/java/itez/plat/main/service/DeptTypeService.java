package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.DeptType;

/**
 * 部门类型服务
 */
public interface DeptTypeService extends IModelService<DeptType> {
}
