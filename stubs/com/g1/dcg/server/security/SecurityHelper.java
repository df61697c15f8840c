/*
 * Stand-in for the server's sign-in layer, which is not part of this library. It hands on to
 * Spring Security: the signed-in user is the Authentication in the SecurityContextHolder.
 */
package com.g1.dcg.server.security;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Stand-in: tells the name of the user signed in on the current thread.
 */
public class SecurityHelper
{
    private static final SecurityHelper instance = new SecurityHelper();

    public static SecurityHelper getInstance() {
        return instance;
    }

    /**
     * @return Name of the current Authentication, or null when nobody is signed in
     */
    public String getLoggedInUsername() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication != null ? authentication.getName() : null;
    }
}
