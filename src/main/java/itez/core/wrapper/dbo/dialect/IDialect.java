/*
 * Builds select statements from a table, a column list, nested conditions, grouping, ordering and
 * a row limit. Each condition value is left as a ? for the caller to bind.
 */
package itez.core.wrapper.dbo.dialect;

import itez.core.wrapper.dbo.model.Querys;

/**
 * EModel 生成查询语句所用的方言，? 参数顺序同 Querys.getArgs()
 */
public interface IDialect {

	/**
	 * 生成查询语句，columns 为空时查询全部列，limit 为空时不限条数
	 */
	public default String genQuery(String table, String columns, Querys qs, String groupBy, String orderBy, Object limit) {
		String sql = genPageSelect(columns) + " " + genPageQuery(table, qs, groupBy, orderBy);
		// The default limit syntax appends a limit clause. For example, table t, no conditions and
		// limit 5 give "select * from t limit 5".
		return limit == null ? sql : sql + " limit " + limit;
	}

	/** 分页查询的 select 部分 */
	public default String genPageSelect(String columns) {
		return "select " + (columns == null || columns.trim().isEmpty() ? "*" : columns);
	}

	/** 分页查询的 from ... where ... group by ... order by 部分 */
	public default String genPageQuery(String table, Querys qs, String groupBy, String orderBy) {
		StringBuilder sb = new StringBuilder("from ").append(table);
		String where = qs == null ? "" : qs.getSql();
		// A null or empty condition group adds no where clause, and blank groupBy or orderBy add
		// nothing either.
		if (!where.isEmpty())
			sb.append(" where ").append(where);
		if (groupBy != null && !groupBy.trim().isEmpty())
			sb.append(" group by ").append(groupBy);
		if (orderBy != null && !orderBy.trim().isEmpty())
			sb.append(" order by ").append(orderBy);
		return sb.toString();
	}

}
