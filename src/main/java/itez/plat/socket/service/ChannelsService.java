package itez.plat.socket.service;

import itez.core.runtime.service.IModelService;
import itez.plat.socket.model.Channels;

/**
 * <p>
 * 业务接口 - 通道
 * </p>
 */
public interface ChannelsService extends IModelService<Channels> {
}
