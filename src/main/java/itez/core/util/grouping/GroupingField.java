/*
 * Immutable description of one field used in grouping: its name, whether it is numeric or text,
 * its sort direction and a weight.
 */
package itez.core.util.grouping;

/**
 * 分组字段：字段名、类型、排序方式与权重（权重高的先参与排序）
 */
public class GroupingField {

	public static enum Type {
		/** 数值，统计总和与平均值 */
		NUMBER,
		/** 文本（枚举），统计每个值的次数 */
		TEXT
	}

	public static enum Order {
		ASC, DESC,
		/** 不参与排序 */
		NONE
	}

	private String name;
	private Type type;
	private Order order;
	private Integer weight;

	/**
	 * Values are stored as given without null checks, so order and weight may be null.
	 */
	public GroupingField(String name, Type type, Order order, Integer weight) {
		this.name = name;
		this.type = type;
		this.order = order;
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public Order getOrder() {
		return order;
	}

	public Integer getWeight() {
		return weight;
	}
}
