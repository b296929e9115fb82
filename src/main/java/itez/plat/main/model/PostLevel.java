/*
 * Post level model whose coef Post.getCoef falls back on.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePostLevel;

public class PostLevel extends BasePostLevel<PostLevel> {
}
