package com.selnolio.dreamstar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher activity. Hosts LoginFragment, which opens MainActivity once sign-in succeeds.
 */
public class LoginSignupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);

        // A recreated activity already holds the fragment it had.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutLoginSignup, new LoginFragment()).commit();
        }
    }
}
