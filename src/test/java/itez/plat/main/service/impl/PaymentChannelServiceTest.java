/*
 * Saves two payment channels, one enabled, and checks the full list and the enabled list with
 * their order. It then checks the service provider settings: a type never saved comes back as an
 * unsaved, disabled placeholder, and a saved type comes back with its values.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.PaymentChannel;
import itez.plat.main.model.PaymentIsv;
import itez.plat.main.service.PaymentChannelService;
import itez.plat.main.service.PaymentIsvService;
import itez.plat.main.service.PaymentIsvService.STYPE;

import org.junit.Test;

/** J50：支付通道与服务商设置 */
public class PaymentChannelServiceTest {

	/** 通道列表含未启用的，启用列表只有已启用的；未设置的服务商为未启用的占位，保存后取到保存的 */
	@Test
	public void channelsAndIsv() {
		Env.start(Env.D8, "base_payment_channel", "base_payment_isv");
		PaymentChannelService ser = Ioc.get(PaymentChannelService.class);
		// WX is saved first but sorts after ALI, so ALI leads the list; the full list includes the
		// disabled WX.
		ser.save(new PaymentChannel().setCode("WX").setCaption("微信支付").setEnable(false).setSort(2));
		ser.save(new PaymentChannel().setCode("ALI").setCaption("支付宝").setEnable(true).setSort(1));
		assertEquals("ALI", ser.getPaymentChannels().get(0).getStr("code"));
		assertEquals(2, ser.getPaymentChannels().size());
		// Only ALI is enabled, so it is the single enabled channel.
		assertEquals(1, ser.getPaymentEnable().size());
		assertEquals("ALI", ser.getPaymentEnable().get(0).getCode());

		PaymentIsvService isvSer = Ioc.get(PaymentIsvService.class);
		PaymentIsv wx = isvSer.getByType(STYPE.WX);
		// No WX setting is stored, so the placeholder has no id but carries its type and enable =
		// false.
		assertNull(wx.getId());
		assertEquals("WX", wx.getStype());
		assertFalse(wx.getEnable());
		isvSer.save(new PaymentIsv().setStype("ALI").setAppid("2021001").setEnable(true));
		assertEquals("2021001", isvSer.getByType(STYPE.ALI).getAppid());
		// Saving ALI must not create a WX record.
		assertNull(isvSer.getByType(STYPE.WX).getId());
	}

}
