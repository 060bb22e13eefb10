package com.pritevan.vms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: it shows Login_Fragment in content_login_page, where Forgot_Fragement also goes.
 * Signing out of DashBoard comes back here.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_login_page, new Login_Fragment(), "Login_Fragment").commit();
        }
    }
}
