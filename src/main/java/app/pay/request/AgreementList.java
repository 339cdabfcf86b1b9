/*
 * Serializable holder for a titled agreement list; both lists start empty, AgreementGroup has no
 * fields, and AgreementItem carries title, link, default choice and type.
 */
package app.pay.request;

import java.io.Serializable;
import java.util.ArrayList;

public class AgreementList implements Serializable {
    public ArrayList<AgreementGroup> groups = new ArrayList<>();
    public ArrayList<AgreementItem> items = new ArrayList<>();

    public String title;
    public static class AgreementGroup implements Serializable {
    }

    public static class AgreementItem implements Serializable {
        public String contentUrl;

        public String defaultChoose;

        public String title;

        public String agreementType;
    }
}
