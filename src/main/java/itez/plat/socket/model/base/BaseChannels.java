/*
 * Typed accessors for the id, code and clazz columns of socket_channels. Each setter stores the
 * column value and returns the concrete model type M, so calls can be chained.
 */
package itez.plat.socket.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for socket_channels.
 */
public abstract class BaseChannels<M extends BaseChannels<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		// The unchecked cast holds because M is bound to the subclass itself.
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setCode(java.lang.String code) {
		set("code", code);
		return (M) this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setClazz(java.lang.String clazz) {
		set("clazz", clazz);
		return (M) this;
	}
	
	public java.lang.String getClazz() {
		return getStr("clazz");
	}

}
