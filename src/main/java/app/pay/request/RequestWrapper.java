/*
 * Name-value pair with extra dialog data; extraInfo is non-null after construction.
 */
package app.pay.request;

public class RequestWrapper {
    public String name;
    public String value;
    public DialogParams extraInfo = new DialogParams();
}
