package itez.plat.socket.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.socket.model.Channels;
import itez.plat.socket.service.ChannelsService;

/**
 * <p>
 * 业务实现 - 通道
 * </p>
 */
@Define
@Singleton
public class ChannelsServiceImpl extends EModelService<Channels> implements ChannelsService {}
