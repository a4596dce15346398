/*
 * Drives the send-promotion form through its view ids. Sending with bad fields shows both error
 * labels and starts nothing. Sending a valid name and link opens a chooser around an HTML mail.
 * Clearing asks for confirmation before emptying the fields and hiding the errors. The activity
 * and form are field initializers, so each test starts from a new activity on the promotion
 * screen.
 */
package com.galvivan.freegames.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;

import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;
import com.galvivan.freegames.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendPromotionFragmentTest {

    MainActivity activity = Screens.start();
    View form = Screens.choose(activity, R.id.nav_promotion).getView();

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    private int visibility(int id) {
        return form.findViewById(id).getVisibility();
    }

    @Test
    public void sendChecksTheFieldsThenMailsThePromotion() {
        // The name is left empty and the link is not a URL, so both must be flagged at once.
        field(R.id.EditTextPromoUrl).setText("not a link");
        form.findViewById(R.id.containerSendPromo).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.InvalidAppName));
        assertEquals(View.VISIBLE, visibility(R.id.InvalidPromoUrl));
        // Null means no intent was started, so an invalid form sends nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        field(R.id.EditTextAppName).setText("Foo");
        field(R.id.EditTextPromoUrl).setText("https://store.example/foo");
        form.findViewById(R.id.containerSendPromo).performClick();
        // The mail is wrapped in a chooser, so the started intent is ACTION_CHOOSER and the mail
        // itself sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/html", mail.getType());
        assertArrayEquals(new String[]{"promotions@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.emailSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Spanned text = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(text.toString().contains("https://store.example/foo"));
        assertTrue(text.toString().contains(activity.getString(R.string.notSpecified)));
        // Only the claim line and the game name are bold
        List<String> bold = new ArrayList<String>();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            // Trimmed because a span may cover spaces or line breaks around its text.
            bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim());
        }
        assertEquals(Arrays.asList(activity.getString(R.string.newClaimText), "Foo"), bold);
    }

    @Test
    public void clearEmptiesTheFormOnceConfirmed() {
        field(R.id.EditTextAppName).setText("Foo");
        field(R.id.EditTextPromoUrl).setText("not a link");
        field(R.id.EditTextAdditionalMessage).setText("Hi");
        // Sending first makes the error labels visible, so the test can see that clearing hides
        // them.
        form.findViewById(R.id.containerSendPromo).performClick();

        form.findViewById(R.id.containerClear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms the clear; idling lets its handler finish before the fields
        // are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", field(R.id.EditTextAppName).getText().toString());
        assertEquals("", field(R.id.EditTextPromoUrl).getText().toString());
        assertEquals("", field(R.id.EditTextAdditionalMessage).getText().toString());
        // GONE rather than INVISIBLE, so the labels take no space once cleared.
        assertEquals(View.GONE, visibility(R.id.InvalidAppName));
        assertEquals(View.GONE, visibility(R.id.InvalidPromoUrl));
    }
}
