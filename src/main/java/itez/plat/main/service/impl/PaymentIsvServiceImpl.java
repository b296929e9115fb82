/*
 * Returns the PaymentIsv record whose stype equals the enum constant's name. When none exists it
 * returns an unsaved placeholder with enable false and that stype, so callers never receive null.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.PaymentIsv;
import itez.plat.main.service.PaymentIsvService;

@Define
@Singleton
public class PaymentIsvServiceImpl extends EModelService<PaymentIsv> implements PaymentIsvService {

	@Override
	public PaymentIsv getByType(STYPE stype) {
		Querys qs = Querys.and(Query.eq("stype", stype.name()));
		PaymentIsv isv = selectFirst(qs);
		if (isv == null) {
			isv = new PaymentIsv();
			isv.setEnable(false);
			isv.setStype(stype.name());
		}
		return isv;
	}

}
