package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Module;

import java.util.List;

/**
 * 模块服务
 */
public interface ModuleService extends IModelService<Module> {

    /**
     * 高级创建
     */
    Module create(Module module);

    /**
     * 初始化数据检查, 由后台调用
     */
    void initModuleData();


    /**
     * 根据公司获取模块列表
     *
     * @return
     */
    List<Module> getByComp();
}
