/*
 * Declares a type with no fields or methods, so it carries no data.
 */
package app.pay.request;

public class ResultPageConfig {
}
