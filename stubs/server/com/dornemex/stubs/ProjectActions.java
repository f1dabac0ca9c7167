/*
 * Stand-in for the EMP server's project detail actions: a project's targets of one tab
 * (projectTarget), a target's detail in the form of its extendType (projectTargetDetail), the
 * project's history (projectMsgList) and its plan image as Base64 (imageDownload). Answers come
 * from stub-data.json ("projectTargets", "projectTargetValues", "projectTargetDetails",
 * "projectHistory", "planImages") joined to the shared "projects" records.
 */
package com.dornemex.stubs;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class ProjectActions {
    private ProjectActions() {
    }

    static void register(final StubServers s) {
        s.onEmp("projectTarget", (p, ex) -> {
            JSONObject pro = StubServers.byId(s, "projects", "projectId", p.get("projectId"));
            if (pro == null) {
                return StubServers.reply(1, "项目不存在", null);
            }
            List<JSONObject> defs = new ArrayList<JSONObject>();
            for (JSONObject def : StubServers.list(s, "projectTargets")) {
                if (def.getString("targetGroup").equals(p.get("group"))) {
                    defs.add(def);
                }
            }
            defs.sort((a, b) -> a.optInt("seq") - b.optInt("seq"));
            JSONArray found = new JSONArray();
            for (JSONObject def : defs) {
                JSONObject value = targetValue(s, pro, def.getString("targetId"));
                // A target with no value for this project is left out of the tab rather than sent
                // empty.
                if (value == null) {
                    continue;
                }
                JSONObject target = new JSONObject(def.toString());
                target.put("targetValue", value.optString("targetValue"));
                target.put("originalValue", value.optString("originalValue"));
                target.put("baseValue", value.optString("baseValue", "0"));
                found.put(target);
            }
            return StubServers.ok(found);
        });
        s.onEmp("projectTargetDetail", (p, ex) -> {
            JSONObject def = null;
            // There is no break, so if two definitions share a targetId, the extendType of the
            // last one is used.
            for (JSONObject d : StubServers.list(s, "projectTargets")) {
                if (d.getString("targetId").equals(p.get("targetId"))) {
                    def = d;
                }
            }
            if (StubServers.byId(s, "projects", "projectId", p.get("projectId")) == null || def == null) {
                return StubServers.reply(1, "指标不存在", null);
            }
            JSONArray found = new JSONArray();
            for (JSONObject detail : StubServers.list(s, "projectTargetDetails")) {
                if (detail.getString("projectId").equals(p.get("projectId")) && detail.getString("targetId").equals(p.get("targetId"))) {
                    JSONArray rows = detail.getJSONArray("data");
                    for (int i = 0; i < rows.length(); i++) {
                        found.put(shape(def.getString("extendType"), rows.get(i)));
                    }
                }
            }
            return StubServers.ok(found);
        });
        s.onEmp("projectMsgList", (p, ex) -> {
            JSONObject pro = StubServers.byId(s, "projects", "projectId", p.get("projectId"));
            if (pro == null) {
                return StubServers.reply(1, "项目不存在", null);
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject h : StubServers.list(s, "projectHistory")) {
                if (h.getString("projectId").equals(pro.getString("projectId"))) {
                    rows.add(h);
                }
            }
            rows.sort((a, b) -> b.optString("bizDate").compareTo(a.optString("bizDate")));
            JSONArray found = new JSONArray();
            for (JSONObject h : rows) {
                found.put(new JSONObject(h.toString()).put("projectName", pro.getString("projectName"))
                        .put("orgId", pro.getString("orgId")).put("nation", String.valueOf(pro.get("nation")))
                        .put("userName", s.sessionUser(ex).getString("userName"))
                        .put("accessToken", ex.getRequestHeaders().getFirst("accessToken")));
            }
            return StubServers.ok(found);
        });
        s.onEmp("imageDownload", (p, ex) -> {
            if (StubServers.byId(s, "projects", "projectId", p.get("projectId")) == null) {
                return StubServers.reply(1, "项目不存在", null);
            }
            return StubServers.ok(s.data.getJSONObject("planImages").optString(p.get("projectId"), ""));
        });
    }

    /**
     * The value of one target for a project: the map position comes from the project record, the
     * history from the count of its rows, every other one from its row in projectTargetValues;
     * null when the project has no such target.
     */
    private static JSONObject targetValue(StubServers s, JSONObject pro, String targetId) throws Exception {
        String projectId = pro.getString("projectId");
        // The targets "other" and "ProjectHistory" have no row in projectTargetValues and are
        // built here; for example, three history rows give "3条".
        if ("other".equals(targetId)) {
            return new JSONObject().put("targetValue", pro.get("x") + ";" + pro.get("y"));
        }
        if ("ProjectHistory".equals(targetId)) {
            int count = 0;
            for (JSONObject h : StubServers.list(s, "projectHistory")) {
                count += h.getString("projectId").equals(projectId) ? 1 : 0;
            }
            return count == 0 ? null : new JSONObject().put("targetValue", count + "条");
        }
        for (JSONObject v : StubServers.list(s, "projectTargetValues")) {
            if (v.getString("projectId").equals(projectId) && v.getString("targetId").equals(targetId)) {
                return v;
            }
        }
        return null;
    }

    /**
     * One detail row in the form its target's extendType asks for: "1" a quarter value, "2" an
     * inventory with its parts, "6" a row of a table grouped by header, any other a line of text.
     */
    private static Object shape(String extendType, Object row) throws Exception {
        if ("1".equals(extendType)) {
            JSONObject r = (JSONObject) row;
            return new JSONObject().put("qn", r.getString("qn")).put("QValue", r.getDouble("QValue")).put("isReal", r.getInt("isReal"));
        } else if ("2".equals(extendType)) {
            JSONObject r = (JSONObject) row;
            JSONArray parts = new JSONArray();
            JSONArray details = r.getJSONArray("details");
            for (int i = 0; i < details.length(); i++) {
                JSONObject d = details.getJSONObject(i);
                parts.put(new JSONObject().put("desccription", d.getString("desccription")).put("rate", d.getDouble("rate")));
            }
            return new JSONObject().put("detailName", r.getString("detailName")).put("totalValue", r.getDouble("totalValue")).put("details", parts);
        } else if ("6".equals(extendType)) {
            JSONObject r = (JSONObject) row;
            return new JSONObject().put("header", r.getString("header")).put("targetName", r.getString("targetName"))
                    .put("targetValue", r.getDouble("targetValue"));
        }
        return String.valueOf(row);
    }
}
