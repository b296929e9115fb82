/*
 * User model that loads related records on demand and answers access checks. getPostLevel and
 * getVert follow the chain user, post, level, vert, and return null at the first missing id or
 * record. getCoef and getRoleIds use the user's own value first, then the post's. Role and
 * permission checks go to the IUserService from Ioc, with this user as the subject.
 */
package itez.plat.base.model;

import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.service.common.IUserService;
import itez.plat.base.model.base.BaseUser;
import itez.plat.base.service.DeptService;
import itez.plat.base.service.PostLevelService;
import itez.plat.base.service.PostService;
import itez.plat.base.service.VertService;

import java.math.BigDecimal;

/***
 * 用户模型
 * */
@SuppressWarnings("serial")
public class User extends BaseUser<User> implements IUser {
	/**
	 * Services are fetched per instance and marked transient, which keeps them out of Java
	 * serialization of the model.
	 */
	private final transient IUserService us = Ioc.getUser();
	private final transient DeptService ds = Ioc.get(DeptService.class);
	private final transient PostService ps = Ioc.get(PostService.class);
	private final transient PostLevelService pls = Ioc.get(PostLevelService.class);
	private final transient VertService vs = Ioc.get(VertService.class);

	public Dept getDept() {
		if (getDeptId() == null) {
			return null;
		}
		return ds.findById(getDeptId());
	}

	public Post getPost() {
		if (super.getPostId() == null) {
			return null;
		}
		return ps.findById(getPostId());
	}

	public PostLevel getPostLevel() {

		final Post post = getPost();
		if (post == null) {
			return null;
		}
		String plevelId = post.getLevelId();
		if (plevelId == null) {
			return null;
		}

		return pls.findById(plevelId);
	}

	/**
	 * Each call runs the post, level and vert lookups again; this object keeps none of the
	 * results.
	 */
	public Vert getVert() {

		final PostLevel plevel = getPostLevel();
		if (plevel == null) {
			return null;
		}
		String vertId = plevel.getVertId();
		if (vertId == null) {
			return null;
		}
		return vs.findById(vertId);
	}

	/**
	 * The user's own coef wins; otherwise Post.getCoef decides. Example: user coef null, post coef
	 * null, level coef 1.5 gives 1.5, and a missing level gives 0. Null comes back only when no
	 * post record is found.
	 */
	@Override
	public BigDecimal getCoef() {
		if (super.getCoef() != null) {
			return super.getCoef();
		}

		final Post post = getPost();
		if (post == null) {
			return null;
		}

		return post.getCoef();
	}

	/**
	 * Unlike getCoef there is no level fallback, so a post without roleIds yields null.
	 */
	@Override
	public String getRoleIds() {
		if (super.getRoleIds() != null) {
			return super.getRoleIds();
		}

		final Post post = getPost();
		if (post == null) {
			return null;
		}

		return post.getRoleIds();
	}

	@Override
	public boolean checkRole(String roleCode) {
		return us.checkRole(this, roleCode);
	}
	
	@Override
	public boolean checkRoles(String... roleCodeArr) {
		return us.checkRoles(this, roleCodeArr);
	}
	
	@Override
	public boolean checkRolesAny(String... roleCodeArr) {
		return us.checkRolesAny(this, roleCodeArr);
	}

	@Override
	public boolean checkPerm(String permCode) {
		return us.checkPerm(this, permCode);
	}
	
	@Override
	public boolean checkPerms(String... permCodeArr) {
		return us.checkPerms(this, permCodeArr);
	}
	
	@Override
	public boolean checkPermsAny(String... permCodeArr) {
		return us.checkPermsAny(this, permCodeArr);
	}
}
