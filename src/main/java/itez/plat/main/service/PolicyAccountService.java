package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.PolicyAccount;

import java.util.List;

/**
 * 账户策略
 */
public interface PolicyAccountService extends IModelService<PolicyAccount> {

    /**
     * Default account policies for a company, returned as raw records rather than models.
     * getPolicy and getPolicyDef use different keys: the first takes a company ID, the second a
     * product type.
     */
    List<Record> getDefPolicys(String compId);

    /**
     * 修改默认配置
     * @param policyAccount
     */
    PolicyAccount modify(PolicyAccount policyAccount);

    /**
     * 批量删除
     * @param ids
     */
    void removes(String ids);

    /**
     * 删除默认配置
     * @param id
     */
    void removeDefPolicy(String id);

    /**
     * 公司账户策略
     */
    void exportIn(String compId);

    /**
     * 获取默认策略
     *
     * @param compId
     * @return
     */
    PolicyAccount getPolicy(String compId);

    /**
     * 获取 账户默认配置
     * @param prodType
     * @return
     */
    PolicyAccount getPolicyDef(String prodType);

    /**
     * 获取全局策略
     *
     * @param compId
     * @return List of Record
     */
    List<Record> getGlobals(String compId);

    /**
     * 删除默认策略
     * @param id
     */
    void cleanGlobals(String compId, String id);
}
