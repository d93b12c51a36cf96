/*
 * Holds a list of users parsed from JSON. Each user has an integer id, read from the "userid" key,
 * and a name, read from the "name" key.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfoQuery implements Serializable {
    private List<UserInfo> users;

    /**
     * Returns the list as parsed, so it stays null when the input had no users key.
     */
    public List<UserInfo> getUsers() {
        return users;
    }

    public static class UserInfo implements Serializable {
        @SerializedName("userid")
        private int userId;
        @SerializedName("name")
        private String username;

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
