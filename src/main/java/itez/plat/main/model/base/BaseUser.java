/*
 * Typed, chainable accessors over the columns of a user record. Each setter stores its argument
 * under a fixed camel-case key with the inherited set and returns the record cast to M. Each
 * getter reads the same key back through getStr, getInt or get, with a cast for dates. No value is
 * checked, converted or derived here, and a setter and its getter pair up only by sharing a key
 * string, so both must spell it the same.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_user; roleIds is a comma list of role codes, level 1 a tenant admin and 2 a
 * super admin.
 */
public abstract class BaseUser<M extends BaseUser<M>> extends EModel<M> implements IBean {

	/**
	 * The (M) cast is unchecked. It yields the right type as long as a subclass passes itself as
	 * M, which is what lets calls such as setId(a).setDomain(b) chain on the subclass.
	 */
	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setDomain(java.lang.String domain) {
		set("domain", domain);
		return (M) this;
	}
	
	public java.lang.String getDomain() {
		return getStr("domain");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setIdNum(java.lang.String idNum) {
		set("idNum", idNum);
		return (M) this;
	}
	
	public java.lang.String getIdNum() {
		return getStr("idNum");
	}

	public M setNum(java.lang.String num) {
		set("num", num);
		return (M) this;
	}
	
	public java.lang.String getNum() {
		return getStr("num");
	}

	public M setPhone(java.lang.String phone) {
		set("phone", phone);
		return (M) this;
	}
	
	public java.lang.String getPhone() {
		return getStr("phone");
	}

	public M setEmail(java.lang.String email) {
		set("email", email);
		return (M) this;
	}
	
	public java.lang.String getEmail() {
		return getStr("email");
	}

	public M setHeader(java.lang.String header) {
		set("header", header);
		return (M) this;
	}
	
	public java.lang.String getHeader() {
		return getStr("header");
	}

	public M setSex(java.lang.String sex) {
		set("sex", sex);
		return (M) this;
	}
	
	public java.lang.String getSex() {
		return getStr("sex");
	}

	public M setBirthday(java.util.Date birthday) {
		set("birthday", birthday);
		return (M) this;
	}
	
	public java.util.Date getBirthday() {
		// java.sql.Date and java.sql.Timestamp both extend java.util.Date, so date values read
		// through JDBC pass this cast; any other object stored under the key throws
		// ClassCastException here.
		return (java.util.Date) get("birthday");
	}

	public M setLoginName(java.lang.String loginName) {
		set("loginName", loginName);
		return (M) this;
	}
	
	public java.lang.String getLoginName() {
		return getStr("loginName");
	}

	/**
	 * Stores the string exactly as passed; nothing in this class combines it with the salt field.
	 */
	public M setLoginPass(java.lang.String loginPass) {
		set("loginPass", loginPass);
		return (M) this;
	}
	
	public java.lang.String getLoginPass() {
		return getStr("loginPass");
	}

	public M setSalt(java.lang.String salt) {
		set("salt", salt);
		return (M) this;
	}
	
	public java.lang.String getSalt() {
		return getStr("salt");
	}

	/**
	 * The parameter is a boxed Integer, so null can be stored; check for null before unboxing what
	 * getLevel returns.
	 */
	public M setLevel(java.lang.Integer level) {
		set("level", level);
		return (M) this;
	}
	
	public java.lang.Integer getLevel() {
		return getInt("level");
	}

	public M setType(java.lang.String type) {
		set("type", type);
		return (M) this;
	}
	
	public java.lang.String getType() {
		return getStr("type");
	}

	public M setRegType(java.lang.String regType) {
		set("regType", regType);
		return (M) this;
	}
	
	public java.lang.String getRegType() {
		return getStr("regType");
	}

	public M setMember(java.lang.Integer member) {
		set("member", member);
		return (M) this;
	}
	
	public java.lang.Integer getMember() {
		return getInt("member");
	}

	public M setDeptId(java.lang.String deptId) {
		set("deptId", deptId);
		return (M) this;
	}
	
	public java.lang.String getDeptId() {
		return getStr("deptId");
	}

	public M setDeptMgrId(java.lang.String deptMgrId) {
		set("deptMgrId", deptMgrId);
		return (M) this;
	}
	
	public java.lang.String getDeptMgrId() {
		return getStr("deptMgrId");
	}

	public M setDeptMgrCaption(java.lang.String deptMgrCaption) {
		set("deptMgrCaption", deptMgrCaption);
		return (M) this;
	}
	
	public java.lang.String getDeptMgrCaption() {
		return getStr("deptMgrCaption");
	}

	public M setRoleIds(java.lang.String roleIds) {
		set("roleIds", roleIds);
		return (M) this;
	}
	
	public java.lang.String getRoleIds() {
		return getStr("roleIds");
	}

	public M setModuleIds(java.lang.String moduleIds) {
		set("moduleIds", moduleIds);
		return (M) this;
	}
	
	public java.lang.String getModuleIds() {
		return getStr("moduleIds");
	}

	public M setPostId(java.lang.String postId) {
		set("postId", postId);
		return (M) this;
	}
	
	public java.lang.String getPostId() {
		return getStr("postId");
	}

	public M setCoef(java.math.BigDecimal coef) {
		set("coef", coef);
		return (M) this;
	}
	
	public java.math.BigDecimal getCoef() {
		// There is no explicit cast: the generic get infers BigDecimal from the return type, and
		// the cast the compiler inserts throws ClassCastException if the stored number is another
		// type, such as Double.
		return get("coef");
	}

	public M setLocked(java.lang.Boolean locked) {
		set("locked", locked);
		return (M) this;
	}
	
	public java.lang.Boolean getLocked() {
		// Same inferred cast as getCoef, here to Boolean; a stored non-Boolean value fails on
		// return.
		return get("locked");
	}

	public M setLockTime(java.util.Date lockTime) {
		set("lockTime", lockTime);
		return (M) this;
	}
	
	public java.util.Date getLockTime() {
		return (java.util.Date) get("lockTime");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public java.util.Date getCdate() {
		return (java.util.Date) get("cdate");
	}

	public M setMdate(java.util.Date mdate) {
		set("mdate", mdate);
		return (M) this;
	}
	
	public java.util.Date getMdate() {
		return (java.util.Date) get("mdate");
	}

	public M setRdate(java.util.Date rdate) {
		set("rdate", rdate);
		return (M) this;
	}
	
	public java.util.Date getRdate() {
		return (java.util.Date) get("rdate");
	}

}
