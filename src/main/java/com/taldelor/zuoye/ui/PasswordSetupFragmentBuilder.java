/*
 * Reuses the parent builder's argument setup but produces a PasswordSetupFragment instead.
 */
package com.taldelor.zuoye.ui;

public class PasswordSetupFragmentBuilder extends PhoneVerifyCodeFragmentBuilder {

    @Override
    protected PhoneVerifyCodeFragment createFragment() {
        return new PasswordSetupFragment();
    }
}
