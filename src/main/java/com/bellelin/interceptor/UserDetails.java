package com.bellelin.interceptor;

/** What <code>@UserGetter</code> knows of a user. */
public record UserDetails(String password, String... roles) {
}
