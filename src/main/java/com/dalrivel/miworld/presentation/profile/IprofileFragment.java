/*
 * Three no-argument actions for viewing, editing and saving a profile.
 */
package com.dalrivel.miworld.presentation.profile;

public interface IprofileFragment {
	
	public void onView();
	
	public void onEditProfile();
	
	public void onSaveProfile();

}
