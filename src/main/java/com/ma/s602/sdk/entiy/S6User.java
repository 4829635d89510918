/*
 * Holds a user id and token fixed at construction, with no setters. Two instances are equal when
 * both fields match, nulls included, and hashCode combines the same two fields so equal users hash
 * alike.
 */
package com.ma.s602.sdk.entiy;

import java.util.Objects;

public class S6User {
    private String userId;
    private String token;

    public S6User(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof S6User)) {
            return false;
        }
        S6User user = (S6User) o;
        return Objects.equals(userId, user.userId) && Objects.equals(token, user.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, token);
    }
}
