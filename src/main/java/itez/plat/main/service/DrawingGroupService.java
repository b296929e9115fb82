package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.DrawingGroup;

/**
 * 打印-模板分组
 */
public interface DrawingGroupService extends IModelService<DrawingGroup> {
}
