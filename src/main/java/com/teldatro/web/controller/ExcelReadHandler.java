/*
 * Declares ExcelReadHandler as a public class with no fields, constructors or methods of its own.
 */
package com.teldatro.web.controller;

public class ExcelReadHandler {
}
