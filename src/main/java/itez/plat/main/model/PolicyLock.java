/*
 * Lock policy model whose retryCnt, lockMins and forever drive UserLockedInfo.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePolicyLock;

public class PolicyLock extends BasePolicyLock<PolicyLock> {
}
