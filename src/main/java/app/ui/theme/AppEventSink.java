package app.ui.theme;

import org.json.JSONObject;

/**
 * 用于将事件发送至应用。
 */
public interface AppEventSink {

    /** 当前应用ID */
    int getAppId();

    /**
     * 处理相应业务的事件。
     *
     * @param eventCode 事件码
     * @param eventData 事件数据
     */
    void onEvent(String eventCode, JSONObject eventData);
}
