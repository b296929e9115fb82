package itez.plat.socket.model;

import itez.plat.socket.model.base.BaseChannels;

/**
 * 通道
 **/
public class Channels extends BaseChannels<Channels> {}
