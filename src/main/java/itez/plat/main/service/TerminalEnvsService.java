package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.TerminalEnvs;

/**
 * 终端环境设置
 */
public interface TerminalEnvsService extends IModelService<TerminalEnvs> {
}
