/*
 * Lets a user set a new password with an OTP. It reads a user name and an optional OTP from its
 * arguments, validates the OTP and both password fields, and posts username, password and otp to
 * the server's changepassword1 endpoint through the app's Volley queue. A reply body of exactly
 * "true" shows success and swaps in Login_Fragment; any other reply, or a Volley error, shows a
 * toast instead. A progress dialog is shown before the post and hidden in both callbacks.
 */
package com.pritevan.vms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Forgot_Fragement extends Fragment implements View.OnClickListener {
	/**
	 * Views are held per instance, set by each onCreateView.
	 */
	private View view;
	private LinearLayout loginLayout;
	private Animation shakeAnimation;
	private FragmentManager fragmentManager;
	private EditText otp_edit, new_pwd,confirm_pwd;
	String urls;
	private TextView logintxt;
	private Button savebtn;

	/**
	 * getUserName and getOtp start from the arguments. getOtp and the two passwords are then
	 * overwritten from the fields on each save, and getParams reads whatever these hold when the
	 * request is sent.
	 */
	String  getUserName,getOtp,getNewPassword,getConfirmpassword;

	// Internet detector
	ConnectionDetector cd;

	// Boolean flag for internet connection status
	Boolean isInternetPresent = false;

	private ProgressDialog pDialog;

	/**
	 * Set in onCreateView to the url_port resource followed by "changepassword1".
	 */
	private String forgot_URL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate forgot password layout
		view = inflater.inflate(R.layout.forgot_pwd_screen, container, false);

		cd = new ConnectionDetector(getActivity());
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		urls = AppController.stringIpAddress(getActivity());
		// The arguments must be present, because getString is called on them without a null check.
		Bundle mArgs = getArguments();
		// String.valueOf turns a missing key into the text "null", which initViews checks for; for
		// example, with no getOtp argument the OTP field is left empty.
		getUserName = String.valueOf(mArgs.getString("userName"));
		getOtp = String.valueOf(mArgs.getString("getOtp"));
		Log.d("TestTag", "getUserName:" + getUserName);
		forgot_URL = urls + "changepassword1";
		// Initialize views
		initViews();
		setListeners();
		return view;
	}

	// Initiate Views
	private void initViews() {
		fragmentManager = getActivity().getSupportFragmentManager();
		otp_edit = (EditText) view.findViewById(R.id.otp_edit);
		new_pwd = (EditText) view.findViewById(R.id.new_password);	
		confirm_pwd = (EditText) view.findViewById(R.id.confirm_password);	
		savebtn = (Button) view.findViewById(R.id.save_btn);
		loginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
		logintxt = (TextView)view.findViewById(R.id.go_login);
		logintxt.setPaintFlags(logintxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);		

		// Load ShakeAnimation
		shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);

		// Prefills the OTP field only when an OTP was actually passed in.
		if(!getOtp.equals("null"))
		{
			otp_edit.setText(getOtp);
		}
	}

	// Set Listeners
	private void setListeners() {
		savebtn.setOnClickListener(this);
		logintxt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.go_login:
			// Replace with login fragment with animation
			fragmentManager
			.beginTransaction()
			.setCustomAnimations(R.anim.right_enter, R.anim.left_out)
			.replace(R.id.content_login_page, new Login_Fragment(),
					"Login_Fragment").commit();
			break;
		case R.id.save_btn:

			// Call checkValidation method
			checkValidation();
			break;

		}

	}

	private void checkValidation() {
		// The connectivity check only shows a dialog; validation and posting continue either way.
		isInternetPresent();
		// Get OTP and passwords
		getOtp = otp_edit.getText().toString().trim();	

		getNewPassword = new_pwd.getText().toString().trim();
		getConfirmpassword = confirm_pwd.getText().toString().trim();

		Log.d("TestTag","getUserName" + getUserName);
		Pattern p = Pattern.compile("^[A-Za-z0-9+_.-]+@(.+)$");

			// The checks run in order and stop at the first failure: empty OTP, new password under
			// 5 characters, empty confirmation, confirmation under 5 characters, then mismatch.
			// For example, a new password of "abcd" fails at the length check before the
			// confirmation field is looked at.
			if (getOtp.equals("") || getOtp.length()==0) {
				loginLayout.startAnimation(shakeAnimation);
				Toast.makeText(getContext(), "Please Enter OTP.", Toast.LENGTH_LONG).show();
			} else if (getNewPassword.equals("") || getNewPassword.length() < 5) {
				loginLayout.startAnimation(shakeAnimation);
				Toast.makeText(getContext(), "Password length should be greater than 5 characters", Toast.LENGTH_LONG).show();
			}else if(getConfirmpassword.equals("")){
				loginLayout.startAnimation(shakeAnimation);
				Toast.makeText(getContext(), "Please enter confirm password", Toast.LENGTH_LONG).show(); 
			}else if(getConfirmpassword.length()<5){
				Toast.makeText(getContext(), "Confirm Password length should be greater than 5 characters", Toast.LENGTH_LONG).show(); 

			}
			else if(!getConfirmpassword.equals(getNewPassword)) {
				loginLayout.startAnimation(shakeAnimation);
				Toast.makeText(getContext(), "Password mismatching", Toast.LENGTH_LONG).show(); 
			} else {
				// Reached only when all five checks pass.
				forgotServer();
			}

	}

	private void isInternetPresent() {

		isInternetPresent = cd.isConnectingToInternet();

		// check for Internet status
		if (!isInternetPresent) {
			// Internet connection is not present
			// Ask user to connect to Internet
			showAlertDialog(getActivity(), "No Internet Connection",
					"You don't have internet connection.", false);
		}
	}


	public void forgotServer()
	{
		// Shown before queueing; each callback hides it again.
		showpDialog();


		final StringRequest strReq = new StringRequest(Request.Method.POST, forgot_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String responses) {
				Log.d("TestTag","response: "+responses);
				// A late answer to a screen that is gone has nowhere to show.
				if (!isAdded()) {
					return;
				}
				String  responseFromServer=responses;


				// The whole body is compared with "true", so any other text, including "true" with
				// surrounding whitespace, counts as failure.
				if (responseFromServer.equals("true"))
				{


					Toast.makeText(getActivity(), "Sucessfully Changed Password", Toast.LENGTH_LONG).show();												

					// commitAllowingStateLoss lets the swap go ahead even if the activity state
					// was already saved by the time the reply arrives.
					fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.right_enter, R.anim.left_out)
					.replace(R.id.content_login_page, new Login_Fragment(),
							"Login_Fragment").commitAllowingStateLoss();

				}
				else {
					Toast.makeText(getActivity(), "Not Sucessfully", Toast.LENGTH_LONG).show();


				}

				hidepDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) {
					return;
				}

				// In Volley NoConnectionError extends NetworkError, so it is caught by this first
				// branch before the NetworkError one. Error types not listed here show no toast
				// but still hide the dialog.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {
					Toast.makeText(getActivity(),"Timeout Please try again", Toast.LENGTH_LONG).show();
				} else if (error instanceof AuthFailureError) {
					Toast.makeText(getActivity(),"AuthFailure Please try again", Toast.LENGTH_LONG).show();
				} else if (error instanceof ServerError) {
					Toast.makeText(getActivity(),"Server Problem Please try again", Toast.LENGTH_LONG).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(getActivity(),"Please check your Network", Toast.LENGTH_LONG).show();
				} else if (error instanceof ParseError) {
					Toast.makeText(getActivity()," Parse Problem Please try again", Toast.LENGTH_LONG).show();
				}

				// hide the progress dialog
				hidepDialog();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {

				// Posting params to change password url
				Map<String, String> params = new HashMap<>();
				Log.d("TestTag","getUserName"+getUserName);


				params.put("username", getUserName);
				params.put("password", getNewPassword);
				params.put("otp", getOtp);

				return params;
			}

		};

		// Adding request to the app's one request queue
		AppController.getInstance().addToRequestQueue(strReq);

	}



	/**
	 * Builds and shows a titled alert whose only button, OK, just closes it.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();


	}
	private void showpDialog() {
		// The isShowing checks make repeated show or hide calls harmless.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}
}
