package com.teldatro.model.login;

import lombok.Data;

@Data
public class Users {
    private Integer id;
    private Integer groupId;
    private String showName;
}
