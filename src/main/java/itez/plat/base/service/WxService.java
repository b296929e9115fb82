/*
 * Service that places a WeChat Pay unified order for a key, openId, trade type and amount, and
 * returns the result as an ERet.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IService;
import itez.kit.ERet;
import itez.weixin.api.PaymentApi;

import java.math.BigDecimal;

public interface WxService extends IService {

	//统一下单
	ERet payFor(String key, String openId, PaymentApi.TradeType type, String amount, String orderNo,
				String body, BigDecimal money, String comment) throws Exception;
}
