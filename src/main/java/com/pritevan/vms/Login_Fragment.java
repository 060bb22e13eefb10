/*
 * Sends the user name and password as a form POST to the server address taken from AppController.
 * On success it stores the answer's token and position and starts DashBoard. The forgot-password
 * path posts only the user name and opens Forgot_Fragement with the returned text. Both paths go
 * through formReq, which shows the shared progress dialog while the call runs and dismisses it
 * before either outcome.
 */
package com.pritevan.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in: user name and password go to the server, whose answer gives the token, the role and the
 * user's position; DashBoard then opens for that user. The forgot-password link asks the server
 * for an OTP for the typed user name and opens Forgot_Fragement with it.
 */
public class Login_Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText userName, password;
    private LinearLayout loginLayout;
    private Animation shakeAnimation;
    private ProgressDialog pDialog;
    /**
     * Server base address, read once per view; formReq appends each call name to it directly, for
     * example base + "login".
     */
    private String urls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, container, false);
        // Built once per view and reused by every formReq call. It is not cancelable, so it stays
        // up until a response or an error dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        urls = AppController.stringIpAddress(getActivity());
        userName = (EditText) view.findViewById(R.id.login_username);
        password = (EditText) view.findViewById(R.id.login_password);
        loginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.findViewById(R.id.loginBtn).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The trimmed user name is read before the switch because both buttons need it, so
        // surrounding spaces never reach the server.
        final String name = userName.getText().toString().trim();
        switch (v.getId()) {
            case R.id.loginBtn:
                String pwd = password.getText().toString().trim();
                // A field that holds only spaces counts as empty here, so the form shakes and
                // nothing is sent.
                if (name.equals("") || pwd.equals("")) {
                    loginLayout.startAnimation(shakeAnimation);
                    Toast.makeText(getActivity(), "Enter both credentials.", Toast.LENGTH_LONG).show();
                } else {
                    loginReq(name, pwd);
                }
                break;
            case R.id.forgot_password:
                if (name.equals("")) {
                    loginLayout.startAnimation(shakeAnimation);
                    Toast.makeText(getActivity(), "Please Enter User Name", Toast.LENGTH_LONG).show();
                } else {
                    otpReq(name);
                }
                break;
        }
    }

    private void loginReq(final String name, final String pwd) {
        formReq("login", params("username", name, "password", pwd), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The answer must be a JSON object with token, lat, lng and role. If a key is
                    // missing, JSONException leaves only the error toast. Keys read before the
                    // missing one are already stored in AppController, but DashBoard does not
                    // open.
                    JSONObject user = new JSONObject(response);
                    AppController.setAuthKey(user.getString("token"));
                    AppController.setUserLat(user.getString("lat"));
                    AppController.setUserLng(user.getString("lng"));
                    Intent intent = new Intent(getActivity(), DashBoard.class);
                    intent.putExtra("userName", name);
                    intent.putExtra("userRole", user.getString("role"));
                    // Cleared before leaving, so the password field is empty when this screen
                    // shows again.
                    password.setText("");
                    startActivity(intent);
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** The server makes an OTP for the user name (an SMS gateway would send it) and hands it back. */
    private void otpReq(final String name) {
        formReq("getotp", params("username", name), new Response.Listener<String>() {
            @Override
            public void onResponse(String otp) {
                // The literal body false means an unknown user name. Any other body is treated as
                // the OTP and passed on unchanged.
                if (otp.equals("false")) {
                    Toast.makeText(getActivity(), "User Name not found", Toast.LENGTH_LONG).show();
                    return;
                }
                Bundle args = new Bundle();
                args.putString("userName", name);
                args.putString("getOtp", otp);
                Forgot_Fragement forgot = new Forgot_Fragement();
                forgot.setArguments(args);
                // The transaction is not added to the back stack, so Forgot_Fragement simply takes
                // this fragment's place in the container.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.right_enter, R.anim.left_out)
                        .replace(R.id.content_login_page, forgot, "Forgot_Fragement").commit();
            }
        });
    }

    /**
     * Pairs alternating keys and values; for example ("username", "a", "password", "b") gives two
     * entries. An odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its
     * last value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** A form POST, as Forgot_Fragement's; a refused sign-in comes back as an authentication failure. */
    private void formReq(String call, final Map<String, String> params, final Response.Listener<String> listener) {
        // The dialog goes up before the request is queued. Whichever listener Volley calls
        // dismisses it first, before any toast or navigation.
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, urls + call, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Volley reports HTTP 401 and 403 as AuthFailureError, which this screen shows as
                // refused credentials. Timeout and no connection share one message, and every
                // other error shows as a server problem.
                if (error instanceof AuthFailureError) {
                    loginLayout.startAnimation(shakeAnimation);
                    Toast.makeText(getActivity(), "Invalid User Name or Password", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
