package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.PolicyLock;

/**
 * 帐号锁定策略
 */
public interface PolicyLockService extends IModelService<PolicyLock> {
    /**
     * 获取默认策略
     * @return
     */
    PolicyLock getPolicy();

    /**
     * 根据策略代码获取策略
     *
     * @param code
     * @return
     */
    PolicyLock getPolicy(String code);
}
