/*
 * Concrete model with no additions, closing the BaseSession self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseSession;

@SuppressWarnings("serial")
public class Session extends BaseSession<Session> {

}
