/*
 * Declares a listener type and a helper whose constructor and callback method accept arguments but
 * run no code.
 */
package app.login;

import android.app.Activity;

public class LoginUiHelper {

    public interface LoginUiListener {
    }

    public LoginUiHelper(Activity activity) {

    }


    public void handleLoginCallback(LoginUiListener callback) {

    }




}
