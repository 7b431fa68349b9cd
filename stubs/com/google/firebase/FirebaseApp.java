// Stand-in for Firebase's FirebaseApp: initializeApp returns a new app object; nothing connects anywhere.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
