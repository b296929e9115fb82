package itez.plat.socket.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/**
 * BaseTokens
 * <p>
 * Table: socket_tokens
 **/
@SuppressWarnings({"serial", "unchecked"})
public abstract class BaseTokens<M extends BaseTokens<M>> extends EModel<M> implements IBean {

    public M setId(String id) {
        set("id", id);
        return (M) this;
    }

    public String getId() {
        return getStr("id");
    }

    /**
     * 所在域
     * @param Domain domain
     */
    public M setDomain(String domain) {
        set("domain", domain);
        return (M) this;
    }

    /**
     * 所在域
     * @return String
     */
    public String getDomain() {
        return getStr("domain");
    }

    /**
     * 所在通道
     * @param Channel channel
     */
    public M setChannel(String channel) {
        set("channel", channel);
        return (M) this;
    }

    /**
     * 所在通道
     * @return String
     */
    public String getChannel() {
        return getStr("channel");
    }

    /**
     * 用户Id
     * @param Uid uid
     */
    public M setUid(String uid) {
        set("uid", uid);
        return (M) this;
    }

    /**
     * 用户Id
     * @return String
     */
    public String getUid() {
        return getStr("uid");
    }

    /**
     * 用户名
     * @param Uname uname
     */
    public M setUname(String uname) {
        set("uname", uname);
        return (M) this;
    }

    /**
     * 用户名
     * @return String
     */
    public String getUname() {
        return getStr("uname");
    }

    /**
     * 会话Id
     * @param Sid sid
     */
    public M setSid(String sid) {
        set("sid", sid);
        return (M) this;
    }

    /**
     * 会话Id
     * @return String
     */
    public String getSid() {
        return getStr("sid");
    }

    /**
     * 在线状态
     * @param State state
     */
    public M setState(Boolean state) {
        set("state", state);
        return (M) this;
    }

    /**
     * 在线状态
     * @return Boolean
     */
    public Boolean getState() {
        return get("state");
    }

    /**
     * 上线时间
     * @param OnDate onDate
     */
    public M setOnDate(Date onDate) {
        set("onDate", onDate);
        return (M) this;
    }

    /**
     * 上线时间
     * @return Date
     */
    public Date getOnDate() {
        return get("onDate");
    }

    /**
     * 掉线时间
     * @param OffDate offDate
     */
    public M setOffDate(Date offDate) {
        set("offDate", offDate);
        return (M) this;
    }

    /**
     * 掉线时间
     * @return Date
     */
    public Date getOffDate() {
        return get("offDate");
    }

    /**
     * 创建日期
     * @param Cdate cdate
     */
    public M setCdate(Date cdate) {
        set("cdate", cdate);
        return (M) this;
    }

    /**
     * 创建日期
     * @return Date
     */
    public Date getCdate() {
        return get("cdate");
    }

}
