/*
 * Serializable pair of a sign text and a sign URL.
 */
package app.pay.request;

import java.io.Serializable;

public class SignDetail implements Serializable {
    public String signText;

    public String signUrl;
}
