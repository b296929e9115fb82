/*
 * Concrete model that adds nothing; all accessors come from BaseDict.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDict;

public class Dict extends BaseDict<Dict> {
}
