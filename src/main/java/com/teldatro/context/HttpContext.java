/*
 * Gives static access to the current servlet request and the login user stored on it, read through
 * Spring's thread-bound request attributes.
 */
package com.teldatro.context;

import com.teldatro.model.login.Users;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前请求及其登录用户
 */
public class HttpContext {

    /**
     * Request attribute key under which TokenInterceptor stores the resolved user; it is
     * package-private, so only this package can use it.
     */
    static final String USER = "contextInfoUser";

    public static HttpServletRequest getRequest() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Null on threads not bound to a request, for example scheduled or async work.
        return attributes == null ? null : attributes.getRequest();
    }

    public static Users getContextInfoUser() {
        HttpServletRequest request = getRequest();
        // Null both when there is no request and when no user was resolved for it.
        return request == null ? null : (Users) request.getAttribute(USER);
    }
}
