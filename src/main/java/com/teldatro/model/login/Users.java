/*
 * Minimal login user, holding an id, a group id and a display name, as resolved from a token.
 */
package com.teldatro.model.login;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Users {
    private Integer id;
    private Integer groupId;
    private String showName;
}
