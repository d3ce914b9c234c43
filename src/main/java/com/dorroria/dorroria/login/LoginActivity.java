/*
 * Hosts the login screens in R.id.login_container and switches between them when the fragments
 * report actions through the two listener interfaces it implements. On a fresh start it chooses
 * the first screen: new account when UserSpace.isNewUser is set, otherwise automatic login when
 * the AUTOLOGIN config flag is true, otherwise manual login. It also initialises the ScreenUtil
 * singleton that the fragments use for scaling.
 */
package com.dorroria.dorroria.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.utils.ScreenUtil;

public class LoginActivity extends AppCompatActivity implements LoginFragment.OnLoginActionListener, LoginAutoFragment.OnLoginAutoActionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);

        ConfigService configService = new ConfigService();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // On recreation nothing is added, and the empty transaction is still committed below.
        if (savedInstanceState != null) {
            // The fragment manager restores the fragments that were already added.
        } else if (UserSpace.isNewUser) {
            NewAccountFragment newAccountFragment = new NewAccountFragment();
            fragmentTransaction.add(R.id.login_container, newAccountFragment, "NEWACCOUNT");
            fragmentTransaction.addToBackStack(null);
        } else {
            if (!configService.getKVBool(ConfigService.AUTOLOGIN)) {
                LoginFragment loginFragment = new LoginFragment();
                // Manual and automatic login share the "LOGIN" tag, so a lookup by tag finds
                // whichever one was added.
                fragmentTransaction.add(R.id.login_container, loginFragment, "LOGIN");
            } else {
                LoginAutoFragment loginAutoFragment = new LoginAutoFragment();
                fragmentTransaction.add(R.id.login_container, loginAutoFragment, "LOGIN");
            }
        }
        fragmentTransaction.commit();

        ScreenUtil.getInstance();
        // commit only schedules the transaction, so the fragments' views, which call scaleFont,
        // are created after this init has run.
        ScreenUtil.getInstance().init(this);
    }

    /**
     * Action 1 opens the new account screen and action 2 opens the forget password screen; any
     * other value does nothing. Both are put on the back stack, so back returns to the login
     * screen.
     */
    @Override
    public void onLoginAction(int action) {
        //newAccount
        if(action == 1){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            NewAccountFragment newAccountFragment = new NewAccountFragment();
            fragmentTransaction.replace(R.id.login_container, newAccountFragment, "NEWACCOUNT");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        //forget password
        if(action == 2) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
            fragmentTransaction.replace(R.id.login_container, forgetPasswordFragment, "FORGETPASSWORD");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    /**
     * Swaps the automatic login screen for manual login without adding to the back stack, so back
     * does not return to automatic login.
     */
    @Override
    public void onManualLogin() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LoginFragment loginFragment = new LoginFragment();
        fragmentTransaction.replace(R.id.login_container, loginFragment, "LOGIN");
        fragmentTransaction.commit();
    }
}
