/*
 * Builds one SQL condition fragment and its bound values through static factories. Instances are
 * immutable and are read by Querys through package-private getters.
 */
package itez.core.wrapper.dbo.model;

/**
 * 单个查询条件，值以 ? 参数传入（in 除外，其值为 SQL IN 列表文本）
 */
public class Query {

	private final String sql;
	private final Object[] args;

	private Query(String sql, Object... args) {
		this.sql = sql;
		this.args = args;
	}

	/** 单个列名加反引号，避免与保留字（如 key、index）冲突 */
	private static String q(String col) {
		// A bare word such as user_name becomes `user_name`; anything else, such as t.name or an
		// expression, is left as written.
		return col.matches("\\w+") ? "`" + col + "`" : col;
	}

	/** 等于，值为 null 时即 is null */
	public static Query eq(String col, Object value) {
		// With a null value the condition has no ? and carries no values.
		return value == null ? nu(col) : new Query(q(col) + " = ?", value);
	}

	/** 不等于，值为 null 时即 is not null */
	public static Query ne(String col, Object value) {
		return value == null ? nn(col) : new Query(q(col) + " <> ?", value);
	}

	public static Query lt(String col, Object value) {
		return new Query(q(col) + " < ?", value);
	}

	public static Query gt(String col, Object value) {
		return new Query(q(col) + " > ?", value);
	}

	public static Query le(String col, Object value) {
		return new Query(q(col) + " <= ?", value);
	}

	/** 模糊匹配，通配符由调用方给出 */
	public static Query like(String col, String pattern) {
		return new Query(q(col) + " like ?", pattern);
	}

	/** 包含于，sqlIn 为 EStr.ids2sqlIn/ida2sqlIn 生成的列表 */
	public static Query in(String col, Object sqlIn) {
		// The list text goes directly into the SQL, so this condition has no ? and an empty
		// argument array.
		return new Query(q(col) + " in (" + sqlIn + ")");
	}

	public static Query nu(String col) {
		return new Query(q(col) + " is null");
	}

	public static Query nn(String col) {
		return new Query(q(col) + " is not null");
	}

	String getSql() {
		return sql;
	}

	Object[] getArgs() {
		return args;
	}

}
