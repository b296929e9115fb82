package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Vert;

/**
 * 服务层
 */
public interface VertService extends IModelService<Vert> {

}
