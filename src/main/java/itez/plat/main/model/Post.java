/*
 * Extends the post model so getCoef never returns null, reading the PostLevel row through levelId
 * only when the post's own value is unset.
 */
package itez.plat.main.model;

import itez.core.runtime.service.Ioc;
import itez.kit.EStr;
import itez.plat.main.model.base.BasePost;
import itez.plat.main.service.PostLevelService;

import java.math.BigDecimal;

public class Post extends BasePost<Post> {

	/**
	 * 岗位系数：未设置时取岗位级别的系数，都未设置时为 0
	 */
	@Override
	public BigDecimal getCoef() {
		BigDecimal coef = super.getCoef();
		if (coef != null) {
			return coef;
		}
		// An empty levelId skips the service call entirely.
		PostLevel level = EStr.isEmpty(getLevelId()) ? null : Ioc.get(PostLevelService.class).findById(getLevelId());
		return level == null || level.getCoef() == null ? BigDecimal.ZERO : level.getCoef();
	}

}
