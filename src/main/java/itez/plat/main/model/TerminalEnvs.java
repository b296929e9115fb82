/*
 * Concrete model that adds nothing; all accessors come from BaseTerminalEnvs.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseTerminalEnvs;

public class TerminalEnvs extends BaseTerminalEnvs<TerminalEnvs> {
}
