/*
 * Service-provider records, each looked up by a type chosen from the nested STYPE constants.
 */
package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.PaymentIsv;

/**
 * 服务商信息
 */
public interface PaymentIsvService extends IModelService<PaymentIsv> {

    enum STYPE {
        ALI,
        WX
    }

    PaymentIsv getByType(STYPE sType);
}
