package itez.plat.base.model;

import itez.core.runtime.service.Ioc;
import itez.plat.base.model.base.BasePost;
import itez.plat.base.service.PostLevelService;

import java.math.BigDecimal;

/***
 * 岗位模型类
 * */
@SuppressWarnings("serial")
public class Post extends BasePost<Post> {
	/**
	 * Transient, so serializing a Post leaves the service reference out.
	 */
	private final transient PostLevelService pls = Ioc.get(PostLevelService.class);

	/**
	 * A coef set on the post wins. Otherwise the level's coef is used, and zero when there is no
	 * such level or it has none.
	 */
	@Override
	public BigDecimal getCoef() {
		if (super.getCoef() != null) {
			return super.getCoef();
		}
		PostLevel pl = pls.findById(getLevelId());
		return pl == null || pl.getCoef() == null ? new BigDecimal(0) : pl.getCoef();
	}
}
