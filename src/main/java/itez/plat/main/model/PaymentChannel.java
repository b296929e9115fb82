/*
 * Concrete model that adds nothing; all accessors come from BasePaymentChannel.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePaymentChannel;

public class PaymentChannel extends BasePaymentChannel<PaymentChannel> {
}
