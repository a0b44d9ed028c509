/*
 * Checks the profile screen and signing out. The test opens the profile from the avatar on
 * MainActivity, then checks that the name and email shown match the account made by signUp.
 * Signing out must clear the current user, show a toast and start LoginSignupActivity with
 * CLEAR_TASK set.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the profile, opened from the main screen's avatar, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void showsTheUserAndSignsOut() {
        TestSupport.reset();
        // The email is generated by signUp (name, counter, domain), so the test keeps the returned
        // value to compare against the screen.
        String email = TestSupport.signUp("Meera", "no");
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        main.findViewById(R.id.circleImageViewProfileAvatar).performClick();
        ProfileActivity profile = TestSupport.start(ProfileActivity.class, TestSupport.next(main, ProfileActivity.class));

        assertEquals("Meera", ((TextView) profile.findViewById(R.id.textViewProfileName)).getText().toString());
        assertEquals(email, ((TextView) profile.findViewById(R.id.textViewProfileEmail)).getText().toString());

        profile.findViewById(R.id.buttonProfileSignOut).performClick();
        // The sign-out result and its toast only appear once the main looper has run the posted
        // work.
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("You have succesfully logged out!", ShadowToast.getTextOfLatestToast());
        // Signed-in screens are cleared, so Back can't bring them back.
        Intent login = TestSupport.next(profile, LoginSignupActivity.class);
        // Masking the flags checks that CLEAR_TASK is set whatever other flags, such as NEW_TASK,
        // come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
