/*
 * A login screen that reads an email and a password from two text fields and, when the login
 * button is pressed, signs in through Firebase Authentication. On success it starts MainActivity.
 * On failure it shows the failed task's exception message in a long toast. If either field is
 * empty, no sign-in is attempted and a short toast asks for both values.
 */
package com.selnolio.dreamstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

public class LoginFragment extends Fragment {
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    FirebaseFirestore firebaseFirestore;

    private EditText loginEmailText;
    private EditText loginPassText;
    private Button btnLogin;

    private TextView textViewLoginRegister;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseFirestore = FirebaseFirestore.getInstance();

        // These view lookups must run after the layout is inflated, because the click handler
        // below reads both fields through these references.
        loginEmailText = view.findViewById(R.id.loginEmailText);
        loginPassText = view.findViewById(R.id.loginPassText);
        btnLogin = view.findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 String loginEmail = loginEmailText.getText().toString();
                 String loginPass = loginPassText.getText().toString();

                 // TextUtils.isEmpty only checks for null or zero length, so input made only of
                 // spaces counts as filled in and is still sent to Firebase.
                 if (!TextUtils.isEmpty(loginEmail) && !TextUtils.isEmpty(loginPass)){
                     // Sign-in runs asynchronously. The listener fires once with the outcome, and
                     // the button does nothing to stop a second request while the first is
                     // pending.
                     firebaseAuth.signInWithEmailAndPassword(loginEmail, loginPass)
                             .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                 @Override
                                 public void onComplete(@NonNull Task<AuthResult> task) {
                                     if (task.isSuccessful()){
                                         Intent loginMainIntent = new Intent(getContext(), MainActivity.class);
                                         startActivity(loginMainIntent);
                                     }else {
                                         // An unsuccessful task carries the exception that made it
                                         // fail, and its message text is what the user sees after
                                         // "Error : ".
                                         String e_login_message = task.getException().getMessage();
                                         Toast.makeText(getContext(), "Error : " + e_login_message,Toast.LENGTH_LONG).show();
                                     }
                                 }
                             });
                 }else{
                     Toast.makeText(getContext(), "Please enter your email and password!", Toast.LENGTH_SHORT).show();
                 }
            }
        });


        return view;
    }
}
