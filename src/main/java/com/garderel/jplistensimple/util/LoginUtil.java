/*
 * Starts LoginActivity from the given context with a plain intent that carries no extras.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.Intent;

import com.garderel.jplistensimple.activity.login.LoginActivity;

public class LoginUtil {

    /**
     * Opens the login screen.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
