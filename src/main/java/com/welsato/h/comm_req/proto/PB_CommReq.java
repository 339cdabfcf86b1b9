package com.welsato.h.comm_req.proto;

import java.io.Serializable;

/**
 * Common paging request: where a scan starts and how many rows it returns.
 */
public final class PB_CommReq {
    public static final class ScanReq implements Serializable {
        public long cursor;
        public int limit;
        public static final long serialVersionUID = 0L;
    }
}
