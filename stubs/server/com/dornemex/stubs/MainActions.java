/*
 * Stand-in for the EMP server's home, message and push actions: the org list (areas under "VK",
 * then an area's companies), foreign projects, the home's notices (groupInfo), the message list,
 * info types, message detail, read flag, message by title, the push channel id, and the web pages
 * of type 5 messages. Answers come from stub-data.json ("orgs", "projects", "messages",
 * "infoTypes", "msgPages"); "msgToday" is the server's fixed today for the notice days. Read flags
 * and channel ids are kept in the loaded data for the run.
 */
package com.dornemex.stubs;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class MainActions {
    private MainActions() {
    }

    static void register(final StubServers s) throws Exception {
        // isPerm: the orgs listed in the user's "orgIds", or every org for a user without them
        s.onEmp("orgList", (p, ex) -> {
            JSONArray perms = s.sessionUser(ex).optJSONArray("orgIds");
            JSONArray found = new JSONArray();
            for (JSONObject org : StubServers.list(s, "orgs")) {
                if (org.getString("paretId").equals(p.get("parentId")) && org.getString("orgType").equals(p.get("orgType"))) {
                    boolean perm = perms == null || perms.toString().contains("\"" + org.getString("orgId") + "\"");
                    found.put(new JSONObject(org.toString()).put("isPerm", perm ? 1 : 0));
                }
            }
            return StubServers.ok(found);
        });
        s.onEmp("foreignProjects", (p, ex) -> {
            JSONArray found = new JSONArray();
            for (JSONObject pro : StubServers.list(s, "projects")) {
                if (pro.getInt("nation") != 1 && (p.get("orgId") == null || pro.getString("orgId").equals(p.get("orgId")))) {
                    found.put(pro);
                }
            }
            return StubServers.ok(found);
        });
        s.onEmp("groupInfo", (p, ex) -> {
            LocalDate today = LocalDate.parse(s.data.getString("msgToday"));
            int days = Integer.parseInt(p.get("days"));
            JSONArray found = new JSONArray();
            for (JSONObject msg : newestFirst(s)) {
                long age = ChronoUnit.DAYS.between(LocalDate.parse(msg.getString("bizDate")), today);
                if (age >= 0 && age < days) {
                    found.put(msg);
                }
            }
            return StubServers.ok(found);
        });
        s.onEmp("msgList", (p, ex) -> {
            String type = p.get("infoType");
            int begin = Integer.parseInt(p.get("begin"));
            int count = Integer.parseInt(p.get("count"));
            List<JSONObject> typed = new ArrayList<JSONObject>();
            for (JSONObject msg : newestFirst(s)) {
                if (type == null || "0".equals(type) || msg.getString("infoType").equals(type)) {
                    typed.add(msg);
                }
            }
            JSONArray page = new JSONArray();
            for (int i = Math.max(begin, 1) - 1; i < typed.size() && page.length() < count; i++) {
                page.put(typed.get(i));
            }
            return StubServers.ok(page);
        });
        s.onEmp("infoTypes", (p, ex) -> StubServers.ok(s.data.getJSONArray("infoTypes")));
        s.onEmp("msgDetail", (p, ex) -> {
            JSONObject msg = find(s, "infoId", p.get("infoID"));
            if (msg == null) {
                return StubServers.reply(1, "消息不存在", null);
            }
            return StubServers.ok(new JSONObject().put("infoTitle", msg.getString("infoTitle")).put("infoName", msg.getString("infoName"))
                    .put("infoContent", msg.getString("infoContent")).put("accessToken", ex.getRequestHeaders().getFirst("accessToken")));
        });
        s.onEmp("msgFlag", (p, ex) -> {
            JSONObject msg = find(s, "infoId", p.get("infoID"));
            if (msg == null) {
                return StubServers.reply(1, "消息不存在", null);
            }
            msg.put("readFlag", 1);
            return StubServers.ok(new JSONObject());
        });
        s.onEmp("msgDetailByTitle", (p, ex) -> {
            JSONObject msg = find(s, "infoTitle", p.get("msgTitle"));
            return msg == null ? StubServers.reply(1, "消息不存在", null) : StubServers.ok(msg);
        });
        s.onEmp("sendChanelID", (p, ex) -> {
            s.sessionUser(ex).put("channelId", p.get("channelId"));
            return StubServers.ok(new JSONObject());
        });
        JSONObject pages = s.data.getJSONObject("msgPages");
        for (Iterator<String> it = pages.keys(); it.hasNext();) {
            final String infoId = it.next();
            s.on("emp/" + infoId + ".html", (p, ex) -> {
                String query = ex.getRequestURI().getQuery();
                boolean known = query != null && query.startsWith("accessToken=") && s.sessions.containsKey(query.substring(12));
                return known ? s.data.getJSONObject("msgPages").getString(infoId) : "<html><body>会话已超时，请重新登录</body></html>";
            });
        }
    }

    /** The messages sorted by bizDate, the newest first. */
    static List<JSONObject> newestFirst(StubServers s) throws Exception {
        List<JSONObject> all = StubServers.list(s, "messages");
        all.sort((a, b) -> b.optString("bizDate").compareTo(a.optString("bizDate")));
        return all;
    }

    static JSONObject find(StubServers s, String field, String value) throws Exception {
        for (JSONObject msg : newestFirst(s)) {
            if (msg.getString(field).equals(value)) {
                return msg;
            }
        }
        return null;
    }
}
