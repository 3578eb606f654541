package com.bellelin.interceptor;

/** What the login received. */
public record User(String name, String password) {
}
