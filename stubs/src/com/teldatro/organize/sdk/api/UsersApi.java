package com.teldatro.organize.sdk.api;

import com.teldatro.model.login.Users;
import com.teldatro.pojo.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the organize SDK's user and sign-in client; served by the stand-in server.
 */
@FeignClient(name = "usersApi", url = "${sdk.url}")
public interface UsersApi {

    @GetMapping("/user/get")
    BaseResult<Users> getById(@RequestParam("id") Integer id);

    @GetMapping("/user/token")
    BaseResult<Users> getByToken(@RequestParam("token") String token);
}
