package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.PostLevel;

/**
 * 岗位等级 服务
 */
public interface PostLevelService extends IModelService<PostLevel> {
}
