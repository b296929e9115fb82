/*
 * Injectable singleton service for Vert records whose behaviour all comes from the generic
 * EModelService base; it declares no members of its own.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.Vert;
import itez.plat.base.service.VertService;

@Define
@Singleton
public class VertServiceImpl extends EModelService<Vert> implements VertService {

}
