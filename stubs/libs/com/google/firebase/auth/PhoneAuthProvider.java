// Stand-in for Firebase Auth's PhoneAuthProvider (firebase-auth is not served). Sign-in is not
// rebuilt: the app names only the callbacks type, for a field that it never sets.
package com.google.firebase.auth;

public final class PhoneAuthProvider {

    private PhoneAuthProvider() {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
    }
}
