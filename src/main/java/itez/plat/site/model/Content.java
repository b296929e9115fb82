package itez.plat.site.model;

import itez.plat.site.model.base.BaseContent;

/**
 * All columns come from BaseContent. _MappingKit binds this class to site_content.
 */
public class Content extends BaseContent<Content> {
}
