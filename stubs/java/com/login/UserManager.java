// Stand-in for the sign-in/VIP library (com.login): the signed-in user.
package com.login;

/**
 * The signed-in user. There is no account service, so a trial use is recorded nowhere.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void useTrial() {
    }
}
