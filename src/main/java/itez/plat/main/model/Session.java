/*
 * Concrete model that adds nothing; all accessors come from BaseSession.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseSession;

public class Session extends BaseSession<Session> {
}
