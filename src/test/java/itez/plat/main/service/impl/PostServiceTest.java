/*
 * Saves a direction, a level linked to it and a post linked to the level, then looks the post up
 * by tmid. The post has no coefficient of its own, so it takes the level's 1.2. A later direct
 * database change to the level is not seen, because levels are cached by id.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.Post;
import itez.plat.main.model.PostLevel;
import itez.plat.main.model.Vert;
import itez.plat.main.service.PostLevelService;
import itez.plat.main.service.PostService;
import itez.plat.main.service.VertService;

import java.math.BigDecimal;

import org.junit.Test;

/** J40：岗位、岗位级别与专业方向 */
public class PostServiceTest {

	/** 岗位按 tmid 查找，系数缺省取岗位级别的系数（级别按 id 缓存） */
	@Test
	public void postsLevelsVerts() {
		Env.start(Env.D6, "base_post", "base_post_level", "base_vert");
		Vert v = new Vert().setCode("v6").setCaption("教学");
		Ioc.get(VertService.class).save(v);
		PostLevel l = new PostLevel().setCode("l6").setCaption("中级").setCoef(new BigDecimal("1.2")).setVertId(v.getId());
		PostLevelService levels = Ioc.get(PostLevelService.class);
		levels.save(l);
		PostService ps = Ioc.get(PostService.class);
		// No coefficient is set on the post, so its value must come from level l6.
		ps.addPost(new Post().setCode("p6").setCaption("讲师").setLevelId(l.getId()).setTmid("tm6"));

		Post p = ps.findByTmid("tm6");
		assertEquals("讲师", p.getCaption());
		assertEquals(0, new BigDecimal("1.2").compareTo(p.getCoef()));
		assertEquals(v.getId(), levels.findById(l.getId()).getVertId());
		// This update skips the service, so the cached level keeps 1.2 and the post still shows
		// 1.2.
		Db.use("main").update("update base_post_level set coef = 2 where id = ?", l.getId());
		assertEquals(0, new BigDecimal("1.2").compareTo(ps.findByTmid("tm6").getCoef()));
		// An unknown tmid gives null.
		assertNull(ps.findByTmid("nosuch"));
	}

}
