/*
 * Parses command strings into ticket actions and answers back through JavaScript. Get-ticket
 * commands carry a session id that must equal this process's id before a toast is shown; proxy
 * commands start a TicketQueryTask; code commands get their code hashed and sent to a page
 * callback as a JsEvent. Commands with any other prefix are ignored.
 */
package com.qihoo.haosou.ticket;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.event.JsEvent;
import com.qihoo.haosou.ticket.model.TicketCodeResult;
import com.qihoo.haosou.ticket.model.TicketParser;
import com.qihoo.haosou.ticket.model.TicketRequest;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.Md5Util;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

import java.security.SecureRandom;

public class TicketHandler {

    /**
     * Created on first call to getSessionId and reused for the life of the process.
     */
    private static String sessionId = null;

    public static String getSessionId() {
        if (sessionId == null) {
            long session = new SecureRandom().nextLong();
            // Math.abs removes the sign, and short values are then padded with trailing zeros to
            // 19 characters, so 12345 becomes 1234500000000000000.
            session = Math.abs(session);   //避免出现负数
            sessionId = String.valueOf(session);
            while (sessionId.length() < 19) {
                sessionId += "0";
            }
        }
        return sessionId;
    }

    /**
     * The id and url arguments are not read by any branch.
     */
    public static void dispatchCommand(String command, int id, String url) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        // Expected shape is prefix, session id, then the tab marker, digits and a brace marker;
        // for prefix plus session then "$tab_id:3${..." the text between markers is "3", which is
        // nonzero, so the toast is shown.
        if (command.startsWith("$e12306#get_ticket:")) {
            try {
                String prefix = "$e12306#get_ticket:";
                if (isSessionMatch(command, prefix)) {
                    int index = command.indexOf("$tab_id:");
                    int end = command.indexOf("${");
                    String idStr = command.substring(index + "$tab_id:".length(), end);
                    int tabId = Integer.valueOf(idStr);
                    // A tab id of 0 gives no toast; missing markers or non-numeric ids throw and
                    // are caught below.
                    if (tabId != 0) {
                        Toast.makeText(QihooApplication.getAppContext(), R.string.ticket_12306_availabe_toast, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command.startsWith("$360ticket#get_ticket:")) {
            try {
                String prefix = "$360ticket#get_ticket:";
                if (isSessionMatch(command, prefix)) {
                    int index = command.indexOf("$tab_id:");
                    String idStr = command.substring(index + "$tab_id:".length());
                    int tabId = Integer.valueOf(idStr);
                    if (tabId != 0) {
                        Toast.makeText(QihooApplication.getAppContext(), R.string.ticket_12306_availabe_toast, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command.startsWith("$e12306#proxy:")) {
            try {
                // The JSON payload is everything after the prefix; a null parse result starts
                // nothing.
                String cmdJson = command.substring("$e12306#proxy:".length());
                TicketRequest ticketRequest = TicketParser.parseRequest(cmdJson);
                if (ticketRequest != null) {
                    startTicketQuery(ticketRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command.startsWith("$e12306#code:")) {
            String codeJson = command.substring("$e12306#code:".length());
            TicketCodeResult ticketCodeResult = TicketParser.parseCodeResult(codeJson);
            if (ticketCodeResult != null) {
                postCodeResult(ticketCodeResult);
            }
        }
    }

    /**
     * Compares the text right after the prefix, exactly as long as the session id, with the
     * session id; a command too short makes substring throw, which callers catch.
     */
    private static boolean isSessionMatch(String command, String prefix) {
        int beginIndex = prefix.length();
        String sessionStr = command.substring(beginIndex, beginIndex + getSessionId().length());
        if (getSessionId().equals(sessionStr)) {
            return true;
        }
        return false;
    }

    /**
     * 开始执行一个抢票任务
     */
    public static void startTicketQuery(TicketRequest q) {
        TicketQueryTask task = new TicketQueryTask(q);
        task.execute();
    }

    /**
     * 调用js，传结果给网页的Js
     */
    private static void postCodeResult(TicketCodeResult r) {
        // The code is hashed together with a fixed suffix before it is passed to the page.
        r.code = Md5Util.md5(r.code + "360qianghuochepiao");
        String jsMethodStr = buildJsCall(r.callback, r.code);
        QEventBus.getEventBus().post(new JsEvent(jsMethodStr));
    }

    /**
     * Builds a javascript: URL calling the named function with each parameter wrapped in single
     * quotes, for example name cb with a and b gives javascript: cb('a','b'); with no parameters
     * it gives javascript: cb().
     */
    static String buildJsCall(String name, String... params) {
        StringBuilder tempStr = new StringBuilder();
        tempStr.append("javascript: ");
        tempStr.append(name);
        if (params != null && params.length != 0) {
            tempStr.append("(");
            tempStr.append("'");
            for (int i = 0; i < params.length; i++) {
                tempStr.append(params[i]);
                if (i != params.length - 1) {
                    tempStr.append("','");
                }
            }
            tempStr.append("'");
            tempStr.append(")");

            Logger.log("WebConsoleHandler", "makeJsMethodStr-->" + tempStr.toString());
            return tempStr.toString();
        }
        tempStr.append("(");
        tempStr.append(")");
        return tempStr.toString();
    }


}
