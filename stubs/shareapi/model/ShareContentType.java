// Stand-in for the share SDK's content types; the channel handlers route on their order (ALL: try
// each form in turn).
package shareapi.model;

public enum ShareContentType {
    WEBPAGE,
    TEXT,
    IMAGE,
    FILE,
    VIDEO,
    SHARE_MULTI_IMAGE,
    MINI_PROGRAM,
    ALL
}
