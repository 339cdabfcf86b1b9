/*
 * Plain holder of three public text fields with no behaviour.
 */
package app.model;

public class ThreeStringHolder {
    public String firstText;
    public String secondText;
    public String thirdText;
}
