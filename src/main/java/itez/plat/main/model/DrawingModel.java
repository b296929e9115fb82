/*
 * Concrete model that adds nothing; all accessors come from BaseDrawingModel.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDrawingModel;

public class DrawingModel extends BaseDrawingModel<DrawingModel> {
}
