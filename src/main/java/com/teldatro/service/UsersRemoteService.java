/*
 * Fetches a user from the remote user-center API by id or by login token, returning the payload
 * taken from the response's data field.
 */
package com.teldatro.service;

import com.teldatro.model.login.Users;
import com.teldatro.organize.sdk.api.UsersApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户中心远程调用
 */
@Service
public class UsersRemoteService {

    @Autowired
    private UsersApi usersApi;

    public Users getById(Integer id) {
        return usersApi.getById(id).getData();
    }

    public Users getByToken(String token) {
        return usersApi.getByToken(token).getData();
    }
}
