/*
 * Fixed remark texts for the two audit-timeout outcomes: automatic hand-over and automatic pass.
 */
package com.teldatro.constants;

public class LogConstant {
    public static final String AUTO_DISTRIBUTE = "审核超时，自动转交";
    public static final String AUTO_PASS = "审核超时，自动通过";
}
