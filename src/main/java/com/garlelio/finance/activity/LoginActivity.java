/*
 * Sign-in runs in two steps. onClick checks the two trimmed fields and the network, then starts
 * LoginOperation. LoginOperation posts mobile and password to the Login path off the main thread,
 * behind a progress dialog. If the answer's flag is true, its data string becomes the stored user
 * id, MainActivity opens and this screen finishes; otherwise the server's message is toasted.
 */
package com.garlelio.finance.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlelio.finance.R;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with mobile number and password, stores the user id and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etMobile, etPassword;
    private Button btnLogin;

    private void findViews() {
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        Utils.setFontStyles1((LinearLayout) findViewById(R.id.llytLogin));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
    }

    @Override
    public void onClick(View v) {
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Both values are trimmed first, so a field of only spaces counts as empty and no request
        // is sent.
        if (mobile.isEmpty() || password.isEmpty()) {
            Utils.ShowToast("Enter your mobile number and password");
        } else if (Utils.isNetworkAvailable(this, true)) {
            // Argument order matters: doInBackground reads the mobile number as params[0] and the
            // password as params[1].
            new LoginOperation().execute(mobile, password);
        }
    }

    private class LoginOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user; onPostExecute dismisses it before
            // anything else.
            Utils.pdialog(LoginActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put(Constants.mobile, params[0]);
            postDataParams.put(Constants.password, params[1]);
            return Utils.ResponsePostMethod(Constants.Login, postDataParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                // A failed request gives "", which does not parse, so control goes to the catch
                // with no toast. An answer without flag, data or message also ends there.
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getBoolean(Constants.flag)) {
                    Preferences.setUserId(resultObject.getString(Constants.data));
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // An empty value matches neither "notification" nor "wallet" in MainActivity,
                    // so the home screen stays in front.
                    intent.putExtra("isFromNotification", "");
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();
                } else {
                    Utils.ShowToast(resultObject.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
