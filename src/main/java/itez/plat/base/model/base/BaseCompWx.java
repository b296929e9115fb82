/*
 * Generated accessor base for CompWx, with fluent setters and typed getters for id, compId,
 * configType, appId, appSecret, token, an Integer encryptMessage and encodingAesKey. Attributes
 * are stored and read by name, so each name must match its column.
 */
package itez.plat.base.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseCompWx<M extends BaseCompWx<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		// The cast to M is unchecked and relies on subclasses binding M to their own type, as
		// CompWx does.
		return (M) this;
	}

	public String getId() {
		return getStr("id");
	}

	public M setCompId(String compId) {
		set("compId", compId);
		return (M) this;
	}

	public String getCompId() {
		return getStr("compId");
	}

	public M setConfigType(String configType) {
		set("configType", configType);
		return (M) this;
	}

	public String getConfigType() {
		return getStr("configType");
	}

	public M setAppId(String appId) {
		set("appId", appId);
		return (M) this;
	}

	public String getAppId() {
		return getStr("appId");
	}

	public M setAppSecret(String appSecret) {
		set("appSecret", appSecret);
		return (M) this;
	}

	public String getAppSecret() {
		return getStr("appSecret");
	}

	public M setToken(String token) {
		set("token", token);
		return (M) this;
	}

	public String getToken() {
		return getStr("token");
	}

	public M setEncryptMessage(Integer encryptMessage) {
		set("encryptMessage", encryptMessage);
		return (M) this;
	}

	/**
	 * Returns null when the attribute is unset, so unboxing the result straight to int can throw
	 * NullPointerException.
	 */
	public Integer getEncryptMessage() {
		return getInt("encryptMessage");
	}

	public M setEncodingAesKey(String encodingAesKey) {
		set("encodingAesKey", encodingAesKey);
		return (M) this;
	}

	public String getEncodingAesKey() {
		return getStr("encodingAesKey");
	}

}
