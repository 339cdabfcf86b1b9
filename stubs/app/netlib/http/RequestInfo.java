package app.netlib.http;

import org.json.JSONObject;

/**
 * Stand-in for the TTNet SDK's per-request record: times (ms) of the request's steps, the client
 * that made it (0 = Cronet, with the detailed timings), its log and extra info.
 */
public class RequestInfo {
    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    public int clientType;
    public long timingDns;
    public long timingConnect;
    public long timingSsl;
    public long timingSend;
    public long timingWaiting;
    public long timingReceive;
    public long timingTotal;
    public boolean timingIsSocketReused;
    public long timingTotalSendBytes;
    public long timingTotalReceivedBytes;
    public String timingRemoteIP;
    public String requestLog;
    public JSONObject reqInfo;
    public boolean download;
}
