/*
 * Authenticates MVC requests by their "token" header. The class registers itself for every path
 * except error and actuator ones. It looks the user up through the remote user service and stores
 * the result, possibly null, as a request attribute that HttpContext reads. A request with no user
 * is rejected with an invalid-token JSON body, unless its handler method carries @PassToken.
 */
package com.teldatro.context;

import com.alibaba.fastjson.JSON;
import com.teldatro.annotation.PassToken;
import com.teldatro.model.login.Users;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.UsersRemoteService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 按请求头token解析登录用户；无用户且无@PassToken时返回token无效
 */
@Configuration
public class TokenInterceptor implements HandlerInterceptor, WebMvcConfigurer {

    @Lazy
    @Autowired
    private UsersRemoteService usersRemoteService;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // The same instance is registered, so its injected service is the one used at request
        // time.
        registry.addInterceptor(this).addPathPatterns("/**").excludePathPatterns("/error", "/actuator/**");
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String token = request.getHeader("token");
        // A missing or empty header skips the remote lookup and leaves the user null.
        Users user = token == null || token.isEmpty() ? null : usersRemoteService.getByToken(token);
        // Set before the check, so handlers marked @PassToken can still see whether a user was
        // found.
        request.setAttribute(HttpContext.USER, user);
        // The request passes when a user was found, when the handler is not a controller method
        // (for example a static resource), or when the method has @PassToken.
        if (user != null || !(handler instanceof HandlerMethod) || ((HandlerMethod) handler).hasMethodAnnotation(PassToken.class)) {
            return true;
        }
        response.setContentType("application/json;charset=UTF-8");
        // The body carries code 401 and the token message, but the HTTP status is left unchanged;
        // returning false stops the handler from running.
        response.getWriter().write(JSON.toJSONString(JsonNewResult.invalidToken()));
        return false;
    }
}
