/*
 * Concrete model that adds nothing; all accessors come from BasePaymentIsv.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePaymentIsv;

public class PaymentIsv extends BasePaymentIsv<PaymentIsv> {
}
