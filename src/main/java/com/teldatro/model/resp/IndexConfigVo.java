/*
 * Index items for display: code, name, sort order, visibility flag and a value of any type.
 */
package com.teldatro.model.resp;

import java.util.List;

import lombok.Data;

@Data
public class IndexConfigVo {
    private List<Item> list;

    @Data
    public static class Item {
        private String indexCode;
        private String name;
        private Integer sort;
        private Integer isShow;
        /**
         * The type is Object, so each item may carry a number, text or a nested structure.
         */
        private Object value;
    }
}
