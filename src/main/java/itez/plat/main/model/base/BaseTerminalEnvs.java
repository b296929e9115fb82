/*
 * Stores an id and eight string attributes in the storage inherited from EModel: javaHome, dbHome,
 * webRoot, dbBakRoot, logRootJWinner and three numbered tomcatHome keys. Setters return this cast
 * to M for chaining, and getters read back the same literal keys, with no checks on the stored
 * strings.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseTerminalEnvs<M extends BaseTerminalEnvs<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M)this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setJavaHome(java.lang.String javaHome) {
		set("javaHome", javaHome);
		return (M)this;
	}
	
	public java.lang.String getJavaHome() {
		return getStr("javaHome");
	}

	public M setDbHome(java.lang.String dbHome) {
		set("dbHome", dbHome);
		return (M)this;
	}
	
	public java.lang.String getDbHome() {
		return getStr("dbHome");
	}

	public M setWebRoot(java.lang.String webRoot) {
		set("webRoot", webRoot);
		return (M)this;
	}
	
	public java.lang.String getWebRoot() {
		return getStr("webRoot");
	}

	public M setDbBakRoot(java.lang.String dbBakRoot) {
		set("dbBakRoot", dbBakRoot);
		return (M)this;
	}
	
	public java.lang.String getDbBakRoot() {
		return getStr("dbBakRoot");
	}

	public M setLogRootJWinner(java.lang.String logRootJWinner) {
		set("logRootJWinner", logRootJWinner);
		return (M)this;
	}
	
	public java.lang.String getLogRootJWinner() {
		return getStr("logRootJWinner");
	}

	/**
	 * The three tomcatHome attributes are separate keys with the suffixes 1 to 3, and there is no
	 * indexed access, so a fourth would need its own key and accessor pair.
	 */
	public M setTomcatHome1(java.lang.String tomcatHome1) {
		set("tomcatHome1", tomcatHome1);
		return (M)this;
	}
	
	public java.lang.String getTomcatHome1() {
		return getStr("tomcatHome1");
	}

	public M setTomcatHome2(java.lang.String tomcatHome2) {
		set("tomcatHome2", tomcatHome2);
		return (M)this;
	}
	
	public java.lang.String getTomcatHome2() {
		return getStr("tomcatHome2");
	}

	public M setTomcatHome3(java.lang.String tomcatHome3) {
		set("tomcatHome3", tomcatHome3);
		return (M)this;
	}
	
	public java.lang.String getTomcatHome3() {
		return getStr("tomcatHome3");
	}

}
