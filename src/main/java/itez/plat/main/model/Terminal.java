/*
 * Concrete model that adds nothing; all accessors come from BaseTerminal.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseTerminal;

public class Terminal extends BaseTerminal<Terminal> {
}
