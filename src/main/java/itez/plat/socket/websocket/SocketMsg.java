/*
 * A chat message held as a map with the keys fromId, toId, type, content and event, and written
 * out as JSON by toString. Incoming text goes through parse: its JSON fields are copied in, the
 * type defaults to TEXT, and a given sender id replaces any fromId found in the text. Outgoing
 * messages use the public constructor and can then be tagged with an event. Heartbeat frames are
 * told apart through isPingPong, which reads the event name back as an enum.
 */
package itez.plat.socket.websocket;

import itez.kit.EJson;
import itez.kit.EStr;
import itez.kit.restful.EMap;

public class SocketMsg extends EMap {

    private static final long serialVersionUID = -3920488917539094115L;

    private static final String ATTR_FROM = "fromId";

    private static final String ATTR_TO = "toId";

    private static final String ATTR_TYPE = "type";

    private static final String ATTR_CONT = "content";

    private static final String ATTR_EVENT = "event";

    private enum TYPES {
        TEXT, IMAGE, FILE;
    }

    @SuppressWarnings("unused")
    private enum EVENT {
        ONLINE, OFFLINE, PING, PONG;
    }

    /**
     * Empty text gives null rather than an empty message, so callers such as
     * WebSocketFactory.onMessage can stop early.
     */
    public static SocketMsg parse(String fromId, String message) {
        if (EStr.isEmpty(message)) {
            return null;
        }
        return new SocketMsg(fromId, message);
    }

    /**
     * Raw text as received; only the parsing constructor sets it, so it stays null for messages
     * built with the public constructor.
     */
    String message = null;

    private SocketMsg(String fromId, String message) {
        if (EStr.isEmpty(message)) {
            return;
        }
        this.message = message;
        EMap data = EJson.parse(message, EMap.class);
        // If the JSON parse gives null, the map keeps only the defaults set below.
        if (data != null) {
            this.set(data);
        }
        // A missing or empty type becomes TEXT, so getType always has a value after parsing.
        if (EStr.isEmpty((Object) this.get(ATTR_TYPE))) {
            this.set(ATTR_TYPE, TYPES.TEXT.name());
        }
        // The caller's id is written after the JSON has been copied in, so the sender field shows
        // the session that sent the frame rather than whatever the text claimed.
        if (EStr.notEmpty(fromId)) {
            this.set(ATTR_FROM, fromId);
        }
    }

    public SocketMsg(String fromId, String toId, String content) {
        this.set(ATTR_FROM, fromId);
        this.set(ATTR_TO, toId);
        this.set(ATTR_TYPE, TYPES.TEXT.name());
        this.set(ATTR_CONT, content);
    }

    @Override
    public String toString() {
        return EJson.toJson(this);
    }

    /**
     * Only PING and PONG count; a missing or unknown event gives false.
     */
    public boolean isPingPong() {
        EVENT evt = this.getEventEnum();
        if (evt == null) {
            return false;
        }
        return evt == EVENT.PING || evt == EVENT.PONG;
    }

    @SuppressWarnings("unchecked")
    public SocketMsg setOnline() {
        this.set(ATTR_EVENT, EVENT.ONLINE.name());
        return this;
    }

    @SuppressWarnings("unchecked")
    public SocketMsg setOffline() {
        this.set(ATTR_EVENT, EVENT.OFFLINE.name());
        return this;
    }

    @SuppressWarnings("unchecked")
    public SocketMsg setPing() {
        this.set(ATTR_EVENT, EVENT.PING.name());
        return this;
    }

    @SuppressWarnings("unchecked")
    public SocketMsg setPong() {
        this.set(ATTR_EVENT, EVENT.PONG.name());
        return this;
    }

    @SuppressWarnings("unchecked")
    public SocketMsg setEvent(EVENT evt) {
        this.set(ATTR_EVENT, evt);
        return this;
    }

    /**
     * Gives null for an absent or unrecognized name. Because the enum lookup is case-sensitive,
     * "event":"ping" does not match PING, so valueOf throws and the method returns null.
     */
    public EVENT getEventEnum() {
        String event = this.getStr(ATTR_EVENT);
        if (EStr.isEmpty(event)) {
            return null;
        }
        try {
            return EVENT.valueOf(event);
        } catch (IllegalArgumentException e) {
            return null; // 未知的事件
        }
    }

    public String getFromId() {
        return this.getStr(ATTR_FROM);
    }

    public String getToId() {
        return this.getStr(ATTR_TO);
    }

    public String getType() {
        return this.getStr(ATTR_TYPE);
    }

    public String getContent() {
        return this.getStr(ATTR_CONT);
    }

    public String getMessage() {
        return this.message;
    }

}
