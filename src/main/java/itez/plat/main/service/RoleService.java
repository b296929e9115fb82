package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Role;

import java.io.File;
import java.util.List;

/**
 * Role service. imports and importJson follow the same pattern as PermService. With overwriteFlag
 * true, existing entries are replaced; with false, existing ones are kept as they are.
 * getByCodeInModule returns raw records rather than Role models.
 */
public interface RoleService extends IModelService<Role> {
    /**
     * 根据产品获取关联的角色
     *
     * @return
     */
    List<Role> getByModule(String moduleCode);

    /**
     * 获取角色列表
     *
     * @return List of Role
     */
    List<Role> getAll();

    /**
     * 根据公司获所有角色
     *
     * @return List of Role
     */
    List<Role> getByComp();

    /**
     * 查找公司角色
     *
     * @param code 角色代码
     * @return List of Role
     */
    List<Role> getByCodeInComp(String code);

    /**
     * 查找集团级别的角色权限
     *
     * @param code 角色代码
     * @return List of Record
     */
    List<Record> getByCodeInModule(String code, String moduleCode);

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
    Role findInCompByCode(String compId, String code);

    /**
     * 导入 - json文件
     *
     * @param compId
     * @param json
     */
    void importJson(String compId, String json);

    /**
     * 导入 - json文件
     *
     * @param compId
     * @param json
     * @param moduleCode
     */
    void importJson(String compId, String json, String moduleCode);
}
