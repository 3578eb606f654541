/*
 * Starts the example application on a JDK HTTP server and drives login and the protected methods
 * through a real client. App registers the interceptor both as the login resource and as the
 * filter. Its Scanner package is this test's package, so Users is found as the user provider.
 */
package com.bellelin.interceptor;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.util.Map;

import com.bellelin.interceptor.annotations.*;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.Response;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.BeforeClass;
import org.junit.Test;

/** Calls the example application over HTTP. */
public class JwtInterceptorTest {

    private static WebTarget target;

    /** The example application. */
    @Scanner("com.bellelin.interceptor")
    public static class App extends ResourceConfig {

        public App() {
            super(JwtInterceptor.class, Resource.class);
        }
    }

    /** An admin and a user with no role. */
    @UserProvider
    public static class Users {

        /**
         * Read reflectively by the interceptor as the HMAC key for both signing and verifying
         * tokens.
         */
        @JwtKey
        private String key = "secret";

        @UserGetter
        public UserDetails get(User user) {
            // Unknown names get null, which login turns into 401, and bob's token carries an empty
            // roles list.
            return Map.of("ada", new UserDetails("ada-pw", "admin"), "bob", new UserDetails("bob-pw"))
                    .get(user.name());
        }
    }

    /** For any valid token, and for admins. */
    @Path("/")
    public static class Resource {

        @GET
        @Path("plain")
        @JwtSecurity
        public String plain() {
            return "plain";
        }

        @GET
        @Path("admin")
        @JwtSecurity(role = "admin")
        public String admin() {
            return "admin";
        }
    }

    @BeforeClass
    public static void start() {
        // Port 0 lets the system pick a free port, which is read back from the bound address.
        int port = JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:0/"), new App())
                .getAddress().getPort();
        target = ClientBuilder.newClient().target("http://localhost:" + port);
    }

    private static Response login(String name, String password) {
        return target.path("login").request().post(Entity.form(new Form("name", name).param("password", password)));
    }

    private static int call(String path, String authorization) {
        return target.path(path).request().header("Authorization", authorization).get().getStatus();
    }

    @Test
    public void rolesOpenMethods() {
        // ada's admin role opens the admin method; bob's empty roles pass the plain method but
        // give 403 on the admin one.
        assertEquals(200, call("admin", "Bearer " + login("ada", "ada-pw").readEntity(String.class)));
        String token = "Bearer " + login("bob", "bob-pw").readEntity(String.class);
        assertEquals(200, call("plain", token));
        assertEquals(403, call("admin", token));
    }

    @Test
    public void noValidTokenIsRefused() {
        Response response = login("ada", "bob-pw");
        // A failed login's body is no token, so using it still gives 401; an unknown user and a
        // null Authorization value are refused the same way.
        assertEquals(401, response.getStatus());
        assertEquals(401, call("plain", "Bearer " + response.readEntity(String.class)));
        assertEquals(401, login("eve", "bob-pw").getStatus());
        assertEquals(401, call("plain", null));
    }
}
