/*
 * Binds TerminalEnvs to the generic model service; the class adds no methods and overrides
 * nothing.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.TerminalEnvs;
import itez.plat.main.service.TerminalEnvsService;

@Define
@Singleton
public class TerminalEnvsServiceImpl extends EModelService<TerminalEnvs> implements TerminalEnvsService {

}
