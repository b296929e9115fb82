/*
 * Concrete model that adds nothing; all accessors come from BaseDrawingGroup.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDrawingGroup;

public class DrawingGroup extends BaseDrawingGroup<DrawingGroup> {
}
