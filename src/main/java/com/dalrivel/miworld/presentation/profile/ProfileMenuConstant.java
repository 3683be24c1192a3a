/*
 * Integer ids for the profile menu actions logout, edit, accept and share, numbered 0 to 3.
 */
package com.dalrivel.miworld.presentation.profile;

/*
 * implementation of profile menu constant
 */
public class ProfileMenuConstant {
    public  static final int LOGOUT_ID = 0;
    public static final int EDIT_ID = 1;
    public static final int ACCEPT_ID = 2;
    public static final int SHARE_ID = 3;

}
