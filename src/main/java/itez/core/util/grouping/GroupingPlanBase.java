/*
 * Splits a list of records into groups balanced on chosen fields and rates how uneven the result
 * is. A caller sets the records with setData, registers fields with putField, then calls a
 * subclass's groupingDo, which sorts the records by field weight and deals them into GroupingItem
 * groups; each group reports every record value back through addFieldEnumStis. groupingStis then
 * turns those global tallies into per-group averages and has each group compute its gaps. Only
 * after that do getFieldDiff, getGroupDiff and getDiff have rates to sum.
 */
package itez.core.util.grouping;

import com.beust.jcommander.internal.Lists;
import com.beust.jcommander.internal.Maps;
import com.beust.jcommander.internal.Sets;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;

import itez.kit.ENum;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 数据分组对象，展示和设置分组字段，执行数据分组，计算分组统计信息
 */
public abstract class GroupingPlanBase {
    /** 需要进行分组的数据 */
    protected List<Record> data = Lists.newArrayList();
    /**
     * Set only by setData, so records must be supplied through it for the averages to see the
     * right total.
     */
    protected Integer totalCount = 0;
    /**
     * Null until calcEnumAvg runs; it is records per group, e.g. 10 records over 3 groups gives
     * about 3.33.
     */
    protected Double avgCount;

    /** 需要排序分组的字段 */
    protected Map<String, GroupingField> fields = Maps.newHashMap();
    /** 数量偏差的权重 */
    protected Integer countWeight;
    /** 分组完成后的数据结构 */
    protected List<GroupingItem> groups = Lists.newArrayList();
    /** 所有的字段名 */
    protected Set<String> fieldNames;
    /** 所有的字段名，按权重排序 */
    protected List<GroupingField> fieldsSort;

    /** 所有字段枚举值统计 {field: {val: 100, val2: 200}} */
    private Map<String, Kv> fieldEnumStis;
    /** 全局枚举值平均次数统计 : {field: {val: 20}} */
    private Map<String, Kv> fieldEnumAvg;

    public GroupingPlanBase() {
        this.countWeight = 1;
        this.fieldNames = Sets.newHashSet();
        this.fieldsSort = Lists.newArrayList();

        this.fieldEnumStis = Maps.newHashMap();
        this.fieldEnumAvg = Maps.newHashMap();
    }

    public List<Record> getData() {
        return data;
    }

    /**
     * Also fixes totalCount, which calcEnumAvg and GroupingPlanByGroupSize rely on.
     */
    public void setData(List<Record> data) {
        this.data = data;
        this.totalCount = data.size();
    }

    /**
     * Adding a field under an existing name replaces its settings and resets its tallies; the name
     * set keeps a single entry.
     */
    public GroupingPlanBase putField(GroupingField field) {
        fields.put(field.getName(), field);

        // 初始化枚举统计
        fieldEnumStis.put(field.getName(), Kv.create());
        fieldEnumAvg.put(field.getName(), Kv.create());

        fieldNames.add(field.getName());
        return this;
    }

    public GroupingPlanBase createGroup() {
        // The index is the list size before adding, so group indexes match list positions, which
        // getGroupFieldDiff and getGroupDiff rely on.
        GroupingItem group = new GroupingItem(this, groups.size());
        groups.add(group);
        return this;
    }

    public Map<String, GroupingField> getFields() {
        return fields;
    }

    /**
     * Called by groups for non-number fields; counts each value over all groups, and a null value
     * gets its own counter.
     */
    public void addFieldEnumStis(String field, String enumv) {
        Kv enums = fieldEnumStis.get(field);
        if (enums.get(enumv) == null) {
            enums.set(enumv, 0);
        }
        enums.set(enumv, enums.getInt(enumv) + 1);
    }

    /**
     * Called by groups for number fields; keeps one running "sum" over every record of every
     * group.
     */
    public void addFieldEnumStis(String field, Double fieldValue) {
        Kv enums = fieldEnumStis.get(field);
        if (enums.get("sum") == null) {
            enums.set("sum", 0D);
        }
        Double v = enums.getAs("sum");
        enums.set("sum", ENum.add(v, fieldValue));
    }

    /**
     * Negating compareTo puts the highest weight first; fields of equal weight keep the iteration
     * order of the name set.
     */
    private void sortFieldByWeight() {
        for (String fieldName : fieldNames) {
            fieldsSort.add(fields.get(fieldName));
        }
        fieldsSort = fieldsSort.stream().sorted((a, b) ->
            -a.getWeight().compareTo(b.getWeight())
        ).collect(Collectors.toList());
    }

    /** 按字段权重对数据进行排序，方便后续分组 */
    protected void sortData() {
        sortFieldByWeight();

        // 按字段表，从权重高的往权重低进去，进行排序
        data = data.stream().sorted(this::comparator).collect(Collectors.toList());
    }

    /**
     * Compares field by field in weight order and returns at the first field whose values differ;
     * a field whose order is neither ASC nor DESC never decides and passes to the next. Every sort
     * field must be non-null in every record, since compareTo is called on the value directly.
     */
    private int comparator(Record rec1, Record rec2) {
        for (GroupingField fieldCfg : fieldsSort) {
            GroupingField.Type type = fieldCfg.getType();
            GroupingField.Order order = fieldCfg.getOrder();
            String fieldName = fieldCfg.getName();

            int compare = 0;
            if (type == GroupingField.Type.NUMBER) {
                Double v1 = rec1.getDouble(fieldName);
                Double v2 = rec2.getDouble(fieldName);
                compare = v1.compareTo(v2);
            } else {    // 按字符串排序，也可以解决日期的排序
                String v1 = rec1.getStr(fieldName);
                String v2 = rec2.getStr(fieldName);
                compare = v1.compareTo(v2);
            }

            if (compare != 0) {
                if (order == GroupingField.Order.ASC) {
                    return compare;
                } else if (order == GroupingField.Order.DESC) {
                    return -compare;
                }
            }
        }
        return 0;
    }

    /** 执行统计和计算 */
    public GroupingPlanBase groupingStis() {
        // Global averages must exist before groups compute their gaps, so this order matters;
        // groupingDo must already have filled the groups.
        calcEnumAvg();
        for (GroupingItem group : groups) {
            group.calcEnumDiff();
        }
        return this;
    }

    /** 计算全局枚举平均次数 */
    private void calcEnumAvg() {
        // Goes through getGroupCount, which a subclass may override to return its configured
        // count.
        Double groupCount = (double) getGroupCount();
        avgCount = ENum.div(totalCount.doubleValue(), groupCount);

        for (String fieldName : fieldNames) {
            Kv stis = fieldEnumStis.get(fieldName);
            GroupingField.Type type = fields.get(fieldName).getType();

            if (type == GroupingField.Type.NUMBER) {
                Double sum = stis.getAs("sum");
                // Number fields store the total sum divided by the group count under "avg".
                Double avg = ENum.div(sum, groupCount);
                fieldEnumAvg.put(fieldName, Kv.by("avg", avg));
            } else {
                Kv avgs = Kv.create();
                Set<String> enums = stis.keySet();
                for (Object enumv : enums) {
                    Integer enumCnt = stis.getInt(enumv);
                    // Each value's average count per group, e.g. "A" seen 6 times over 3 groups
                    // gives 2.0.
                    avgs.set(enumv, ENum.div(Double.valueOf(enumCnt), groupCount));
                }
                fieldEnumAvg.put(fieldName, avgs);
            }
        }
    }

    /** 取某个字段的，各个组的差值 */
    public List<Kv> getFieldGroupDiff(String fieldName) {
        // One entry per group in group order; a group with no rate for the field contributes null.
        List<Kv> ret = Lists.newArrayList();
        for (GroupingItem group : groups) {
            Map<String, Kv> groupDiff = group.getFieldDiffStis();
            ret.add(groupDiff.get(fieldName));
        }
        return ret;
    }

    /** 取某个字段的差值评级 */
    public Kv getFieldDiff(String fieldName) {
        // Sums fieldDiff, rateVal and ratePer over all groups; the other stored figures are not
        // carried. Example: ratePer 13.3 and 6.7 in two groups gives 20.0.
        Kv ret = Kv.create().set("fieldDiff", 0D).set("rateVal", 0D).set("ratePer", 0D);
        for (GroupingItem group : groups) {
            Map<String, Kv> groupDiff = group.getFieldDiffStis();
            Kv fieldDiff = groupDiff.get(fieldName);

            Double v1 = ret.getAs("fieldDiff");
            Double v2 = ret.getAs("rateVal");
            Double v3 = ret.getAs("ratePer");
            Double d1 = fieldDiff.getAs("fieldDiff");
            Double d2 = fieldDiff.getAs("rateVal");
            Double d3 = fieldDiff.getAs("ratePer");
            ret.set("fieldDiff", ENum.add(v1, d1))
                    .set("rateVal", ENum.add(v2, d2))
                    .set("ratePer", ENum.add(v3, d3));
        }
        return ret;
    }

    /** 获取某个组的各个字段差值评级 */
    public Map<String, Kv> getGroupFieldDiff(Integer groupIndex) {
        return groups.get(groupIndex).getFieldDiffStis();
    }

    /** 取某个组的整体差值评级 */
    public Kv getGroupDiff(Integer groupIndex) {
        // 累加各个字段的差值评级
        Kv ret = Kv.create().set("fieldDiff", 0D).set("rateVal", 0D).set("ratePer", 0D);
        // Sums the same three figures over every field of one group.
        Map<String, Kv> groupDiff = groups.get(groupIndex).getFieldDiffStis();
        for (String fieldName : fieldNames) {
            Kv fieldDiff = groupDiff.get(fieldName);

            Double v1 = ret.getAs("fieldDiff");
            Double v2 = ret.getAs("rateVal");
            Double v3 = ret.getAs("ratePer");
            Double d1 = fieldDiff.getAs("fieldDiff");
            Double d2 = fieldDiff.getAs("rateVal");
            Double d3 = fieldDiff.getAs("ratePer");
            ret.set("fieldDiff", ENum.add(v1, d1))
                    .set("rateVal", ENum.add(v2, d2))
                    .set("ratePer", ENum.add(v3, d3));
        }
        return ret;
    }

    /** 取整个分组方案的偏差评级 */
    public Kv getDiff() {
        // 累加各个字段的差值评级
        Kv ret = Kv.create().set("fieldDiff", 0D).set("rateVal", 0D).set("ratePer", 0D);
        // Adds each field's total over groups, so the result covers every group and every field.
        for (String fieldName : fieldNames) {
            Kv fieldDiff = getFieldDiff(fieldName);
            Double v1 = ret.getAs("fieldDiff");
            Double v2 = ret.getAs("rateVal");
            Double v3 = ret.getAs("ratePer");
            Double d1 = fieldDiff.getAs("fieldDiff");
            Double d2 = fieldDiff.getAs("rateVal");
            Double d3 = fieldDiff.getAs("ratePer");
            ret.set("fieldDiff", ENum.add(v1, d1))
                    .set("rateVal", ENum.add(v2, d2))
                    .set("ratePer", ENum.add(v3, d3));
        }
        return ret;
    }

    public Integer getCountWeight() {
        return countWeight;
    }

    /**
     * Multiplies the size gap inside every group's rate; the constructor defaults it to 1.
     */
    public GroupingPlanBase setCountWeight(Integer countWeight) {
        this.countWeight = countWeight;
        return this;
    }

    public List<GroupingItem> getGroups() {
        return groups;
    }

    /**
     * Zero until groups are created.
     */
    public Integer getGroupCount() {
        return groups.size();
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * Implementations must sort the data, create the groups and pass each record to a group's
     * putData so the global tallies fill.
     */
    public abstract GroupingPlanBase groupingDo();

    public Map<String, Kv> getFieldEnumAvg() {
        return fieldEnumAvg;
    }

    public Double getAvgCount() {
        return avgCount;
    }

    public Set<String> getFieldNames() {
        return fieldNames;
    }

    public List<GroupingField> getFieldSort() {
        return fieldsSort;
    }
}
