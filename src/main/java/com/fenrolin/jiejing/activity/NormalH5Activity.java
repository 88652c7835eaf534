/*
 * Both hooks read the "type" extra on each call; any value other than "1", including a missing
 * extra, selects the privacy policy title and URL resource.
 */
package com.fenrolin.jiejing.activity;

import com.fenrolin.jiejing.R;

/**
 * 用户协议（extra "type" 为 "1"）和隐私政策（"2"）
 */
public class NormalH5Activity extends X5WebActivity {

    private boolean isXieyi() {
        return "1".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected String getPageTitle() {
        return isXieyi() ? "用户协议" : "隐私政策";
    }

    @Override
    protected String getPageUrl() {
        return getString(isXieyi() ? R.string.user_agreement_url : R.string.privacy_policy_url);
    }
}
