package itez.plat.site.model;

import itez.plat.site.model.base.BaseNavi;

/**
 * All columns come from BaseNavi. _MappingKit binds this class to site_navi.
 */
public class Navi extends BaseNavi<Navi> {
}
