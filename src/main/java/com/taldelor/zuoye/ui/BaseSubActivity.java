package com.taldelor.zuoye.ui;

/**
 * Base of the screens opened from another screen.
 */
public class BaseSubActivity extends BaseActivity {
}
