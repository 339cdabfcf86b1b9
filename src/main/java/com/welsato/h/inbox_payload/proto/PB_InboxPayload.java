package com.welsato.h.inbox_payload.proto;

import java.io.Serializable;

/**
 * A message pushed to the inbox: its type and subtype, its place in the inbox cache, and the
 * encoded body.
 */
public final class PB_InboxPayload {
    public static final class InboxPayload implements Serializable {
        public int type;
        public int subType;
        public long index;
        public byte[] binaryBody;
        public static final long serialVersionUID = 0L;
    }
}
