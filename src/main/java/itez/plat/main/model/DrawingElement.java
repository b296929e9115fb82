/*
 * Concrete model that adds nothing; all accessors come from BaseDrawingElement.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDrawingElement;

public class DrawingElement extends BaseDrawingElement<DrawingElement> {
}
