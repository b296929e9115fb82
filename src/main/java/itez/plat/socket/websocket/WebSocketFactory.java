/*
 * Static hub between the WebSocket endpoint callbacks and the per-channel handlers. Shared state
 * is the session-id-to-client map, a cache of handlers keyed by channel code, an online counter
 * and one heartbeat checker. online must run first for a session: it records the token as online,
 * caches the client, counts it, calls the channel handler and starts the heartbeat. onMessage and
 * onError then find that client by session id. offline, and the closed-session cleanup inside
 * message sending, both hold the class lock, so a client is removed and uncounted only once.
 */
package itez.plat.socket.websocket;

import itez.core.runtime.service.Ioc;
import itez.kit.EClass;
import itez.kit.ELog;
import itez.kit.EStr;
import itez.kit.log.ELogBase;
import itez.plat.socket.model.Channels;
import itez.plat.socket.model.Tokens;
import itez.plat.socket.service.ChannelsService;
import itez.plat.socket.service.TokensService;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.websocket.Session;

// 根据不同的 WebSocket Token 区分通道，使用不同的 Handler 处理业务
public class WebSocketFactory {

    private static ELogBase log = ELog.log(WebSocketFactory.class);

    /**
     * Session id to client. online fills it; offline, or a send that finds the session closed,
     * empties it.
     */
    static ConcurrentHashMap<String, SocketClient> clients;

    /**
     * Channel code to handler. getSocketService fills it lazily, and nothing shown removes
     * entries.
     */
    static ConcurrentHashMap<String, ISocketService> sers;

    static HeartCheck heartCheck;

    static TokensService tokenSer = Ioc.get(TokensService.class);

    static ChannelsService channSer = Ioc.get(ChannelsService.class);

    static {
        clients = new ConcurrentHashMap<String, SocketClient>();
        sers = new ConcurrentHashMap<String, ISocketService>();
        heartCheck = new HeartCheck();
    }

    /**
     * Read and changed only through the synchronized accessors below, which share the class lock
     * with offline.
     */
    private static int onlineCount = 0;

    public static final String DEF_CHANNEL = "DefaultChannel";

    /**
     * Returns the online count after this session has been added.
     */
    public static int online(Session session, Tokens token) {
        String sid = session.getId();
        tokenSer.online(token, sid); // 数据库记录用户在线情况
        SocketClient client = new SocketClient(token, session);
        addOnlineCount(); // 统计总在线数量
        addClientCache(client); // 添加本地缓存
        // The handler runs after the client is cached, so a sendMessage it makes to this session
        // id can find the client.
        ISocketService ser = getSocketService(token.getChannel());
        if (ser != null) {
            ser.online(token, client);
        }
        startHeartCheck();
        return getOnlineCount();
    }

    /**
     * Shares the class lock with the cleanup in the private sendMessage. If a send has already
     * dropped a closed session, the client lookup here is null and the count comes back unchanged,
     * so it is not decremented twice.
     */
    public synchronized static int offline(Session session, Tokens token) {
        String sid = session.getId();
        SocketClient client = getClient(sid);
        if (client == null) {
            return getOnlineCount();
        }
        tokenSer.offline(token); // 数据库记录用户离线情况
        ISocketService ser = getSocketService(token.getChannel());
        if (ser != null) {
            ser.offline(token, client);
        }
        removeClientCache(sid); // 剔除本地缓存
        subOnlineCount();
        return getOnlineCount();
    }

    public static void onMessage(Session session, Tokens token, String message) {
        String sid = session.getId();
        SocketClient client = getClient(sid);
        // Expects the client that online registered. The ping time is refreshed before parsing, so
        // it is refreshed even when the message turns out to be empty.
        client.updatePing();
        // The session id becomes the message's fromId, which a "*" reply later uses to find the
        // sender's channel.
        SocketMsg msg = SocketMsg.parse(sid, new String(message.getBytes(EStr.UTF_8), EStr.UTF_8));
        if (msg == null) {
            return; // 空消息
        }
        if (msg.isPingPong()) {
            // Both PING and PONG get a PONG addressed to the sender's session and are never passed
            // to the channel handler.
            SocketMsg pong = new SocketMsg(null, sid, "").setPong();
            sendMessage(pong); // 回复心跳
        } else {
            ISocketService ser = getSocketService(token.getChannel());
            if (ser != null) {
                ser.onMessage(client, msg);
            }
        }
    }

    public static void onError(Session session, Tokens token, Throwable error) {
        ISocketService ser = getSocketService(token.getChannel());
        if (ser != null) {
            ser.onError(token, getClient(session.getId()), error);
        }
    }

    /**
     * 向目标发送消息
     * @param msg 消息对象，toId 为 sid 时发送单机，为 * 时发送至发送者所在通道的全部
     */
    public static void sendMessage(SocketMsg msg) {
        // A "*" toId broadcasts through the token records, not the local cache. For example, with
        // fromId "s1" cached in channel "chat", every token that getTokenByChannel returns for
        // s1's domain and "chat" is sent the message by its sid, and sids missing from the cache
        // are only logged.
        String toId = msg.getToId();
        if (EStr.isEmpty(toId)) {
            log.error("未指定接收者");
        } else if (!toId.equals("*")) {
            sendMessage(toId, msg);
        } else {
            String fromId = msg.getFromId();
            if (EStr.isEmpty(fromId)) {
                log.error("未指定发送者");
                return;
            }
            SocketClient client = getClient(fromId);
            if (client == null) {
                log.error("发送者不存在：{}", fromId);
            } else {
                List<Tokens> tokens = tokenSer.getTokenByChannel(client.getDomain(), client.getChannel());
                tokens.forEach(t -> {
                    sendMessage(t.getSid(), msg);
                });
            }
        }
    }

    private static void sendMessage(String toId, SocketMsg msg) {
        SocketClient client = clients.get(toId);
        if (client == null) {
            log.error("接收者不存在：{}", toId);
        } else if (!client.isOpen()) {
            // A closed session found here is marked offline, uncached and uncounted.
            synchronized (WebSocketFactory.class) { // 与 offline 互斥，关闭中的会话可能已将其剔除
                // Checked again under the lock, because offline may have removed the client
                // between the earlier lookup and taking the lock.
                if (getClient(toId) != null) {
                    tokenSer.offline(client.getToken());
                    removeClientCache(toId); // 剔除本地缓存
                    subOnlineCount();
                }
            }
            log.error("接收者已掉线：{}", toId);
        } else {
            client.sendMessage(msg);
        }
    }

    /**
     * Looks in the cache first. DEF_CHANNEL then gets a SocketServiceDef. Any other code is looked
     * up in the channel table and its class is built by reflection. An empty class name, a missing
     * channel or an object that is not an ISocketService gives null, and such a result is not
     * cached, so the next call repeats the lookup.
     */
    private static ISocketService getSocketService(String channel) {
        if (EStr.isEmpty(channel)) {
            return null;
        }
        ISocketService ser = sers.get(channel);
        if (ser != null) {
            return ser;
        }
        if (channel.equals(DEF_CHANNEL)) {
            ser = new SocketServiceDef();
            sers.put(DEF_CHANNEL, ser);
            return ser;
        }
        Channels chann = channSer.findByCode(channel);
        if (chann == null) {
            return null;
        }
        String clazz = chann.getClazz();
        if (EStr.isEmpty(clazz)) {
            return null;
        }
        Object instance = EClass.newInstance(clazz);
        if (instance instanceof ISocketService) {
            ser = (ISocketService) instance;
            sers.put(channel, ser);
            return ser;
        }
        return null;
    }

    public static Tokens getToken(String tokenId) {
        if (EStr.isEmpty(tokenId)) {
            return null;
        }
        return tokenSer.getToken(tokenId);
    }

    /**
     * Synchronized so that several first connections arriving at once cannot all see the checker
     * as not runnable and each start it.
     */
    public synchronized static void startHeartCheck() {
        if (!heartCheck.isRunAble()) {
            heartCheck.setRunAble(true);
            heartCheck.start();
        }
    }

    public static SocketClient getClient(String sid) {
        if (EStr.isEmpty(sid)) {
            return null;
        }
        return clients.get(sid);
    }

    public static void addClientCache(SocketClient client) {
        clients.put(client.getSid(), client);
    }

    public static void removeClientCache(String sid) {
        if (EStr.isEmpty(sid)) {
            return;
        }
        clients.remove(sid);
    }

    public synchronized static int getOnlineCount() {
        return onlineCount;
    }

    static synchronized void addOnlineCount() {
        onlineCount++;
    }

    static synchronized void subOnlineCount() {
        onlineCount--;
    }

}
