/*
 * Robolectric tests of the launcher's sign-in form. setUp signs up a user and keeps the email that
 * call returns. It then signs out so the form starts with no one signed in, and starts
 * LoginSignupActivity. login fills both fields, clicks the button and runs idle so the sign-in
 * callback and any toast arrive before the assertions.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: sign in from the launcher's LoginFragment. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private String email;
    private LoginSignupActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        email = TestSupport.signUp("Asha", "no");
        FirebaseAuth.getInstance().signOut();
        activity = TestSupport.start(LoginSignupActivity.class, new Intent());
    }

    private void login(String mail, String password) {
        ((EditText) activity.findViewById(R.id.loginEmailText)).setText(mail);
        ((EditText) activity.findViewById(R.id.loginPassText)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    @Test
    public void goodPasswordSignsInAndOpensMain() {
        // The password here must match the one signUp registers.
        login(email, "secret1");
        TestSupport.next(activity, MainActivity.class);
        // The users document keyed by the signed-in uid must hold the same email.
        assertEquals(email, TestSupport.doc("users/" + TestSupport.uid()).getString("user_email"));
    }

    @Test
    public void wrongPasswordToastsTheFailure() {
        login(email, "wrong-password");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The expected toast is built from the error that a second attempt with the same password
        // produces, so the test does not fix the message's wording.
        String message = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "wrong-password").getException().getMessage();
        assertEquals("Error : " + message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankFieldAsksForBoth() {
        // A blank field in either position is refused before any sign-in attempt, so no user is
        // signed in and no activity starts.
        login(email, "");
        assertEquals("Please enter your email and password!", ShadowToast.getTextOfLatestToast());
        login("", "secret1");
        assertEquals("Please enter your email and password!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
