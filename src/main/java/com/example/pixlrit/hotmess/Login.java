/*
 * Before showing anything, checks whether a user is already stored. If so, it opens Home_Page and
 * finishes without ever setting a layout. Otherwise it shows the form, and a tap with both fields
 * filled saves them synchronously and moves on in the same way, finishing so Back cannot return
 * here.
 */
package com.example.pixlrit.hotmess;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher. Saved credentials in "CurrentUser" go straight on to Home_Page; otherwise the
 * user signs in and both fields are saved there.
 */
public class Login extends Activity {

	EditText edt_username, edt_password;
	Button btn_signin;
	SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedpreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);
		// Only Username is tested; a password is not needed to skip the form. Sign Out on
		// Home_Page removes both keys, which brings the form back.
		if (sharedpreferences.getString("Username", null) != null) {
			startActivity(new Intent(getApplicationContext(), Home_Page.class));
			finish();
			// Without this return, the code below would run with no layout set, and findViewById
			// would give null views.
			return;
		}

		setContentView(R.layout.login);

		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_signin = (Button) findViewById(R.id.btn_signin);

		btn_signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The username is trimmed but the password is not. A username of only spaces
				// therefore counts as empty, while spaces in a password are kept.
				String username = edt_username.getText().toString().trim();
				String password = edt_password.getText().toString();

				if (username.isEmpty() || password.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Enter username and password", Toast.LENGTH_SHORT).show();
					return;
				}

				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("Username", username);
				editor.putString("Password", password);
				// commit writes synchronously, so the preferences already hold the user before
				// Home_Page starts.
				editor.commit();

				startActivity(new Intent(getApplicationContext(), Home_Page.class));
				finish();
			}
		});
	}
}
