package com.teldatro.service;

import com.teldatro.model.login.Users;
import com.teldatro.model.page.Page;
import com.teldatro.model.req.DateRemarkAddReq;
import com.teldatro.model.req.DateRemarkQueryReq;
import com.teldatro.model.req.DateRemarkUpdateReq;
import com.teldatro.model.resp.DateRemarkResp;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DateRemarkService {

    public Integer add(DateRemarkAddReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public void update(DateRemarkUpdateReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public void delete(Integer id, Users user) {
        throw new UnsupportedOperationException();
    }

    public DateRemarkResp getById(Integer id) {
        throw new UnsupportedOperationException();
    }

    public DateRemarkResp getByDate(Date date, Users user) {
        throw new UnsupportedOperationException();
    }

    public Page<DateRemarkResp> queryList(DateRemarkQueryReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public List<DateRemarkResp> queryByDateRange(Date start, Date end, Users user) {
        throw new UnsupportedOperationException();
    }
}
