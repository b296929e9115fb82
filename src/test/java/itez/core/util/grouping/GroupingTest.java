/*
 * Tests grouping plans that split records into balanced groups by weighted fields. A plan receives
 * its fields and data, groupingDo sorts and distributes the records, and groupingStis then
 * computes per-group statistics and the deviation figures read through getDiff.
 * GroupingPlanByGroupCount fixes the number of groups, and GroupingPlanByGroupSize fixes how many
 * records go into each group.
 */
package itez.core.util.grouping;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;

import itez.core.util.grouping.GroupingField.Order;
import itez.core.util.grouping.GroupingField.Type;

public class GroupingTest {

	/** 10 records: score 1..10, sex F for odd scores, M for even ones */
	private static List<Record> data() {
		List<Record> recs = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			// Scores are stored as doubles, so sums and the printed lists come out as 22.0 and
			// "10.0".
			recs.add(new Record().set("score", (double) i).set("sex", i % 2 == 1 ? "F" : "M"));
		}
		return recs;
	}

	private static List<Object> scores(List<Record> recs) {
		return recs.stream().map(r -> r.get("score")).collect(Collectors.toList());
	}

	/** J28: sorted by the heaviest field, dealt round-robin into 3 groups, deviation scored */
	@Test
	public void groupByCount() {
		// Score has the larger weight, so records sort by score descending, 10..1, and are dealt
		// into groups in turn. Group 0 gets 10, 7, 4, 1; group 1 gets 9, 6, 3; group 2 gets 8, 5,
		// 2.
		GroupingPlanBase plan = new GroupingPlanByGroupCount(3).putField(new GroupingField("score", Type.NUMBER, Order.DESC, 2))
				.putField(new GroupingField("sex", Type.TEXT, Order.ASC, 1));
		plan.setData(data());
		plan.groupingDo().groupingStis();

		List<GroupingItem> groups = plan.getGroups();
		assertEquals(3, groups.size());
		assertEquals(scores(groups.get(0).getData()).toString(), "[10.0, 7.0, 4.0, 1.0]");
		assertEquals(3, (int) groups.get(1).getDataCount());
		assertEquals(3, (int) groups.get(2).getDataCount());
		// 10 + 7 + 4 + 1 = 22. The sexes of those scores are M, F, M, F, which gives two of each.
		assertEquals(22.0, groups.get(0).getFieldEnumStis().get("score").getAs("sum"), 0);
		assertEquals(Kv.by("M", 2).set("F", 2), groups.get(0).getFieldEnumStis().get("sex"));

		Kv diff = plan.getDiff();
		Double rateVal = diff.getAs("rateVal"), ratePer = diff.getAs("ratePer");
		assertTrue(rateVal > 0);
		// ratePer is rateVal expressed as a percentage.
		assertEquals(rateVal * 100, ratePer, 1e-9);
		// The per-field difference for sex has one entry per group, so 3 entries.
		assertEquals(3, plan.getFieldGroupDiff("sex").size());

		// a null text value is counted as a value of its own
		List<Record> recs = data();
		// Record 0 has score 1, which is dealt into group 0. That group then counts F once and
		// null once instead of F twice.
		recs.get(0).set("sex", null);
		plan = new GroupingPlanByGroupCount(3).putField(new GroupingField("score", Type.NUMBER, Order.DESC, 2))
				.putField(new GroupingField("sex", Type.TEXT, Order.ASC, 1));
		plan.setData(recs);
		plan.groupingDo().groupingStis();
		assertEquals(Kv.by("M", 2).set("F", 1).set(null, 1), plan.getGroups().get(0).getFieldEnumStis().get("sex"));
	}

	/** by group size 4: 10 records make 3 groups (4/3/3); an Order.NONE field does not sort */
	@Test
	public void groupBySizeAndNoneOrder() {
		// Order.NONE leaves score out of the sort, so only sex ascending orders the data: all F
		// (odd) records first, then all M (even), each in input order.
		GroupingPlanBase plan = new GroupingPlanByGroupSize(4).putField(new GroupingField("score", Type.NUMBER, Order.NONE, 2))
				.putField(new GroupingField("sex", Type.TEXT, Order.ASC, 1));
		plan.setData(data());
		plan.groupingDo();
		assertEquals("[1.0, 3.0, 5.0, 7.0, 9.0, 2.0, 4.0, 6.0, 8.0, 10.0]", scores(plan.getData()).toString());
		assertEquals(Integer.valueOf(3), plan.getGroupCount());
		assertEquals(4, (int) plan.getGroups().get(0).getDataCount());
		assertEquals(3, (int) plan.getGroups().get(2).getDataCount());
	}
}
