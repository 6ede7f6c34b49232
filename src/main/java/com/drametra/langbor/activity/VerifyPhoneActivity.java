package com.drametra.langbor.activity;

import com.drametra.langbor.R;

import api.ApiUrls2;

/**
 * Phone verification of the verification centre, for a signed-in user with no phone. The SMS code
 * is sent as on the phone binding screen (image captcha first); the number and code then go to the
 * bind endpoint, which binds the number to this account only (a number of another account or a
 * wrong code is refused), and the centre shows it again.
 */
public class VerifyPhoneActivity extends PhoneBingActivity {

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.verify_phone);
    }

    @Override
    protected String bindUrl() {
        return ApiUrls2.bindPhoneUrl;
    }

    /** The centre reads the bound number again on return. */
    @Override
    protected void showNext() {
    }
}
