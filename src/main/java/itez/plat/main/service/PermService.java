package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Perm;

import java.io.File;
import java.util.List;

/**
 * 权限管理服务
 */
public interface PermService extends IModelService<Perm> {

    /**
     * 根据产品获取关联的权限
     *
     * @param moduleCode
     * @return
     */
    List<Perm> getByModule(String moduleCode);

    /**
     * 根据公司获权限列表
     *
     * @return List of Perm
     */
    List<Perm> getByComp();

    /**
     * 导入 - 权限Excel文件
     *
     * @param compId        公司ID
     * @param file          Excel文件
     * @param overwriteFlag true:覆盖，如果存在仍然覆盖; false:忽略，如果存在保持最新
     */
    int imports(String compId, File file, boolean overwriteFlag);

    /**
     * 根据权限代码获取信息
     *
     * @param compId
     * @param code
     * @return
     */
    Perm findInCompByCode(String compId, String code);

    /**
     * 导入 - json文件
     *
     * @param compId
     * @param json
     */
    void importJson(String compId, String json);

    /**
     * 导入 - json文件
     * @param compId
     * @param json
     * @param moduleCode
     */
    void importJson(String compId, String json, String moduleCode);
}
