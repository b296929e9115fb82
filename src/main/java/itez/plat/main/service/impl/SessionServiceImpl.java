/*
 * Gives Session models the base service behavior with no additions.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.Session;
import itez.plat.main.service.SessionService;

@Define
@Singleton
public class SessionServiceImpl extends EModelService<Session> implements SessionService {

}
