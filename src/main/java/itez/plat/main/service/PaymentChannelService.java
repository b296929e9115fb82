package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.PaymentChannel;

import java.util.List;

/**
 * 支付渠道服务
 */
public interface PaymentChannelService extends IModelService<PaymentChannel> {

    /**
     * 获取可用的通道
     *
     * @return
     */
    List<Record> getPaymentChannels();

    /**
     * 获取支持的支付
     *
     * @return
     */
    List<PaymentChannel> getPaymentEnable();
}
