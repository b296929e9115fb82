package itez.plat.site.model;

import itez.plat.site.model.base.BaseChannel;

/**
 * All columns come from BaseChannel. _MappingKit binds this class to site_channel.
 */
public class Channel extends BaseChannel<Channel> {
}
