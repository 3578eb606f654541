/*
 * Serves a POST login that checks form credentials against a user provider found by scanning and
 * returns a signed token. It also filters every request, so that methods marked JwtSecurity need a
 * valid Bearer token holding the required role. The constructor finds the provider, its getter and
 * its key once, and login and filter then share one HMAC256 algorithm, so only tokens issued here
 * verify.
 */
package com.bellelin.interceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.bellelin.interceptor.annotations.*;
import eu.lormetia.annotation.AnnotationDetector;
import jakarta.ws.rs.*;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Application;
import jakarta.ws.rs.core.Context;

/** Issues tokens at login and checks them on <code>@JwtSecurity</code> methods. */
@Path("login")
public class JwtInterceptor implements ContainerRequestFilter {

    /**
     * Injected per request, this names the matched resource method whose JwtSecurity annotation
     * the filter reads.
     */
    @Context
    private ResourceInfo resourceInfo;
    private final Object userProvider;
    private final Method userGetter;
    private final Algorithm algorithm;

    /**
     * Reads the Scanner package from the Application's class and creates the first UserProvider
     * class found there. It then takes that class's first public UserGetter method and first
     * declared JwtKey field; the instance must exist before the private field can be read, and if
     * any of these pieces is missing, a get() throws.
     */
    public JwtInterceptor(@Context Application application) throws Exception {
        Class<?> type = application.getClass();
        Class<?> provider = AnnotationDetector.detect(type.getClassLoader(),
                type.getAnnotation(Scanner.class).value(), UserProvider.class).get(0);
        userProvider = provider.getConstructor().newInstance();
        userGetter = Arrays.stream(provider.getMethods()).filter(m -> m.isAnnotationPresent(UserGetter.class))
                .findFirst().get();
        Field key = Arrays.stream(provider.getDeclaredFields()).filter(f -> f.isAnnotationPresent(JwtKey.class))
                .findFirst().get();
        key.setAccessible(true);
        algorithm = Algorithm.HMAC256((String) key.get(userProvider));
    }

    @POST
    public String login(@FormParam("name") String name, @FormParam("password") String password) throws Exception {
        UserDetails details = (UserDetails) userGetter.invoke(userProvider, new User(name, password));
        // An unknown name (null details) and a wrong password both end in 401 with a Bearer
        // challenge.
        if (details == null || !details.password().equals(password)) {
            throw new NotAuthorizedException("Bearer");
        }
        return JWT.create().withSubject(name).withArrayClaim("roles", details.roles()).sign(algorithm);
    }

    @Override
    public void filter(ContainerRequestContext request) {
        JwtSecurity security = resourceInfo.getResourceMethod().getAnnotation(JwtSecurity.class);
        if (security == null) {
            return;
        }
        // A missing header becomes the text "null", which, like any other non-Bearer value, is
        // verified as an empty token, fails, and gives 401.
        String header = String.valueOf(request.getHeaderString("Authorization"));
        List<String> roles;
        try {
            roles = JWT.require(algorithm).build().verify(header.startsWith("Bearer ") ? header.substring(7) : "")
                    .getClaim("roles").asList(String.class);
        } catch (JWTVerificationException e) {
            throw new NotAuthorizedException("Bearer");
        }
        // An empty role lets any valid token pass; otherwise a token whose roles lack it gives
        // 403.
        if (!security.role().isEmpty() && !roles.contains(security.role())) {
            throw new ForbiddenException();
        }
    }
}
