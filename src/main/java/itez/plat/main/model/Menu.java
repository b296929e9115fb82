/*
 * Concrete model that adds nothing; all accessors come from BaseMenu.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseMenu;

public class Menu extends BaseMenu<Menu> {
}
