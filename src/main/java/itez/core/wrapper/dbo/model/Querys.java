/*
 * Combines Query items and nested Querys under one joiner. The condition text and the value list
 * are built by walking the items in the same order, so each ? lines up with its value.
 */
package itez.core.wrapper.dbo.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询条件组（and / or），可嵌套；生成带 ? 的条件语句，参数顺序同 getArgs()
 */
public class Querys {

	private final String join;
	// Query 或 Querys
	private final List<Object> items = new ArrayList<>();

	private Querys(String join, Object[] items) {
		this.join = join;
		// Arrays.asList is copied into a growable list, so add can append items later.
		this.items.addAll(Arrays.asList(items));
	}

	public static Querys and() {
		return new Querys(" and ", new Object[0]);
	}

	public static Querys and(Query... qs) {
		return new Querys(" and ", qs);
	}

	public static Querys and(Querys... qs) {
		return new Querys(" and ", qs);
	}

	public static Querys or() {
		return new Querys(" or ", new Object[0]);
	}

	public static Querys or(Query... qs) {
		return new Querys(" or ", qs);
	}

	public static Querys or(Querys... qs) {
		return new Querys(" or ", qs);
	}

	public Querys add(Query q) {
		items.add(q);
		return this;
	}

	public Querys add(Querys qs) {
		items.add(qs);
		return this;
	}

	/**
	 * 条件语句（不含 where），空组为空串，嵌套组加括号
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			String sql = item instanceof Query ? ((Query) item).getSql() : ((Querys) item).getSql();
			// Empty nested groups are skipped, so no stray joiner or empty parentheses appear.
			if (sql.isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append(join);
			// Example: and(eq("a",1), or(eq("b",2), eq("c",3))) gives "`a` = ? and (`b` = ? or `c`
			// = ?)" with values [1, 2, 3].
			sb.append(item instanceof Query ? sql : "(" + sql + ")");
		}
		return sb.toString();
	}

	public Object[] getArgs() {
		List<Object> args = new ArrayList<>();
		for (Object item : items) {
			if (item instanceof Query)
				args.addAll(Arrays.asList(((Query) item).getArgs()));
			else
				args.addAll(Arrays.asList(((Querys) item).getArgs()));
		}
		return args.toArray();
	}

}
