/*
 * Holds the settings for one database connection, either set through setters or read from db.*
 * keys of a Prop file. The ActiveRecord config name defaults to "main" and the pool name falls
 * back to it, so a single unnamed database needs neither. Pool sizes stay null unless given, and
 * EDruidPlugin applies only the ones that are set.
 */
package itez.core.wrapper.dbo;

import com.jfinal.kit.Prop;

import itez.core.wrapper.dbo.dialect.EDialect;

/**
 * 数据库连接配置
 */
public class DbProp {

	// ActiveRecord 配置名称
	private String reName = "main";
	// 连接池名称，未设置时同 reName
	private String connName;
	private EDialect.DbType type;
	private String driverClass;
	private String jdbcUrl;
	private String userName;
	private String passWord;
	private Integer initialSize;
	private Integer minIdle;
	private Integer maxActive;

	public DbProp() {
	}

	/**
	 * 读取配置文件中 db.* 各项
	 */
	public DbProp(Prop prop) {
		String type = prop.get("db.type");
		// fromString trims and lower-cases, so " MySQL " becomes mysql. A name outside the enum
		// throws IllegalArgumentException, while a missing key leaves the type null.
		this.type = type == null ? null : EDialect.DbType.fromString(type);
		this.driverClass = prop.get("db.driverClass");
		this.jdbcUrl = prop.get("db.jdbcUrl");
		this.userName = prop.get("db.userName");
		this.passWord = prop.get("db.passWord");
		// A missing key leaves each of these sizes null.
		this.initialSize = prop.getInt("db.initialSize");
		this.minIdle = prop.getInt("db.minIdle");
		this.maxActive = prop.getInt("db.maxActive");
	}

	public String getReName() {
		return reName;
	}

	public void setReName(String reName) {
		this.reName = reName;
	}

	public String getConnName() {
		// The fallback is applied on read, so changing reName later also changes the pool name
		// unless connName was set.
		return connName == null ? reName : connName;
	}

	public void setConnName(String connName) {
		this.connName = connName;
	}

	public EDialect.DbType getType() {
		return type;
	}

	public void setType(EDialect.DbType type) {
		this.type = type;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public Integer getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(Integer initialSize) {
		this.initialSize = initialSize;
	}

	public Integer getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(Integer minIdle) {
		this.minIdle = minIdle;
	}

	public Integer getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(Integer maxActive) {
		this.maxActive = maxActive;
	}

}
