/*
 * Holds one group of records from a grouping plan and measures how far the group strays from the
 * plan-wide averages. Each record added through putData updates this group's per-field tallies
 * and, in the same step, the plan's global tallies, so grouping fills both at once. After the plan
 * has turned its tallies into averages, calcEnumDiff measures the gaps and calcDiffStis turns them
 * into a weighted rate per field, which the plan reads back through getFieldDiffStis.
 */
package itez.core.util.grouping;

import com.beust.jcommander.internal.Lists;
import com.beust.jcommander.internal.Maps;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;

import itez.kit.ENum;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分组结果体
 */
public class GroupingItem {
    /**
     * Position of this group in the plan's group list, assigned from the list size when the plan
     * creates the group.
     */
    private Integer groupIndex;

    /** 分组内的数据 */
    private List<Record> data;

    /**
     * Owning plan; supplies the field settings, receives the global tallies and provides the
     * averages used by calcEnumDiff.
     */
    private GroupingPlanBase plan;

    /** 所有字段 */
    private Map<String, GroupingField> fields;
    /**
     * Key view of the plan's field map, so iteration follows whatever fields the plan holds.
     */
    private Set<String> fieldNames;

    /** 每个字段的组内枚举统计 */
    private Map<String, Kv> fieldEnumStis;

    /** 每个字段的组内枚举差值 */
    private Map<String, Kv> fieldEnumDiff;

    /** 每个字段的组差值统计 */
    private Map<String, Kv> fieldDiffStis;


    /**
     * Only fields already registered on the plan get a tally Kv here, so all fields must be added
     * before groups are created.
     */
    public GroupingItem(GroupingPlanBase plan, Integer groupIndex) {
        this.groupIndex = groupIndex;
        this.plan = plan;
        this.data = Lists.newArrayList();

        this.fieldEnumStis = Maps.newHashMap();
        this.fieldEnumDiff = Maps.newHashMap();
        this.fieldDiffStis = Maps.newHashMap();

        fields = plan.getFields();
        fieldNames = fields.keySet();
        for (String fieldName : fieldNames) {
            fieldEnumStis.put(fieldName, Kv.create());
        }
    }

    public GroupingItem putData(Record rec) {
        data.add(rec);
        calcEnumStis(rec);
        return this;
    }

    /** 同步计算组内枚举统计与全局枚举统计 */
    private void calcEnumStis(Record rec) {
        for (String fieldName : fieldNames) {
            GroupingField fieldCfg = fields.get(fieldName);
            Kv stis = fieldEnumStis.get(fieldName);

            // 统计
            if (fieldCfg.getType() == GroupingField.Type.NUMBER) {
                // Number fields keep one running "sum" key; other fields keep one counter per
                // distinct value.
                if (stis.get("sum") == null) {
                    stis.set("sum", 0D);
                }
                Double v1 = stis.getAs("sum");
                Double v2 = rec.getDouble(fieldName);
                stis.set("sum", ENum.add(v1, v2));

                // 全局枚举次数处理，记录总和
                plan.addFieldEnumStis(fieldName, v2);
            } else {
                // The count is keyed by the value itself; a null value is counted as one more value.
                String val = rec.getStr(fieldName);
                if (stis.get(val) == null) {
                    stis.set(val, 0);
                }
                stis.set(val, stis.getInt(val) + 1);
                // 全局枚举次数处理
                plan.addFieldEnumStis(fieldName, val);
            }

        }
    }

    /**
     * Must run after the plan has computed its averages, which groupingStis ensures. Only values
     * seen in this group are walked, so a value absent here produces no entry; value "A" seen 5
     * times here against a plan average of 4 gives a diff of 1.
     */
    public void calcEnumDiff() {
        // 数据分组时，枚举统计已完成
        Map<String, Kv> planEnumAvgs = plan.getFieldEnumAvg();
        Double dataCount = (double) data.size();
        for (String fieldName : fieldNames) {
            Kv stis = fieldEnumStis.get(fieldName);
            Kv avgs = planEnumAvgs.get(fieldName);
            GroupingField.Type type = fields.get(fieldName).getType();

            if (type == GroupingField.Type.NUMBER) {
                // 数值型计算组内与组间平均的差值
                Double sum = stis.getAs("sum");
                // For number fields the group figure is its sum over its record count, e.g. sum 30
                // over 3 records gives 10, compared with the plan's "avg" entry as an absolute
                // gap.
                Double avg = ENum.div(sum, dataCount);
                Double avgPlan = avgs.getAs("avg");
                Double diff = Math.abs(ENum.sub(avg, avgPlan));
                fieldEnumDiff.put(fieldName, Kv.by("avg", diff));

            } else {
                // 枚举类型，每个枚举的组内次数与组间平均次数差值
                Kv diffs = Kv.create();
                Set<String> enums = stis.keySet();
                for (String enumv : enums) {
                    Integer enumCnt = stis.getInt(enumv);
                    Double avgPlan = avgs.getAs(enumv);
                    diffs.set(enumv, Math.abs(ENum.sub((double) enumCnt, avgPlan)));
                }
                fieldEnumDiff.put(fieldName, diffs);
            }
        }

        // 计算每个字段的组内偏差计算
        calcDiffStis();
    }

    /**
     * Combines each field's gap with the group's size gap. Example: 5 records against an average
     * of 4 with count weight 1 gives 1; an enum field with gaps 1 and 0.5 has fieldDiff 1.5 and
     * enumCount 3, so with weight 2 and 2 groups rateVal is (1.5*2+1)/(5*2*3), about 0.133, and
     * ratePer about 13.3.
     */
    private void calcDiffStis() {
        Double dataCount = (double) data.size();
        // 数量偏差
        Double avgCount = plan.getAvgCount();
        Double countDiff = Math.abs(ENum.sub(dataCount, avgCount));
        Double countWeight = (double) plan.getCountWeight();
        Double countDiffStis = ENum.mul(countDiff, countWeight);
        Double groupCount = (double) plan.getGroupCount();

        // 计算每个字段的平均偏差
        for (String fieldName : fieldNames) {
            GroupingField fieldCfg = fields.get(fieldName);
            GroupingField.Type type = fieldCfg.getType();
            Kv diffs = fieldEnumDiff.get(fieldName);
            Double fieldDiff = 0D;
            // Stays 1 for number fields; for enum fields it ends as the number of distinct values
            // plus one.
            Double enumCount = 1D;  // 防止分母为0
            Double weight = (double) fieldCfg.getWeight();

            if (type == GroupingField.Type.NUMBER) {
                fieldDiff = diffs.getAs("avg");
            } else {
                Set<String> enums = diffs.keySet();
                for (String enumv : enums) {
                    Double enumDiff = diffs.getAs(enumv);
                    fieldDiff = ENum.add(fieldDiff, enumDiff);
                    enumCount = ENum.add(enumCount, 1D);
                }
            }

            // 计算最终的比例： (平均偏差 * 权重 + 数量偏差 * 数量权重) / (组内数量 * 组数 * 枚举数)
            Double rate1 = ENum.mul(fieldDiff, weight);
            Double rate2 = ENum.add(rate1, countDiffStis);
            Double rate3 = ENum.mul(dataCount, groupCount, enumCount);
            Double rateVal = ENum.div(rate2, rate3);
            Double ratePer = ENum.mul(rateVal, 100d);

            // The intermediate figures are stored next to the rate so callers can show how it was
            // reached.
            Kv diffRate = Kv.by("dataCount", dataCount)
                    .set("avgCount", avgCount)
                    .set("countDiff", countDiff)
                    .set("groupCount", groupCount)
                    .set("type", type.name());

            diffRate.set("fieldDiff", fieldDiff)
                    .set("enumCount", enumCount)
                    .set("weight", weight)
                    .set("rateVal", rateVal)
                    .set("ratePer", ratePer);

            fieldDiffStis.put(fieldName, diffRate);
        }
    }

    /**
     * Returns the live list, so changes made by a caller affect this group's data.
     */
    public List<Record> getData() {
        return data;
    }

    public Integer getDataCount() {
        return data.size();
    }

    public Map<String, Kv> getFieldEnumStis() {
        return fieldEnumStis;
    }

    public Map<String, Kv> getFieldEnumDiff() {
        return fieldEnumDiff;
    }

    /**
     * Empty until calcEnumDiff has run.
     */
    public Map<String, Kv> getFieldDiffStis() {
        return fieldDiffStis;
    }

    public Integer getGroupIndex() {
        return groupIndex;
    }
}
