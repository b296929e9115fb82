/*
 * Checks sibling reordering in the tree service on a recreated t22_node table. Three roots n1..n3
 * have paths 001..003, and each has one child with path "<parent path>_001". Moving n3 up swaps it
 * with n2, exchanging their sort and path values and rewriting the children's path prefixes.
 * arrange then places a re-parented node last under its new parent.
 */
package itez.core.runtime.service;

import static org.junit.Assert.*;

import com.jfinal.kit.PropKit;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.plugin.EActiveRecordPlugin;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;

import java.sql.Connection;

import org.junit.Test;

/** J22：树形排序（兄弟节点上下移动时交换 sort、path 并改写子级路径前缀） */
public class ETreeServiceTest {

	public static class Node extends EModel<Node> {
	}

	static class NodeService extends ETreeService<Node> {
	}

	@Test
	public void sortAndArrange() throws Exception {
		DbProp p = new DbProp(PropKit.use("base.properties"));
		p.setReName("t22");
		EDruidPlugin druid = new EDruidPlugin(p, false);
		druid.start();
		try (Connection c = druid.getDataSource().getConnection()) {
			c.createStatement().execute("drop table if exists t22_node");
			c.createStatement().execute("create table t22_node (id varchar(32) primary key, pid varchar(32), sort int, path varchar(64), domain varchar(32))");
		}
		EActiveRecordPlugin arp = new EActiveRecordPlugin("t22", druid.getDataSource());
		arp.addMapping("t22_node", Node.class);
		arp.start();

		NodeService ser = new NodeService();
		for (int i = 1; i <= 3; i++) {
			// "00" + i yields three-digit paths only while i stays below 10, which holds for three
			// roots.
			ser.save(new Node().set("id", "n" + i).set("sort", i).set("path", "00" + i));
			ser.save(new Node().set("id", "c" + i).set("pid", "n" + i).set("sort", 1).set("path", "00" + i + "_001"));
		}
		// n3 trades places with the previous sibling n2: n3 gets sort 2 and path 002, n2 gets 003,
		// and the children c3 and c2 follow with 002_001 and 003_001.
		ser.sort(null, ETreeService.SORT_DIR.UP, "n3");
		assertEquals("002", ser.findById("n3").getStr("path"));
		assertEquals(2, (int) ser.findById("n3").getInt("sort"));
		assertEquals("003", ser.findById("n2").getStr("path"));
		assertEquals("002_001", ser.findById("c3").getStr("path"));
		assertEquals("003_001", ser.findById("c2").getStr("path"));
		// After the swap, n2 holds the last position (path 003) among the roots.
		assertEquals("n2", ser.getLast(null).getStr("id"));

		// 转移到 n2 下，排在其最后
		ser.update(ser.findById("c1").set("pid", "n2"));
		// n2 already has c2 at 003_001, so arranging c1 under n2 gives it 003_002.
		ser.arrange(null, "c1");
		assertEquals("003_002", ser.findById("c1").getStr("path"));

		// An empty id is expected to end in IndexOutOfBoundsException.
		assertThrows(IndexOutOfBoundsException.class, () -> ser.sort(null, ETreeService.SORT_DIR.DOWN, ""));
	}

}
