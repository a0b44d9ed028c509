/*
 * Shows the signed-in user's name and email from their users document in Firestore and offers
 * sign-out. onCreate sets up a toolbar whose up arrow finishes the activity, starts the
 * asynchronous profile read, and wires the sign-out button. Sign-out ends the Firebase Auth
 * session and opens the login screen in a new task.
 */
package com.selnolio.dreamstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class ProfileActivity extends AppCompatActivity {

    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    FirebaseFirestore firebaseFirestore;
    String currentUser;
    Button buttonProfileSignOut;
    TextView textViewProfileName, textViewProfileEmail;
    Toolbar toolbarProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // getUid() is called on the current user, so this screen must only be opened while signed
        // in.
        currentUser = firebaseUser.getUid();
        firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        textViewProfileName = findViewById(R.id.textViewProfileName);
        textViewProfileEmail = findViewById(R.id.textViewProfileEmail);
        buttonProfileSignOut = findViewById(R.id.buttonProfileSignOut);
        toolbarProfile = findViewById(R.id.toolbarProfile);
        setSupportActionBar(toolbarProfile);
        // A blank title leaves the toolbar without text beside the up arrow.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarProfile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity lies beneath this one in the stack.
                finish();
            }
        });
        // The name and email views keep their inflated text until this read returns, and stay
        // unchanged if it fails.
        firebaseFirestore.collection("users").document(currentUser).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()) {
                    // getString gives null for a missing field, and setText(null) shows empty
                    // text.
                    String userName = task.getResult().getString("user_name");
                    String userEmail = task.getResult().getString("user_email");
                    textViewProfileName.setText(userName);
                    textViewProfileEmail.setText(userEmail);
                }
            }
        });
        buttonProfileSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out before the new screen starts means getCurrentUser() already returns
                // null there.
                firebaseAuth.signOut();
                Toast.makeText(ProfileActivity.this, "You have succesfully logged out!", Toast.LENGTH_SHORT).show();
                Intent eventLogout = new Intent(ProfileActivity.this, LoginSignupActivity.class);
                // The signed-in screens are cleared, so Back can't return to them.
                eventLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(eventLogout);
            }
        });
    }
}
