/*
 * Model for base_vert rows; it adds nothing to BaseVert.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseVert;

public class Vert extends BaseVert<Vert> {
}
