package com.teldatro.service;

import org.springframework.stereotype.Service;

@Service
public class OperatorLogService {

    public void fixOperatorLog(String startTime, String endTime) {
        throw new UnsupportedOperationException();
    }
}
