// Stand-in for the TTVideoEngine SDK's error (com.ss.ttvideoengine.utils.Error), not served.
package com.ss.ttvideoengine.utils;

public class Error {
    public final String domain;
    public final int code;
    public int internalCode;
    public String description;

    public Error(String domain, int code) {
        this(domain, code, null);
    }

    public Error(String domain, int code, String description) {
        this.domain = domain;
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "Error(domain=" + domain + ", code=" + code + (description == null ? "" : ", " + description) + ")";
    }
}
