/*
 * Key/value pair for one config entry; @NotBlank rejects a blank key.
 */
package com.teldatro.model.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CommonConfigDto {
    @NotBlank
    private String configKey;
    private String configValue;
}
