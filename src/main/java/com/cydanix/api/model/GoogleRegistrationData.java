/*
 * Request payload pairing an idToken with nested registration details. Neither class has getters,
 * so the values leave the object only through reflective serialization, where registrationData
 * becomes a nested JSON object.
 */
package com.cydanix.api.model;

public class GoogleRegistrationData {
    private final String idToken;
    private final RegistrationData registrationData;


    public GoogleRegistrationData(String idToken, RegistrationData registrationData) {
        this.idToken = idToken;
        this.registrationData = registrationData;
    }

    public static class RegistrationData {
        private final String birthdate;
        private final String username;
        private final String password;
        private final String email;
        private final String registrationWikiaId;
        private final String langCode;
        /**
         * Kept as a String, unlike the boolean marketing flag in FbUser, so Gson writes it as a
         * JSON string.
         */
        private final String marketingAllowed;


        public RegistrationData(String birthdate, String username, String password, String email,
                                String registrationWikiaId, String langCode,
                                String marketingAllowed) {
            this.birthdate = birthdate;
            this.username = username;
            this.password = password;
            this.email = email;
            this.registrationWikiaId = registrationWikiaId;
            this.langCode = langCode;
            this.marketingAllowed = marketingAllowed;
        }
    }
}
