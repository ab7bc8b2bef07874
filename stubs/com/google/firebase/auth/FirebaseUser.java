// Stand-in for Firebase Authentication's user; none is ever signed in.
package com.google.firebase.auth;

public class FirebaseUser {
}
