package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IService;
import itez.kit.EPara;
import itez.kit.restful.EMap;
import itez.plat.main.service.impl.PolicyServiceImpl;

import java.util.List;

/**
 * 安全策略管理
 */
public interface PolicyService extends IService {

    /**
     * 安全策略列表
     * @return
     */
    List<EMap> getPolicyList();

    /**
     * 获取策略详情
     * @param policy 策略号
     * @return 策略详情
     */
    List<Record> getDetails(PolicyServiceImpl.POLICYS policy);

    /**
     * 修改策略
     * @param policy 策略号code
     * @param para 策略参数
     */
    void modify(PolicyServiceImpl.POLICYS policy, EPara para);

    /**
     * 删除策略
     * @param policy 策略号code
     * @param policyId 策略ID
     */
    void remove(PolicyServiceImpl.POLICYS policy, String policyId);
}
