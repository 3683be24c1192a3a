/*
 * Provides the login form: onCreateView inflates the layout, keeps the two text fields and routes
 * all three buttons to one lazily created LoginController. The fragment answers that controller's
 * callbacks. It shows failures as a long toast and forwards progress to the host activity. On
 * success it opens the screen named by the host intent's ACTION extra, then finishes the host.
 */
package com.dalrivel.miworld.presentation.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.MenuAction;
import com.dalrivel.miworld.presentation.UIManager;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;

public class LoginFragment extends Fragment implements ILoginController{

	private LoginController mController;
	EditText edittext_username;
	EditText edittext_password;
	Button button_login;
	Button buttonRegister;
	Button buttonResetPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		intLoginViews(view);
		return view;

	}

	
	private void intLoginViews(View view) {
		edittext_username = (EditText) view.findViewById(R.id.login_edittext_username);
		edittext_password = (EditText) view.findViewById(R.id.login_edittext_password);
		button_login = (Button) view.findViewById(R.id.login_button_login);
		button_login.setOnClickListener(getController());
		buttonRegister = (Button) view
				.findViewById(R.id.login_button_register);
		buttonRegister.setOnClickListener(getController());
		buttonResetPassword = (Button) view.findViewById(R.id.login_button_reset);
		buttonResetPassword.setOnClickListener(getController());
	}
	
	
	public LoginController getController() {
		// Lazy creation means the three buttons share a single controller, built with the host
		// activity as its context.
		if (mController == null)
			mController = new LoginController(getActivity(), this);
		return mController;
	}

	@Override
	public void enterUserData() {

	}

	@Override
	public void invalidUser() {

	}

	@Override
	public void loginFaliure(int msgResId) {
			Toast.makeText(getActivity(), msgResId, Toast.LENGTH_LONG).show();
	}


	@Override
	public TextView getUsetNameTextView() {
		return edittext_username;
	}


	@Override
	public TextView getUsetPasswordTextView() {
		return edittext_password;
	}


	@Override
	public void loginSuccess() {
		String action = getActivity().getIntent().getStringExtra(
				"com.dalrivel.miworld.ACTION");
		// With no extra, no screen opens and the host simply finishes.
		if (action != null) {
			// valueOf throws IllegalArgumentException for a string that names no MenuAction
			// constant, and constants not listed here open nothing.
			switch (MenuAction.valueOf(action)) {
			case FAVORITES:
				UIManager.getInstance().startFavoritesActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case SHOPPING_CART:
				UIManager.getInstance().startShoppingListActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case REWARDS:
				UIManager.getInstance().startRewardsActivity(getActivity(),
						MenuAction.valueOf(action));
				break;

			case PURCHASED_ITEMS:
				UIManager.getInstance().startPurchasedItemsActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
			case PROFILE:
				UIManager.getInstance().startProfileActivity(getActivity(),
						MenuAction.valueOf(action));
				break;
		
			}
		}

		// Runs on every path, so the host activity closes whether or not a screen was opened.
		getActivity().finish();
		
		
	}


	@Override
	public void showProgress(boolean started) {
		// Assumes the host activity is a BaseActivity; any other host makes this cast fail.
		BaseActivity activity=(BaseActivity)getActivity();
		activity.showProgress(started);
	}
	

	


}
