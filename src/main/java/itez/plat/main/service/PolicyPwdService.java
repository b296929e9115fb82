package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.PolicyPwd;

/**
 * 密码策略
 */
public interface PolicyPwdService extends IModelService<PolicyPwd> {

    /**
     * 获取默认策略
     * @return
     */
    PolicyPwd getPolicy();

    /**
     * 根据策略代码获取密码策略
     * @param code
     * @return
     */
    PolicyPwd getPolicy(String code);
}
