/*
 * Shows a feedback form and posts it to SimpleGlobals.emailAPI. onCreateView inflates the form,
 * records this screen in SimpleGlobals and prefills name and email from the signed-in Firebase
 * user. It takes the subject from SimpleGlobals.commentSubject when subjectSet is on. A click on
 * Send validates email, name and comments; send_feedback then checks the network and sendEmail
 * posts the fields with Volley, showing a progress dialog until the answer arrives. A reply
 * containing "Thank you" returns to the main menu, and any other reply or error shows a failure
 * alert.
 */
package in.co.obtato.feelcom.feedback;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.FeelComUtility;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.Hashtable;
import java.util.Map;

public class FeelComFeedBack extends Fragment {

    /**
     * Views found in onCreateView and read on each send.
     */
    View fragmentView;
    EditText userNameView;
    EditText userEmailView;
    EditText userCommentsView;
    TextView subjectView;
    Button sendButton;

    /**
     * Copied from the views at click time and read again when Volley builds the request body.
     */
    String userName;
    String userEmail;
    String userComments;
    String commentsSubject;

    MainActivity activity;
    /**
     * Validation results, reset and recomputed on every Send click.
     */
    boolean validEmail = false;
    boolean validName = false;
    boolean validFeedback = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Here, we inflate the layout to display


        fragmentView = inflater.inflate(R.layout.feelcom_feedback, container, false);

        activity = (MainActivity) getActivity();
        // Setting Global Values
        SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();

        activity.toolbar.setTitle("Comments/Feedback");

        userNameView = fragmentView.findViewById(R.id.name_entry_view);
        userEmailView = fragmentView.findViewById(R.id.email_entry_view);
        userCommentsView = fragmentView.findViewById(R.id.feedback_entry_view);
        sendButton = fragmentView.findViewById(R.id.feedback_Send);
        subjectView = fragmentView.findViewById(R.id.subject_view);

        sendButton.setOnClickListener(new Send_Button_Clicker());

        // A signed-in user's display name and email prefill the fields; a missing value leaves its
        // field empty for the user to fill.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null ) {
            if (user.getDisplayName() != null)
                userNameView.setText(user.getDisplayName());

            if (user.getEmail() != null)
                userEmailView.setText(user.getEmail());
        }

        // A subject preset by the calling screen is used only while subjectSet is on; otherwise
        // the default subject applies.
        if (SimpleGlobals.subjectSet)
            commentsSubject = SimpleGlobals.commentSubject;
        else
            commentsSubject = "CHS Reference App";

        String subjectText = "Subject : " + commentsSubject;
        subjectView.setText(subjectText);


        return fragmentView;

    }




    /**
     * Sends only when there is an active, connected network; without one it just shows an alert.
     */
    public void send_feedback() {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            userName = userNameView.getText().toString();
            userEmail = userEmailView.getText().toString();
            userComments = userCommentsView.getText().toString();

            sendEmail();
        } else
            activity.feelcomFunctions.showAlert("Internet connection not available");

    }


    private void sendEmail() {

        // The dialog stays up until one of the two listeners hides it.
        activity.feelcomFunctions.showProgressDialog("Please wait..");
        // A queue for this send alone, stopped once its answer or error has arrived.
        final RequestQueue queue = Volley.newRequestQueue(activity);

        //Calling the CHS api to send the email feedback.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SimpleGlobals.emailAPI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        queue.stop();
                        activity.feelcomFunctions.hideProgressDialog();

                        // Checking the response from the API and then taking action accordingly.
                        if (response.contains("Thank you")) {

                            // Success is judged only by the text "Thank you" in the reply body,
                            // e.g. a reply with a successful HTTP status but other text counts as
                            // a failure.
                            activity.feelcomFunctions.showAlert("Thank you for your feedback");

                            //Back to main menu
                            activity.feelcomFunctions.loadFragmentByName(
                                    "in.co.obtato.feelcom.main.FeelComICICIFragment");

                        }else {
                            activity.feelcomFunctions.showAlert("Could not send your feedback now.");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and error HTTP statuses arrive here; the dialog is hidden
                        // and the failure alert shown.
                        queue.stop();
                        activity.feelcomFunctions.hideProgressDialog();
                        activity.feelcomFunctions.showAlert("Could not send your feedback now.");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new Hashtable<String, String>();

                // Adding parameters to the data that is submitted to the server
                params.put("feelcom_app_name", "CHS Reference");
                params.put("feelcom_full_name", userName);
                params.put("feelcom_email_address", userEmail);
                params.put("feelcom_subject", commentsSubject);
                params.put("feelcom_message",userComments);
                return params;
            }
        };

        queue.add(stringRequest);
    }






    /**
     * Checks all three fields in one pass so the alert lists every problem at once, e.g. an empty
     * name and a one-letter comment give both "Invalid Name" and "Invalid Feedback" lines.
     */
    class Send_Button_Clicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String alertMessage = "";

            // Validate afresh on every click
            validEmail = false;
            validName = false;
            validFeedback = false;

            userEmail = userEmailView.getText().toString();
            if (FeelComUtility.isValidEmail(userEmail)) {
                validEmail = true;
            } else {
                alertMessage = alertMessage + "Invalid Email ID\n";
            }


            userName = userNameView.getText().toString();
            // Names and comments need at least two characters, and spaces count, so two spaces
            // pass.
            if (userName.length() >= 2) {
                validName = true;
            } else {
                alertMessage = alertMessage + "Invalid Name\n";
            }

            userComments = userCommentsView.getText().toString();
            if (userComments.length() >= 2) {
                validFeedback = true;
            } else {
                alertMessage = alertMessage + "Invalid Feedback\n";
            }

            if (validEmail && validName && validFeedback) {
                send_feedback();
            } else {
                activity.feelcomFunctions.showAlert(alertMessage);
            }

            // Cleared on every click, valid or not, so a later opening of this screen uses the
            // default subject unless the caller sets it again.
            SimpleGlobals.subjectSet = false;
        }
    }

}
