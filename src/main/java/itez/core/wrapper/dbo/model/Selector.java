/*
 * Mutable holder for a custom query's conditions, grouping, ordering, column list and limit.
 * Setters return this so calls can be chained, and every field except the conditions starts as
 * null.
 */
package itez.core.wrapper.dbo.model;

/**
 * 自定义查询：条件、分组、排序、查询列（null 为全部）与条数
 */
public class Selector {

	private Querys querys;
	private String orderBy;
	private String groupBy;
	private String[] columns;
	private Object limit;

	public Selector(Querys querys) {
		this.querys = querys;
	}

	public Querys getQuerys() {
		return querys;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public Selector setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public Selector setGroupBy(String groupBy) {
		this.groupBy = groupBy;
		return this;
	}

	public String[] getColumns() {
		return columns;
	}

	/**
	 * The varargs array is stored as given, so a call with no arguments sets an empty array rather
	 * than null.
	 */
	public Selector setColumns(String... columns) {
		this.columns = columns;
		return this;
	}

	public Object getLimit() {
		return limit;
	}

	public Selector setLimit(Object limit) {
		this.limit = limit;
		return this;
	}

}
