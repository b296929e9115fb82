/*
 * Plain model service for Vert records; all of its behaviour comes from the inherited
 * EModelService.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.Vert;
import itez.plat.main.service.VertService;

@Define
@Singleton
public class VertServiceImpl extends EModelService<Vert> implements VertService {

}
