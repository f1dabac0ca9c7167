/*
 * Stand-in for the EMP server's note actions: the projects the session's user has notes for with
 * the date of the last one (remarkProjectList), a project's notes newest first (remarkList), the
 * note submit (saveRemark: a new note gets an id and the time, an existing one is changed) and
 * deleteRemark. Notes come from stub-data.json ("remarks"), joined by id to the shared "projects"
 * and "orgs" records; what the app writes is kept in the loaded data for the run.
 */
package com.dornemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class NoteActions {
    private NoteActions() {
    }

    static void register(final StubServers s) {
        s.onEmp("remarkProjectList", (p, ex) -> {
            Map<String, String> lastDates = new LinkedHashMap<String, String>();
            for (JSONObject note : notes(s, user(s, ex), null)) {
                if (!lastDates.containsKey(note.getString("projectId"))) {
                    lastDates.put(note.getString("projectId"), note.getString("remarkTime").substring(0, 10));
                }
            }
            JSONArray found = new JSONArray();
            for (Map.Entry<String, String> last : lastDates.entrySet()) {
                JSONObject project = StubServers.byId(s, "projects", "projectId", last.getKey());
                JSONObject company = StubServers.byId(s, "orgs", "orgId", project.getString("orgId"));
                found.put(new JSONObject().put("lastRemarkDate", last.getValue()).put("orgId", project.getString("orgId"))
                        .put("orgName", company.getString("orgName")).put("overNo", project.getString("overNo"))
                        .put("projectId", project.getString("projectId")).put("projectName", project.getString("projectName"))
                        .put("status", project.getString("status")).put("nation", project.getInt("nation")));
            }
            return StubServers.ok(found);
        });
        s.onEmp("remarkList", (p, ex) -> {
            JSONObject project = StubServers.byId(s, "projects", "projectId", String.valueOf(p.get("projectId")));
            JSONArray found = new JSONArray();
            if (project == null) {
                return StubServers.reply(3, "项目不存在", null);
            }
            for (JSONObject note : notes(s, user(s, ex), String.valueOf(p.get("projectId")))) {
                found.put(new JSONObject().put("nation", String.valueOf(project.getInt("nation"))).put("projectId", project.getString("projectId"))
                        .put("projectName", project.getString("projectName")).put("remarkContent", note.getString("remarkContent"))
                        .put("remarkId", note.getString("remarkId")).put("remarkTime", note.getString("remarkTime"))
                        .put("status", project.getString("status")));
            }
            return StubServers.ok(found);
        });
        // A note without remarkId is new: it gets the next id; a note's time is that of its last save.
        s.onEmp("saveRemark", (p, ex) -> {
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            String content = p.get("remarkContent");
            if (p.get("remarkId") == null) {
                if (StubServers.byId(s, "projects", "projectId", String.valueOf(p.get("projectId"))) == null) {
                    return StubServers.reply(3, "项目不存在", null);
                }
                int last = 0;
                for (JSONObject note : StubServers.list(s, "remarks")) {
                    // Ids are read as one letter and then a number, as in R007; the new id is one
                    // past the largest, so R003 and R007 give R008.
                    last = Math.max(last, Integer.parseInt(note.getString("remarkId").substring(1)));
                }
                s.data.getJSONArray("remarks").put(new JSONObject().put("remarkId", String.format("R%03d", last + 1))
                        .put("userName", user(s, ex)).put("projectId", p.get("projectId")).put("remarkContent", content).put("remarkTime", now));
                return StubServers.ok(null);
            }
            JSONObject note = note(s, user(s, ex), p.get("remarkId"));
            if (note == null) {
                return StubServers.reply(3, "记事不存在", null);
            }
            note.put("remarkContent", content).put("remarkTime", now);
            return StubServers.ok(null);
        });
        s.onEmp("deleteRemark", (p, ex) -> {
            // Only the session user's own notes are searched, so another user's remarkId answers
            // code 3.
            JSONObject note = note(s, user(s, ex), p.get("remarkId"));
            if (note == null) {
                return StubServers.reply(3, "记事不存在", null);
            }
            JSONArray all = s.data.getJSONArray("remarks");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i) == note) {
                    all.remove(i);
                    break;
                }
            }
            return StubServers.ok(null);
        });
    }

    static String user(StubServers s, HttpExchange ex) throws Exception {
        return s.sessionUser(ex).getString("userName");
    }

    /** The user's notes, of one project unless projectId is null, the newest first. */
    static List<JSONObject> notes(StubServers s, String userName, String projectId) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject note : StubServers.list(s, "remarks")) {
            if (note.getString("userName").equals(userName) && (projectId == null || note.getString("projectId").equals(projectId))) {
                found.add(note);
            }
        }
        found.sort((a, b) -> b.optString("remarkTime").compareTo(a.optString("remarkTime")));
        return found;
    }

    static JSONObject note(StubServers s, String userName, String remarkId) throws Exception {
        for (JSONObject note : notes(s, userName, null)) {
            if (note.getString("remarkId").equals(remarkId)) {
                return note;
            }
        }
        return null;
    }
}
