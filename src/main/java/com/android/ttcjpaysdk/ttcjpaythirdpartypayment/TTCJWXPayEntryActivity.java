/*
 * Receives WeChat Open SDK callbacks for payments started through the channel factory and routes
 * each result back to the channel that requested it. Every incoming intent, whether it arrives on
 * create or as a new intent, is handed to the IWXAPI of the current WechatChannel, which
 * dispatches it to onReq or onResp. The activity then finishes straight away. handleResp turns the
 * response's error code into a string result and delivers it to the channel's callback. It then
 * tells the factory the channel is done, and for a WechatChannel still marked as paying it
 * launches an intent parsed from that channel's prepayId.
 */
package com.android.ttcjpaysdk.ttcjpaythirdpartypayment;

import app.pay.channel.AbstractPayChannel;
import app.pay.channel.ChannelFactory;
import app.pay.channel.PayCallback;
import app.pay.channel.PayChannel;
import app.pay.channel.WechatChannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class TTCJWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {

    }

    public boolean isFromTTCJPay() {
        // True whenever the factory has any current channel, not only a WeChat one.
        return ChannelFactory.getInstance().current != null;
    }

    @Override
    public void onResp(BaseResp baseResp) {
        this.handleResp(baseResp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is dispatched first and the activity then finishes, so it never stays on
        // screen.
        handleIntent(getIntent());
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        finish();
    }

    public void handleIntent(Intent intent) {
        PayChannel payChannel = ChannelFactory.getInstance().current;
        // The intent is ignored unless the current channel is a WechatChannel with a non-null api.
        if (payChannel != null && payChannel instanceof WechatChannel) {
            IWXAPI api = ((WechatChannel) payChannel).api;
            if (api != null) {
                api.handleIntent(intent, this);
            }
        }
    }

    public void handleResp(BaseResp baseResp) {
        // Only pay responses are handled; every other response type is dropped.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayChannel payChannel = ChannelFactory.getInstance().current;
            if (baseResp instanceof PayResp) {
                // For a PayResp, the channel registered under its prepayId replaces the current
                // one. If the lookup finds nothing, payChannel becomes null and nothing below
                // runs.
                payChannel = ChannelFactory.getInstance().channels.get(((PayResp) baseResp).prepayId);
            }

            if (payChannel != null) {
                // The error code becomes a string, so an errCode of 0 is passed on as "0";
                // handleResult decides what that value means.
                String result = String.valueOf(baseResp.errCode);
                // This cast assumes every registered channel extends AbstractPayChannel.
                AbstractPayChannel channel = (AbstractPayChannel) payChannel;
                PayCallback callback = channel.callback;
                if (callback != null) {
                    channel.handleResult(result, callback);
                }
                // Called whether or not a callback was present, so the factory is told the channel
                // finished even when no result was delivered.
                ChannelFactory.getInstance().onChannelFinished(channel);
                if (payChannel instanceof WechatChannel && ((WechatChannel) payChannel).paying) {
                    try {
                        // The channel's prepayId is parsed as an intent URI and started in a new
                        // task. An empty value is skipped, and any parse or launch exception is
                        // swallowed.
                        String uri = ((WechatChannel)payChannel).prepayId;
                        if (!TextUtils.isEmpty(uri)) {
                            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
