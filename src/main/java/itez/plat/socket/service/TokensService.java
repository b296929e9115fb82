/*
 * Service contract for token records: looking a token up, listing tokens per domain and channel,
 * marking a token online or offline against a session id, and creating tokens.
 */
package itez.plat.socket.service;

import itez.core.runtime.service.IModelService;
import itez.plat.socket.model.Tokens;

import java.util.List;

/**
 * <p>
 * 业务接口 - Token
 * </p>
 */
public interface TokensService extends IModelService<Tokens> {

    Tokens getToken(String tokenId);

    Tokens getMyToken();

    Tokens getMyToken(String sid);

    List<Tokens> getOnLineTokens();

    List<Tokens> getTokenByChannel();

    List<Tokens> getTokenByChannel(String channel);

    /**
     * WebSocketFactory uses this overload to find the recipients of a "*" broadcast in the
     * sender's domain and channel.
     */
    List<Tokens> getTokenByChannel(String domain, String channel);

    List<Tokens> getAllTokenByChannel();

    List<Tokens> getAllTokenByChannel(String channel);

    List<Tokens> getAllTokenByChannel(String domain, String channel);

    /**
     * Called by WebSocketFactory.online with the WebSocket session id.
     */
    void online(Tokens token, String sid);

    void offline(Tokens token);

    void offline(String sid);

    Tokens createToken();

    Tokens createToken(String domain);

}
