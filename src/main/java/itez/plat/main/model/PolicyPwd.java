/*
 * Concrete model that adds nothing; all accessors come from BasePolicyPwd.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePolicyPwd;

public class PolicyPwd extends BasePolicyPwd<PolicyPwd> {
}
