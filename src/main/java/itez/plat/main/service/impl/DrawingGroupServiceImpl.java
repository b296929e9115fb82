/*
 * Service for drawing group records; it adds nothing of its own and relies on the generic model
 * service for all reads and writes.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.DrawingGroup;
import itez.plat.main.service.DrawingGroupService;

@Define @Singleton
public class DrawingGroupServiceImpl extends EModelService<DrawingGroup> implements DrawingGroupService {
}
