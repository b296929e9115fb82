/*
 * Reads this tenant's payment channels, either all of them as Records or only the enabled ones as
 * models.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.PaymentChannel;
import itez.plat.main.service.PaymentChannelService;

import java.util.List;

@Define
@Singleton
public class PaymentChannelServiceImpl extends EModelService<PaymentChannel> implements PaymentChannelService {

	/** 本租户的全部支付通道（含未启用），按 sort 排序 */
	@Override
	public List<Record> getPaymentChannels() {
		// An empty and-query applies no condition beyond what the base service adds.
		return parseRecords(select(Querys.and()));
	}

	/** 已启用的支付通道 */
	@Override
	public List<PaymentChannel> getPaymentEnable() {
		// Only channels whose enable column is true.
		return select(Querys.and(Query.eq("enable", true)));
	}

}
