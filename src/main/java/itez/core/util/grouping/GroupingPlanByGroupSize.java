/*
 * Derives the group count from a target group size, then deals the sorted records round-robin like
 * the fixed-count plan.
 */
package itez.core.util.grouping;

import com.jfinal.plugin.activerecord.Record;

/**
 * 使用平均组大小进行的分组
 */
public class GroupingPlanByGroupSize extends GroupingPlanBase {
    /** 平均每组的大小 */
    private Integer groupSize;

    public GroupingPlanByGroupSize(Integer groupSize) {
        this.groupSize = groupSize;
    }

    @Override
    public GroupingPlanBase groupingDo() {
        sortData();

        // 先计算出分组个数，再进行分项
        Integer groupCount = totalCount / groupSize + (totalCount % groupSize == 0 ? 0 : 1);

        for (int i = 0; i < groupCount; i++) { createGroup(); }
        Integer groupIndex = 0;
        for (Record rec : data) {
            getGroups().get(groupIndex++).putData(rec);
            if (groupIndex.intValue() == groupCount.intValue()) {
                groupIndex = 0;
            }
        }

        return this;
    }

    public Integer getGroupSize() {
        return groupSize;
    }
}
