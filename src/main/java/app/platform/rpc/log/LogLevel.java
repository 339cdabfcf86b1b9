package app.platform.rpc.log;

/** How much the RPC layer logs, lowest first. */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, NONE
}
