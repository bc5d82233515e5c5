/*
 * Gson-shaped login reply: a status string, an ApiMessage and a nested UserData with the user's
 * profile, unit, role and auth token. UserData field names double as JSON keys under Gson's
 * default naming, since none carry @SerializedName. Capabilities holds the string list read from
 * the "Customer" key. All fields are read through getters only.
 */
package com.alnotro.travellingsalesman.model.usercredentials;

import com.alnotro.travellingsalesman.model.ApiMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginModel {
    private String status;
    private UserData data;
    private ApiMessage messages;

    public String getStatus() {
        return status;
    }

    public ApiMessage getMessages() {
        return messages;
    }

    public UserData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Leaves out messages.
        return "LoginModel{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    public static class UserData {
        private int id;
        private String email;
        private int unit_id;
        private String unit_name;
        private String auth_token;
        private String user_role;
        private String push_server_ip;
        private String firstname;
        private String lastname;
        /**
         * Stays null when the reply carries no capabilities object, so callers of getCapabilities
         * must check it.
         */
        private Capabilities capabilities;

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public int getUnit_id() {
            return unit_id;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public String getUser_role() {
            return user_role;
        }

        public String getPush_server_ip() {
            return push_server_ip;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public Capabilities getCapabilities() {
            return capabilities;
        }

        @Override
        public String toString() {
            // Leaves out the auth token, push server address, names and capabilities, so logging a
            // UserData does not print the token.
            return "UserData{" +
                    "id=" + id +
                    ", email='" + email + '\'' +
                    ", unit_id=" + unit_id +
                    ", unit_name='" + unit_name + '\'' +
                    ", user_role='" + user_role + '\'' +
                    '}';
        }
    }

    public static class Capabilities {
        /**
         * The JSON key is capitalised, so the field name alone would not match it.
         */
        @SerializedName("Customer")
        private List<String> customer;

        public List<String> getCustomer() {
            return customer;
        }
    }
}
