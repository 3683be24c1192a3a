/*
 * Keeps the signed-in user's profile in one private SharedPreferences file, named by KEY_USERDATA,
 * and mirrors it in memory as a single User. getInstance builds the only instance on its first
 * call and loads the user from the file then; later calls return that instance whatever Context
 * they pass. setUser and saveUser write every field back with commit, while clear empties the file
 * and reloads the defaults. The ads notification state lives in the same file, so clear resets it
 * as well.
 */
package com.dalrivel.miworld.model.sharedprerference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dalrivel.miworld.model.datastructure.User;
import com.dalrivel.miworld.model.datastructure.UserFavList;

public class LocalSharedPrereference {

	// user preferences
	private static final String KEY_USERID = "USERID", KEY_FNAME = "FNAME",
			KEY_LNAME = "LNAME", KEY_EMAIL = "EMAIL", KEY_GROUPID = "GROUPID",
			KEY_TELPHONE = "TELPHONE", KEY_GENDER = "GENDER",
			KEY_ADDRESS = "ADDRESS", KEY_FAV_IDS = "FAVLISTIDS",
			KEY_SHOPPING_ITEMS = "SHOPPINGITEMS", KEY_FAX = "FAX",
			KEY_FAV_LIST_ID = "FAV_LIST_ID", KEY_NEW_ADDRESS = "New address",
			KEY_POINTS = "POINTS", KEY_CHARITYID = "CHARITYID",
			KEY_NOTIFICATION_STATE = "STATE", KEY_USERDATA = "USERDATA";

	/**
	 * An id of 0 means nobody is signed in; loadUser falls back to it, so an empty file leaves
	 * isLogined() false.
	 */
	private static final int INVALID_USER_ID = 0;

	private static final int VALUE_DEFULT_INT = -1;

	private static final String VALUE_DEFULT_STRING = null;

	private static LocalSharedPrereference sInstance;

	/**
	 * toString yields the stored text, which getAdsState uses as its default value.
	 */
	public enum NotificationState {
		STRING_USER("USER"), STRING_GLOBAL("GLOBAL");

		private final String text;

		private NotificationState(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	User mUser;

	Context mContext;

	private SharedPreferences userDataSharedPreRefernce;

	/**
	 * Private, so callers must go through getInstance.
	 */
	private LocalSharedPrereference(Context context) {
		mContext = context;
		userDataSharedPreRefernce = mContext.getSharedPreferences(
				KEY_USERDATA, Context.MODE_PRIVATE);
	}

	public static LocalSharedPrereference getInstance(Context c) {
		if (sInstance == null) {
			sInstance = new LocalSharedPrereference(c);
			// Runs only once per process; afterwards the in-memory user changes only through
			// setUser or clear.
			sInstance.loadUser();
		}
		return sInstance;
	}

	public boolean isLogined() {
		return mUser != null && mUser.id != INVALID_USER_ID;
	}

	/**
	 * Each missing key gets a fallback: id 0, groupid -1, points and charityId 0, plain strings
	 * null. The address, favourite-list and shopping fields are stored as JSON strings and rebuilt
	 * by the User and UserFavList helpers.
	 */
	private void loadUser() {
		mUser = new User();
		mUser.id = userDataSharedPreRefernce.getInt(KEY_USERID,
				INVALID_USER_ID);
		mUser.firstname = userDataSharedPreRefernce.getString(KEY_FNAME,
				VALUE_DEFULT_STRING);
		mUser.lastname = userDataSharedPreRefernce.getString(KEY_LNAME,
				VALUE_DEFULT_STRING);
		mUser.email = userDataSharedPreRefernce.getString(KEY_EMAIL,
				VALUE_DEFULT_STRING);
		mUser.groupid = userDataSharedPreRefernce.getInt(KEY_GROUPID,
				VALUE_DEFULT_INT);
		mUser.telephone = userDataSharedPreRefernce.getString(KEY_TELPHONE,
				VALUE_DEFULT_STRING);
		mUser.gender = userDataSharedPreRefernce.getString(KEY_GENDER,
				VALUE_DEFULT_STRING);
		mUser.addresses = User.fromAddressJson(userDataSharedPreRefernce
				.getString(KEY_ADDRESS, VALUE_DEFULT_STRING));
		mUser.favListId = UserFavList.fromJsonObject(userDataSharedPreRefernce
				.getString(KEY_FAV_LIST_ID, VALUE_DEFULT_STRING));
		mUser.favoritesIds = User
				.fromFavProductListJson(userDataSharedPreRefernce.getString(
						KEY_FAV_IDS, VALUE_DEFULT_STRING));
		mUser.shoppingItemsIds = User
				.fromShoppingItemsJson(userDataSharedPreRefernce.getString(
						KEY_SHOPPING_ITEMS, VALUE_DEFULT_STRING));
		mUser.fax = userDataSharedPreRefernce.getString(KEY_FAX,
				VALUE_DEFULT_STRING);
		mUser.points = userDataSharedPreRefernce.getInt(KEY_POINTS, 0);
		mUser.charityId = userDataSharedPreRefernce.getInt(KEY_CHARITYID, 0);
	}

	/**
	 * Removes at most one trailing "New address" entry per call, e.g. [home, New address] becomes
	 * [home]. The change is made only in memory until saveUser runs.
	 */
	public User getUser() {

		// drop a trailing "New address" placeholder entry
		if (mUser != null
				&& mUser.addresses != null
				&& !mUser.addresses.isEmpty()
				&& mUser.addresses.get(mUser.addresses.size() - 1).name
						.equals(KEY_NEW_ADDRESS)) {
			mUser.addresses.remove(mUser.addresses.size() - 1);
		}
		return mUser;
	}

	public void setUser(User user) {
		mUser = user;
		saveUser();
	}

	/**
	 * Needs mUser and its favListId to be non-null, since both are dereferenced. commit writes all
	 * keys synchronously in one batch.
	 */
	public void saveUser() {

		Editor edit = userDataSharedPreRefernce.edit();

		edit.putInt(KEY_USERID, mUser.id);

		edit.putString(KEY_FNAME, mUser.firstname);

		edit.putString(KEY_LNAME, mUser.lastname);

		edit.putString(KEY_EMAIL, mUser.email);

		edit.putInt(KEY_GROUPID, mUser.groupid);

		edit.putString(KEY_TELPHONE, mUser.telephone);

		edit.putString(KEY_GENDER, mUser.gender);

		edit.putString(KEY_FAX, mUser.fax);

		edit.putString(KEY_ADDRESS, mUser.toUserAddressJson());

		edit.putString(KEY_FAV_LIST_ID, mUser.favListId.toJson());

		edit.putString(KEY_FAV_IDS, mUser.toFavProductListJson());

		edit.putString(KEY_SHOPPING_ITEMS, mUser.toShoppingItemsJson());

		edit.putInt(KEY_CHARITYID, mUser.charityId);

		System.out.println("POINTS" + mUser.points);
		edit.putInt(KEY_POINTS, mUser.points);

		edit.commit();
	}

	/**
	 * Wipes every key in the USERDATA file, so the ads state also falls back to USER. The user is
	 * reloaded from the emptied file, as on a first start (id 0), so isLogined() stays false until
	 * setUser() is called and readers of getUser() still get a user.
	 */
	public void clear() {
		userDataSharedPreRefernce.edit().clear().commit();
		loadUser();
	}

	public String getAdsState() {
		// Returns the USER text until setAdsState has stored a value.
		return userDataSharedPreRefernce.getString(KEY_NOTIFICATION_STATE,
				NotificationState.STRING_USER.toString());
	}

	/**
	 * Stores the string exactly as given, without checking it against NotificationState.
	 */
	public void setAdsState(String state) {
		Editor edit = userDataSharedPreRefernce.edit();

		edit.putString(KEY_NOTIFICATION_STATE, state);

		edit.commit();
	}

}
