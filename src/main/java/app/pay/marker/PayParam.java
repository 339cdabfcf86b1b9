/*
 * Empty marker interface; PayExtraParam implements it so it can be used as this type.
 */
package app.pay.marker;

public interface PayParam {
}
