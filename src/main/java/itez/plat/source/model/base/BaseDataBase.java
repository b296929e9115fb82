/*
 * Typed accessors for a database-connection record. Each setter stores a value under a fixed
 * camelCase attribute key through the inherited set and returns the object cast to M, so calls
 * chain; each getter reads the same key back through getStr, getInt or a direct cast. The fields
 * cover driver, URL, credentials and pool sizes, two Boolean switches, owner ids and names, three
 * Date stamps and an Integer enabled flag. Nothing is held here beyond the inherited attribute
 * storage, and the accessors need no call order.
 */
package itez.plat.source.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/**
 * The unchecked warning comes from every (M)this cast below; the recursive bound on M keeps those
 * casts sound as long as each subclass passes itself as M.
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public abstract class BaseDataBase<M extends BaseDataBase<M>> extends EModel<M> implements IBean {

    /** 全局唯一键 */
    public M setId(String id) {
        set("id", id);
        // Sound because M is the concrete subclass, e.g. DataBase extends BaseDataBase<DataBase>,
        // so setId("a").setCode("b") yields a DataBase at each step.
        return (M)this;
    }

    /** 全局唯一键 */
    public String getId() {
        // Reads the same "id" key the setter wrote; renaming the key means changing both methods
        // together.
        return getStr("id");
    }

    /** 识别码 */
    public M setCode(String code) {
        set("code", code);
        return (M)this;
    }

    /** 识别码 */
    public String getCode() {
        return getStr("code");
    }

    /** 标题 */
    public M setCaption(String caption) {
        set("caption", caption);
        return (M)this;
    }

    /** 标题 */
    public String getCaption() {
        return getStr("caption");
    }

    /** 摘要 */
    public M setSummary(String summary) {
        set("summary", summary);
        return (M)this;
    }

    /** 摘要 */
    public String getSummary() {
        return getStr("summary");
    }

    /** 数据库类型 */
    public M setDbType(String dbType) {
        set("dbType", dbType);
        return (M)this;
    }

    /** 数据库类型 */
    public String getDbType() {
        return getStr("dbType");
    }

    /** 数据库驱动类 */
    public M setDbDriverClass(String dbDriverClass) {
        set("dbDriverClass", dbDriverClass);
        return (M)this;
    }

    /** 数据库驱动类 */
    public String getDbDriverClass() {
        return getStr("dbDriverClass");
    }

    /** 数据库连接地址 */
    public M setDbUrl(String dbUrl) {
        set("dbUrl", dbUrl);
        return (M)this;
    }

    /** 数据库连接地址 */
    public String getDbUrl() {
        return getStr("dbUrl");
    }

    /** 数据库登录名 */
    public M setDbUserName(String dbUserName) {
        set("dbUserName", dbUserName);
        return (M)this;
    }

    /** 数据库登录名 */
    public String getDbUserName() {
        return getStr("dbUserName");
    }

    /** 数据库登录密码 */
    public M setDbPassWord(String dbPassWord) {
        set("dbPassWord", dbPassWord);
        return (M)this;
    }

    /** 数据库登录密码 */
    public String getDbPassWord() {
        return getStr("dbPassWord");
    }

    /** 池化大小 */
    public M setDbInitialSize(Integer dbInitialSize) {
        set("dbInitialSize", dbInitialSize);
        // Stored as an Integer object rather than int, so an unset size stays null instead of
        // becoming 0.
        return (M)this;
    }

    /** 池化大小 */
    public Integer getDbInitialSize() {
        // Returns Integer, not int; unboxing a null result into int throws NullPointerException,
        // so check before arithmetic.
        return getInt("dbInitialSize");
    }

    /** 最小池 */
    public M setDbMinIdle(Integer dbMinIdle) {
        set("dbMinIdle", dbMinIdle);
        return (M)this;
    }

    /** 最小池 */
    public Integer getDbMinIdle() {
        return getInt("dbMinIdle");
    }

    /** 最大池 */
    public M setDbMaxActive(Integer dbMaxActive) {
        set("dbMaxActive", dbMaxActive);
        return (M)this;
    }

    /** 最大池 */
    public Integer getDbMaxActive() {
        return getInt("dbMaxActive");
    }

    /** 自运行 */
    public M setAutoRun(Boolean autoRun) {
        set("autoRun", autoRun);
        return (M)this;
    }

    /** 自运行 */
    public Boolean getAutoRun() {
        // The cast does no conversion: a stored null comes back as null, and a stored value that
        // is not a Boolean makes the cast throw ClassCastException.
        return (Boolean)get("autoRun");
    }

    /** 创建数据表 */
    public M setAllowCreateTable(Boolean allowCreateTable) {
        set("allowCreateTable", allowCreateTable);
        return (M)this;
    }

    /** 创建数据表 */
    public Boolean getAllowCreateTable() {
        return (Boolean)get("allowCreateTable");
    }

    /** 访问限制 */
    public M setAccessLevel(String accessLevel) {
        set("accessLevel", accessLevel);
        return (M)this;
    }

    /** 访问限制 */
    public String getAccessLevel() {
        return getStr("accessLevel");
    }

    /** 所有公司标识 */
    public M setOwnerCompId(String ownerCompId) {
        set("ownerCompId", ownerCompId);
        return (M)this;
    }

    /** 所有公司标识 */
    public String getOwnerCompId() {
        // Each owner id has a separate name field beside it; nothing here keeps an id and its name
        // in step, so callers set both.
        return getStr("ownerCompId");
    }

    /** 所有公司名称 */
    public M setOwnerCompName(String ownerCompName) {
        set("ownerCompName", ownerCompName);
        return (M)this;
    }

    /** 所有公司名称 */
    public String getOwnerCompName() {
        return getStr("ownerCompName");
    }

    /** 所有部门标识 */
    public M setOwnerDeptId(String ownerDeptId) {
        set("ownerDeptId", ownerDeptId);
        return (M)this;
    }

    /** 所有部门标识 */
    public String getOwnerDeptId() {
        return getStr("ownerDeptId");
    }

    /** 所有部门名称 */
    public M setOwnerDeptName(String ownerDeptName) {
        set("ownerDeptName", ownerDeptName);
        return (M)this;
    }

    /** 所有部门名称 */
    public String getOwnerDeptName() {
        return getStr("ownerDeptName");
    }

    /** 所有岗位标识 */
    public M setOwnerVertId(String ownerVertId) {
        set("ownerVertId", ownerVertId);
        return (M)this;
    }

    /** 所有岗位标识 */
    public String getOwnerVertId() {
        return getStr("ownerVertId");
    }

    /** 所有岗位名称 */
    public M setOwnerVertName(String ownerVertName) {
        set("ownerVertName", ownerVertName);
        return (M)this;
    }

    /** 所有岗位名称 */
    public String getOwnerVertName() {
        return getStr("ownerVertName");
    }

    /** 所有人标识 */
    public M setOwnerUserId(String ownerUserId) {
        set("ownerUserId", ownerUserId);
        return (M)this;
    }

    /** 所有人标识 */
    public String getOwnerUserId() {
        return getStr("ownerUserId");
    }

    /** 所有人名称 */
    public M setOwnerUserName(String ownerUserName) {
        set("ownerUserName", ownerUserName);
        return (M)this;
    }

    /** 所有人名称 */
    public String getOwnerUserName() {
        return getStr("ownerUserName");
    }

    /** 创建日期 */
    public M setCdate(Date cdate) {
        set("cdate", cdate);
        return (M)this;
    }

    /** 创建日期 */
    public Date getCdate() {
        // Read by direct cast, so the stored value must already be a java.util.Date or a subclass
        // of it; null passes through.
        return (Date)get("cdate");
    }

    /** 最后更新 */
    public M setMdate(Date mdate) {
        set("mdate", mdate);
        return (M)this;
    }

    /** 最后更新 */
    public Date getMdate() {
        return (Date)get("mdate");
    }

    /** 最后读取 */
    public M setRdate(Date rdate) {
        set("rdate", rdate);
        return (M)this;
    }

    /** 最后读取 */
    public Date getRdate() {
        return (Date)get("rdate");
    }

    /** 启用 */
    public M setUsed(Integer used) {
        set("used", used);
        // The enabled state is an Integer here, unlike the Boolean autoRun and allowCreateTable,
        // so callers compare numbers rather than true and false.
        return (M)this;
    }

    /** 启用 */
    public Integer getUsed() {
        // Compare with equals, or unbox after a null check; == on two Integer objects compares
        // references outside the small cached range.
        return getInt("used");
    }

}
