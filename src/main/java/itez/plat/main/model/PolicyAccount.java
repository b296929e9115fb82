/*
 * Concrete model that adds nothing; all accessors come from BasePolicyAccount.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePolicyAccount;

public class PolicyAccount extends BasePolicyAccount<PolicyAccount> {
}
