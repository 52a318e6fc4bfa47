/*
 * A Spring MVC controller mapped to /inspectionTaskCcModel that declares no handler methods, so it
 * serves no requests under that path.
 */
package com.teldatro.web.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/inspectionTaskCcModel")
public class InspectionTaskCcController {

}
