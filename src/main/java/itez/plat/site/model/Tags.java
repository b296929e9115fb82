package itez.plat.site.model;

import itez.plat.site.model.base.BaseTags;

/**
 * All columns come from BaseTags. _MappingKit binds this class to site_tags.
 */
public class Tags extends BaseTags<Tags> {
}
