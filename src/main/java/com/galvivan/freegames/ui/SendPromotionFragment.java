/*
 * Builds a form where the user enters a game name, a promotion link and an optional message, then
 * hands them to an email app as an HTML-formatted message to a fixed recipient. onCreateView looks
 * up all views once and stores them in fields that the click handlers and helper methods read
 * later. Sending first runs checkAllFieldsFilled, which shows inline alerts and scrolls to the
 * first bad field, and only builds the ACTION_SEND intent when every check passes. Clearing goes
 * through a confirmation dialog before the fields and alerts are reset.
 */
package com.galvivan.freegames.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;

import org.json.JSONException;

public class SendPromotionFragment extends Fragment{

    EditText EditTextPromoUrl;
    EditText EditTextAdditionalMessage;
    EditText EditTextAppName;

    /**
     * Alert views shown under the name and link fields when validation fails; checkAllFieldsFilled
     * hides both before each check and clearForm hides both on reset.
     */
    RelativeLayout invalidAppName;
    RelativeLayout InvalidPromoUrl;

    RelativeLayout containerSendClaim;
    RelativeLayout containerClear;

    ScrollView mainScrollView;

    /**
     * Sole address placed in EXTRA_EMAIL of the send intent.
     */
    String recipientEmail = "promotions@mail.example";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_sendpromotion,container, false);

        //Change toolbar title
        getActivity().setTitle(getActivity().getApplicationContext()
                .getResources().getString(R.string.titleSendPromotion));

        EditTextAppName = (EditText) rootView.findViewById(R.id.EditTextAppName);
        EditTextPromoUrl = (EditText) rootView.findViewById(R.id.EditTextPromoUrl);
        EditTextAdditionalMessage = (EditText) rootView.findViewById(R.id.EditTextAdditionalMessage);

        mainScrollView = (ScrollView) rootView.findViewById(R.id.mainScrollView);

        invalidAppName = (RelativeLayout) rootView.findViewById(R.id.InvalidAppName);
        InvalidPromoUrl = (RelativeLayout) rootView.findViewById(R.id.InvalidPromoUrl);



        //Force focus on the app name field after launch, with a delay
        Handler handler = new Handler();
        // Posted on a Handler for the thread running onCreateView, so the runnable runs on that
        // thread 200 ms later, after onCreateView has returned the view.
        handler.postDelayed(new Runnable() {
            public void run() {
                //Simulate a touch event
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                int x = 0;
                int y = 0;
                int metaState = 0;
                // A DOWN followed by an UP with the same timestamps at (0,0), in the view's own
                // coordinates, reaches the EditText like a tap on its top-left corner.
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        metaState);

                // Dispatch touch event to view
                EditTextAppName.dispatchTouchEvent(motionEvent);

                //Dispatch the matching up event
                MotionEvent motionEvent2 = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        metaState);
                // Dispatch touch event to view
                EditTextAppName.dispatchTouchEvent(motionEvent2);
            }
        }, 200);  //delay in milliseconds

        //set the click listener to send the claim
        containerSendClaim = (RelativeLayout) rootView.findViewById(R.id.containerSendPromo);
        containerSendClaim.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Nothing is sent when validation fails; the alerts and scroll set by
                // checkAllFieldsFilled are the only feedback.
                if(checkAllFieldsFilled())
                {
                    try {
                        sendEmail();
                    } catch (JSONException e) {
                        // A JSONException is only logged, and the form stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        });

        //Set the click listener to clear the form
        containerClear = (RelativeLayout) rootView.findViewById(R.id.containerClear);
        containerClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // The form is only cleared if the user confirms in the dialog.
                clearDialog();
            }
        });

        //Return the rootView to android
        return rootView;
    }

    /**
     * Runs every time the fragment resumes, not just on first creation, so the navigation item 1
     * is set again on each return.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Set this fragment as active in the toolbar
        MainActivity.setNavigationItem(1);
    }


    /**
     * Returns true only when the name is non-empty and the whole link matches Patterns.WEB_URL.
     * fieldWithoutData records the first failing field in form order (0 name, 1 link), so the
     * scroll goes to the topmost problem; with both empty, both alerts show, the flag stays 0 and
     * the view scrolls to the name field.
     */
    private boolean checkAllFieldsFilled(){
        //Init variables for the switch against the focus
        boolean allFilled = true;
        int fieldWithoutData = -1;
        //Hide all alerts before checking again
        invalidAppName.setVisibility(View.GONE);
        InvalidPromoUrl.setVisibility(View.GONE);
        //Check each EditText
        if(EditTextAppName.getText().toString().equals("")){
            invalidAppName.setVisibility(View.VISIBLE);
            allFilled = false;
            fieldWithoutData = 0;
        }
        // An empty link also fails this match, so a blank URL is reported through the same alert.
        if(!Patterns.WEB_URL.matcher(EditTextPromoUrl.getText()).matches()){
            InvalidPromoUrl.setVisibility(View.VISIBLE);
            allFilled = false;
            // Keep 0 if the name already failed, so the earlier field wins.
            if(fieldWithoutData == -1){
                fieldWithoutData = 1;
            }
        }
        if(!allFilled){
            scrollToEditText(fieldWithoutData);
        }

        return allFilled;
    }
    /**
     * Scrolls vertically to the top edge of the chosen EditText; any flag other than 0, 1 or 2
     * leaves the scroll position unchanged.
     */
    private void scrollToEditText (int editTextFlag){
        switch (editTextFlag){

            case 0:
                mainScrollView.smoothScrollTo(0, EditTextAppName.getTop());
                break;

            case 1:
                mainScrollView.smoothScrollTo(0, EditTextPromoUrl.getTop());
                break;

            case 2:
                mainScrollView.smoothScrollTo(0, EditTextAdditionalMessage.getTop());
                break;
        }
    }

    private void sendEmail() throws JSONException {

        Intent i = new Intent(Intent.ACTION_SEND);

        i.setType("text/html");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{recipientEmail});
        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.emailSubject));

        String additionalMessage = EditTextAdditionalMessage.getText().toString();
        //Check if aditional message has been specified
        if(additionalMessage.equals(""))
        {
            additionalMessage = getResources().getString(R.string.notSpecified);
        }

        // The body is assembled as HTML with bold labels and br line breaks, then turned by
        // Html.fromHtml into styled text; the user's entries are inserted as typed between the
        // tags.
        i.putExtra(Intent.EXTRA_TEXT   , Html.fromHtml(
                "<br> <b> " + getResources().getString(R.string.newClaimText) + "</b> <br><br> " +
                        getResources().getString(R.string.form_game_name) + ": <b>" +  EditTextAppName.getText().toString() + "</b> <br><br>" +
                        getResources().getString(R.string.promotion_link) + ": " + EditTextPromoUrl.getText().toString() + "<br><br>" +
                        getResources().getString(R.string.promotion_aditional_message) + ": " + additionalMessage  + "<br><br>"));
        try {
            // The chooser lets the user pick the sending app; if no activity can handle the
            // intent, a short toast is shown instead of the exception propagating.
            startActivity(Intent.createChooser(i, getResources().getString(R.string.sendMailText)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getResources().getString(R.string.noEmailClientError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the form to its starting state: alerts hidden, all three fields emptied and the
     * scroll view back at the top.
     */
    private void clearForm(){
        invalidAppName.setVisibility(View.GONE);
        InvalidPromoUrl.setVisibility(View.GONE);
        EditTextAdditionalMessage.setText("");
        EditTextPromoUrl.setText("");
        EditTextAppName.setText("");

        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private void clearDialog(){
        // Only the positive button clears the form; the negative button has no listener and just
        // dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.deleteFields)
                .setMessage(R.string.deleteFormText)
                .setPositiveButton(R.string.positiveAnswer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearForm();
                    }
                })
                .setNegativeButton(R.string.negativeAnswer, null)
                .show();
    }
}
