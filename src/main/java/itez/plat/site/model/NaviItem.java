/*
 * Navigation item record that resolves its linked Channel through ChannelService.
 */
package itez.plat.site.model;

import itez.core.runtime.service.Ioc;
import itez.kit.EStr;
import itez.plat.site.model.base.BaseNaviItem;
import itez.plat.site.service.ChannelService;

public class NaviItem extends BaseNaviItem<NaviItem> {
	private static final transient ChannelService channelSer = Ioc.get(ChannelService.class);

	public Channel channel() {
		// An empty channelId or the value "-" means there is no channel, so null is returned
		// without a lookup.
		if (!EStr.isEmpty(getChannelId()) && !getChannelId().equals("-")) {
			return channelSer.findById(getChannelId());
		} else {
			return null;
		}
	}

}
