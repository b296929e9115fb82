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
     * Account policies of a module for the current company (its own, and the defaults it does not
     * override), returned as raw records rather than models. getPolicy and getPolicyDef both take
     * a policy code: the first prefers the company's own policy, the second reads the default.
     */
    List<Record> getDefPolicys(String moduleCode);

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
     * @param code
     */
    void removeDefPolicy(String code);

    /**
     * 公司账户策略
     * @param json 账户方案的 JSON 数组
     */
    void exportIn(String json);

    /**
     * 获取默认策略
     *
     * @param code
     * @return
     */
    PolicyAccount getPolicy(String code);

    /**
     * 获取 账户默认配置
     * @param code
     * @return
     */
    PolicyAccount getPolicyDef(String code);

    /**
     * 获取全局策略
     *
     * @param code
     * @return List of Record
     */
    List<Record> getGlobals(String code);

    /**
     * 删除默认策略
     * @param code
     * @param domains 租户域代码，多个用逗号隔开
     */
    void cleanGlobals(String code, String domains);
}
