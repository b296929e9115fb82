/*
 * Declares one WeChat payment call, payFor, taking app, merchant, trade type, payer, description
 * and fee, and returning an ERet.
 */
package itez.plat.main.service;

import itez.core.runtime.service.IService;
import itez.kit.ERet;
import itez.weixin.api.PaymentApi;

import java.math.BigDecimal;

/**
 * 微信服务
 * 
 */
public interface WxService extends IService {
	ERet payFor(String appId, String mchId, PaymentApi.TradeType tradeType, String openId, String productDesc, String returnPostTxt, BigDecimal payFee, String callbackTxt) throws Exception;

}
