// Stand-in for the sign-in/VIP library (com.login): the trial ("试用") callback.
package com.login.dialog;

/**
 * Called when the user chooses to use a free trial of a VIP feature.
 */
public interface ShiYongCallback {

    void onTrial();
}
