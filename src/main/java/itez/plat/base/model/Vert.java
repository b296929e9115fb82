package itez.plat.base.model;

import itez.plat.base.model.base.BaseVert;

/**
 * Empty body; every accessor comes from BaseVert, typed to return Vert.
 */
@SuppressWarnings("serial")
public class Vert extends BaseVert<Vert> {
	
}
