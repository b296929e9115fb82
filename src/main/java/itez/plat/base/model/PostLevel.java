/*
 * Concrete model over BasePostLevel; Post reads its coef and User reads its vertId.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BasePostLevel;

@SuppressWarnings("serial")
public class PostLevel extends BasePostLevel<PostLevel> {
}
