/*
 * Turns the cashier's JSON payment request into a WeChat or Alipay channel. createChannel parses
 * data.sdk_info and data.trade_info into PayParams, picks the channel by payWay and records it in
 * current. For WeChat it also stores the channel under its prepayId in channels. onChannelFinished
 * drops those references once a channel ends, and callers share one instance through getInstance.
 */
package app.pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按支付方式创建支付渠道实例。{@link #current} 保存当前渠道，{@link #channels} 按 prepayId 保存微信渠道。
 */
public final class ChannelFactory {
    // key 为微信 prepayId
    public Map<String, PayChannel> channels = new HashMap<>();
    public PayChannel current; // 当前的渠道

    public static ChannelFactory instance;

    /**
     * Lazily creates the shared instance on first use and returns that instance afterwards.
     */
    public static ChannelFactory getInstance() {
        if (instance == null) {
            instance = new ChannelFactory();
        }
        return instance;
    }
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 及时清除无用引用
     */
    public void onChannelFinished(PayChannel channel) {
        // Clears current only if it still points at this channel, so finishing an older channel
        // does not drop a newer one.
        if (channel == this.current) {
            this.current = null;
        }
        if (channel instanceof WechatChannel) {

            PayParams keyObj = ((WechatChannel) channel).params;
            String key = keyObj != null ? keyObj.prepayId : null;
            // Removes by the params' prepayId; a channel without params removes the null key,
            // which HashMap permits.
            channels.remove(key);
        }
    }

    public PayChannel createChannel(Activity activity, IWXAPI wxapi, String params, PayCallback callback)
            throws UnsupportedPayWayException, WechatNotInstalledException {
        current = null; // 清理上一次的引用，以防不被回收
        PayParams payParams = new PayParams();
        // data
        try {
            // Any parse error below is printed and swallowed. Fields set before the failure stay
            // in payParams, and the pay-way check after the try decides the outcome.
            JSONObject paramsJsonObj = new JSONObject(params);
            JSONObject data = paramsJsonObj.optJSONObject("data");
            if (data != null) {
                // sdk_info
                JSONObject sdkInfo = data.optJSONObject("sdk_info");
                // trade_info
                JSONObject tradeInfo = data.optJSONObject("trade_info");

                if (data.has("pay_way")) {
                    payParams.payWay = data.getInt("pay_way");
                }
                // sdk_info
                if (sdkInfo != null) {
                    payParams.sign = sdkInfo.optString("sign");
                    String str = sdkInfo.optString("package");
                    payParams.timestamp = sdkInfo.optString("timestamp");
                    payParams.partnerId = sdkInfo.optString("partnerid");
                    payParams.appId = sdkInfo.optString("appid");
                    payParams.prepayId = sdkInfo.optString("prepayid");
                    payParams.nonceStr = sdkInfo.optString("noncestr");
                    payParams.signType = sdkInfo.optString("sign_type");
                    payParams.orderInfo = sdkInfo.optString("order_info");
                    payParams.url = sdkInfo.optString("url");
                }
                // trade_info
                if (tradeInfo != null) {
                    String ttSign = tradeInfo.optString("tt_sign");
                    String ttSignType = tradeInfo.optString("tt_sign_type");
                    // The trade_info way overrides data.pay_way and defaults to 1: data.pay_way 2
                    // with a trade_info lacking way yields 1, the WeChat channel.
                    payParams.payWay = tradeInfo.optInt("way", 1);
                    String callBackUrl = tradeInfo.optString("call_back_url");
                }

                // 按key排序拼接签名串
                if (sdkInfo != null && tradeInfo != null) {
                    // The pairs are the sign from sdk_info plus each trade_info key except tt_sign
                    // and tt_sign_type, with names lower-cased.
                    List<NameValuePair> paramsCheck = new ArrayList<>();
                    // Works on a copy built from tradeInfo's text, so the removals below leave
                    // tradeInfo itself unchanged.
                    JSONObject signParamsJsonObj = new JSONObject(tradeInfo.toString());

                    paramsCheck.add(new NameValuePair("sign", payParams.sign));
                    signParamsJsonObj.remove("tt_sign");
                    signParamsJsonObj.remove("tt_sign_type");
                    Iterator keyIterator = signParamsJsonObj.keys();
                    while(true) {
                        if (!keyIterator.hasNext()) {
                            // After the last key, the pairs are sorted by name and joined as
                            // name=value with &. For example, trade_info {"way":1,"Amount":"5"}
                            // with sign "abc" gives "amount=5&sign=abc&way=1".
                            Collections.sort(paramsCheck, new NameValueComparator());
                            boolean first = true;
                            StringBuilder signParams = new StringBuilder();
                            Iterator<NameValuePair> iterator = paramsCheck.iterator();

                            while (iterator.hasNext()) {
                                NameValuePair nvp = iterator.next();
                                if (!first) {
                                    signParams.append("&");
                                }

                                first = false;
                                signParams.append(nvp.name);
                                signParams.append("=");
                                signParams.append(nvp.value);

                            }

                            signParams.toString();
                            break;
                        }

                        String key = (String) keyIterator.next();
                        paramsCheck.add(new NameValuePair(key.toLowerCase(), signParamsJsonObj.optString(key, "")));
                    }
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }


        current = null;
        // Only 1 (WeChat) and 2 (Alipay) are accepted; any other value raises
        // UnsupportedPayWayException, which PayManager reports as code 4.
        if (payParams.payWay != 2 && payParams.payWay != 1) {
            throw new UnsupportedPayWayException();
        }
        if (payParams.payWay == 1) {
            // WeChat needs both a created API and an installed app; otherwise
            // WechatNotInstalledException is thrown, which PayManager reports as code 3.
            if (wxapi == null || !wxapi.isWXAppInstalled()) {
                throw new WechatNotInstalledException();
            }
            current = new WechatChannel(wxapi, payParams, callback);
            // A second channel with the same prepayId replaces the earlier map entry.
            channels.put(payParams.prepayId, current);
        } else if (payParams.payWay == 2 && activity != null) {
            current = new AlipayChannel(activity, payParams, callback);
        }

        return current;
    }
}
