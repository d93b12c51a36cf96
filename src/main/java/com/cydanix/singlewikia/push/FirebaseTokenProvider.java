package com.cydanix.singlewikia.push;

import com.google.firebase.iid.FirebaseInstanceId;

import org.jetbrains.annotations.Nullable;

public class FirebaseTokenProvider implements TokenProvider {

    @Nullable
    @Override
    public String getToken() {
        try {
            return FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException e) {
            // Firebase is not set up in this process: no token yet
            return null;
        }
    }
}
