/*
 * ADD_MESSAGE is a String.format template whose two %s slots are filled in order.
 */
package com.teldatro.constants;

public class MessageConstant {
    public static final String ADD_MESSAGE = "%s提交的巡检任务【%s】待您审核";
    public static final String INSPECTION_JPUSH_TYPE = "inspection";
}
