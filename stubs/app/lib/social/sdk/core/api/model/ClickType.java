// Stand-in for the social share SDK's token dialog click types.
package app.lib.social.sdk.core.api.model;

public enum ClickType {
    CLICK_TYPE_USER_DETAIL
}
