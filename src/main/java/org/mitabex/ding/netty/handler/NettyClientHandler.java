/*
 * Dispatches each decoded message by its class. Exchange messages set the shared online flags in
 * DingGlobalConfig, print a console line or show a toast. App messages go out as JSON in a
 * broadcast. Update-check messages store the new version in DingInfo before a broadcast.
 * Broadcasts and toasts both depend on the static MainActivity.mContext. Toasts are posted to the
 * main thread, since channelRead0 runs on the channel's event-loop thread.
 */
package org.mitabex.ding.netty.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stardust.app.GlobalAppContext;

import es.dmoral.toasty.Toasty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.dto.ExchangeMessageCode;
import org.mitabex.ding.netty.dto.ExchangeUiMessageCode;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.message.AppMessage;
import org.mitabex.ding.netty.message.AppUpdateCheckMessage;
import org.mitabex.ding.netty.message.ExchangeMessage;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.network.entity.topic.DingInfo;
import org.mitabex.ding.ui.main.MainActivity;

/**
 * Last handler of the client pipeline: applies what the server sends to the online state, the
 * console, toasts and the run page. Messages it does not know are ignored.
 */
public class NettyClientHandler extends SimpleChannelInboundHandler<BaseMessage> {

    /**
     * Used only to turn an AppMessage back into JSON for the broadcast extra.
     */
    private static final Gson GSON = new Gson();

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, BaseMessage msg) throws Exception {
        if (msg instanceof ExchangeMessage) {
            exchangeHandler((ExchangeMessage) msg);
        } else if (msg instanceof AppMessage) {
            Intent intent = new Intent(NettyIntents.appMessageRefresh);
            // Receivers read the message back from the "AppMessage" extra as JSON.
            intent.putExtra("AppMessage", GSON.toJson(msg));
            sendBroadcast(intent);
        } else if (msg instanceof AppUpdateCheckMessage) {
            AppUpdateCheckMessage request = (AppUpdateCheckMessage) msg;
            // Both fields are set before the broadcast, so receivers read the new values.
            DingInfo.versionShowNew = request.getVersionShowNew();
            DingInfo.versionCodeNew = request.getVersionCodeNew();
            sendBroadcast(new Intent(NettyIntents.versionAppRefresh));
        }
    }

    private void exchangeHandler(ExchangeMessage request) {
        // Codes from both classes share one switch, so their constant values must all differ, or
        // the switch does not compile.
        switch (request.getCode()) {
            case ExchangeMessageCode.CONNECT_START:
                // Only the local flag is set here; nothing in this handler sets it back to false.
                DingGlobalConfig.LOCAL_ONLINE_STATUS = true;
                sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
                break;
            case ExchangeMessageCode.REMOTE_CONNECT_STATUS_ON:
                DingGlobalConfig.REMOTE_ONLINE_STATUS = true;
                sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
                break;
            case ExchangeMessageCode.REMOTE_CONNECT_STATUS_OFF:
            // An unbind counts as offline, just like a status-off message.
            case ExchangeMessageCode.REMOTE_CONNECT_STATUS_UNBIND:
                DingGlobalConfig.REMOTE_ONLINE_STATUS = false;
                sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
                break;
            case ExchangeUiMessageCode.NEW_LOG:
                logHandler(request.getData());
                break;
            case ExchangeUiMessageCode.TOAST_ERROR:
            case ExchangeUiMessageCode.TOAST_INFO:
            case ExchangeUiMessageCode.TOAST_NORMAL:
            case ExchangeUiMessageCode.TOAST_SUCCESS:
            case ExchangeUiMessageCode.TOAST_WARNING:
                toastHandler(request.getCode(), request.getData());
                break;
            default:
                break;
        }
    }

    /**
     * data is a LogEntryDTO as JSON (level, content, dataType): with a data type it is printed under
     * that type, else at its level with the time. Read as a tree, since Gson cannot build the
     * CharSequence dataType. Text that is not such JSON is printed as it is.
     */
    private void logHandler(String data) {
        if (data == null) return;
        String content;
        String dataType;
        int level;
        try {
            // For example, data "hello" parses as a JSON string, and getAsJsonObject throws
            // IllegalStateException, which the catch below turns into a plain console line.
            JsonObject logEntry = JsonParser.parseString(data).getAsJsonObject();
            // A missing content key makes get return null, and the resulting NullPointerException
            // is caught below.
            content = logEntry.get("content").getAsString();
            dataType = logEntry.has("dataType") && !logEntry.get("dataType").isJsonNull()
                    ? logEntry.get("dataType").getAsString() : null;
            // Level defaults to 4, the value of Log.INFO; printlnNettyLocalWithTime clamps any
            // other value into the log range.
            level = logEntry.has("level") ? logEntry.get("level").getAsInt() : 4;
        } catch (RuntimeException e) {
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.INFO, data);
            return;
        }
        // An empty dataType counts as none.
        if (StringUtils.isNotEmpty(dataType)) {
            AutoJs.getInstance().getGlobalConsole().printlnNettyCustom(dataType, content);
        } else {
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(level, content);
        }
    }

    private void toastHandler(int code, String data) {
        // Toasts also use MainActivity's context, so none show before it is set.
        Context context = MainActivity.mContext;
        if (context == null) return;
        // Null data shows an empty toast instead of failing.
        String text = data == null ? "" : data;
        // Toasts must be shown on the main thread, while this method runs on the channel's thread.
        GlobalAppContext.post(() -> {
            switch (code) {
                case ExchangeUiMessageCode.TOAST_ERROR:
                    Toasty.error(context, text, Toast.LENGTH_SHORT).show();
                    break;
                case ExchangeUiMessageCode.TOAST_INFO:
                    Toasty.info(context, text, Toast.LENGTH_SHORT).show();
                    break;
                case ExchangeUiMessageCode.TOAST_SUCCESS:
                    Toasty.success(context, text, Toast.LENGTH_SHORT).show();
                    break;
                case ExchangeUiMessageCode.TOAST_WARNING:
                    Toasty.warning(context, text, Toast.LENGTH_SHORT).show();
                    break;
                // TOAST_NORMAL and any other code fall through to here.
                default:
                    Toasty.normal(context, text, Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    /**
     * Sent through MainActivity's context, where the pages register their receivers; nothing is
     * sent before MainActivity has set it.
     */
    private void sendBroadcast(Intent intent) {
        if (MainActivity.mContext != null) {
            MainActivity.mContext.sendBroadcast(intent);
        }
    }
}
