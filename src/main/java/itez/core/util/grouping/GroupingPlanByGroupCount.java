/*
 * Deals the weight-sorted records round-robin into a fixed number of groups, so record i lands in
 * group i mod groupCount; 7 records in 3 groups give sizes 3, 2, 2.
 */
package itez.core.util.grouping;

import com.jfinal.plugin.activerecord.Record;

/**
 * 使用分组个数进行的分组
 */
public class GroupingPlanByGroupCount extends GroupingPlanBase {
    private Integer groupCount;

    public GroupingPlanByGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    @Override
    public GroupingPlanBase groupingDo() {
        sortData();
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

    /**
     * Returns the configured count rather than the size of the created group list.
     */
    @Override
    public Integer getGroupCount() {
        return groupCount;
    }
}
