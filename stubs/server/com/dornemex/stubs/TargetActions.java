/*
 * Stand-in for the EMP server's target actions: an org's eight target figures (targetDetail),
 * the targets' description (targetDescription), the second fields of a target (filedType), the
 * projects ranked by a target (projectList) and the company indicators (companyIndicator). Answers
 * come from stub-data.json ("targets", "targetDescription", "projectFigures", "companyIndicators")
 * joined by id to the shared "orgs" and "projects" records.
 */
package com.dornemex.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class TargetActions {
    private TargetActions() {
    }

    static void register(final StubServers s) {
        // Each figure of the org is the sum or the average ("total") of its projects' figures.
        s.onEmp("targetDetail", (p, ex) -> {
            List<JSONObject> figures = figures(s, projectsOf(s, ids(p.get("orgId"))));
            JSONObject data = new JSONObject();
            for (JSONObject target : StubServers.list(s, "targets")) {
                String id = target.getString("targetId");
                double sum = 0;
                for (JSONObject f : figures) {
                    sum += f.getDouble(id);
                }
                boolean average = "avg".equals(target.getString("total"));
                data.put(id, round(average && !figures.isEmpty() ? sum / figures.size() : sum));
            }
            return StubServers.ok(data);
        });
        s.onEmp("targetDescription", (p, ex) -> StubServers.ok(s.data.getString("targetDescription")));
        s.onEmp("filedType", (p, ex) -> {
            JSONObject target = target(s, p.get("targetId"));
            if (target == null) {
                return StubServers.reply(3, "指标不存在", null);
            }
            JSONArray found = new JSONArray();
            JSONArray fields = target.getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                found.put(new JSONObject().put("targetId", fields.getString(i))
                        .put("targetName", target(s, fields.getString(i)).getString("targetName")));
            }
            return StubServers.ok(found);
        });
        // The projects of the orgs whose price ("scope": 1 below 20万, 2 from 20 to 40万, 3 above
        // 40万, 0 all) and half-year ("fetchTime": yyyy1 or yyyy2, 0 all) are among those asked,
        // the highest value first.
        s.onEmp("projectList", (p, ex) -> {
            String targetId = p.get("targetId");
            if (target(s, targetId) == null) {
                return StubServers.reply(3, "指标不存在", null);
            }
            List<String> scopes = ids(p.get("scope"));
            List<String> halfYears = ids(p.get("fetchTime"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject f : figures(s, projectsOf(s, ids(p.get("orgId"))))) {
                if ((scopes.contains("0") || scopes.contains(scope(f.getDouble("unitPrice"))))
                        && (halfYears.contains("0") || halfYears.contains(f.getString("halfYear")))) {
                    JSONObject project = StubServers.byId(s, "projects", "projectId", f.getString("projectId"));
                    found.add(new JSONObject().put("orgId", project.getString("orgId")).put("projectId", project.getString("projectId"))
                            .put("projectName", project.getString("projectName")).put("targetValue", f.getDouble(targetId)));
                }
            }
            found.sort((a, b) -> Double.compare(b.optDouble("targetValue"), a.optDouble("targetValue")));
            return StubServers.ok(new JSONArray(found));
        });
        // The companies of the orgs with indicator "targetId" (0 the main one, 1 to 5 the second
        // ones) as of the latest month asked: each company's newest record not after that month.
        s.onEmp("companyIndicator", (p, ex) -> {
            int index = Integer.parseInt(p.get("targetId"));
            String month = "";
            for (String m : ids(p.get("fetchTime"))) {
                month = m.compareTo(month) > 0 ? m : month;
            }
            JSONArray found = new JSONArray();
            for (JSONObject company : companiesOf(s, ids(p.get("orgId")))) {
                JSONObject latest = null;
                for (JSONObject record : StubServers.list(s, "companyIndicators")) {
                    if (record.getString("orgId").equals(company.getString("orgId")) && record.getString("month").compareTo(month) <= 0
                            && (latest == null || record.getString("month").compareTo(latest.getString("month")) > 0)) {
                        latest = record;
                    }
                }
                if (latest != null) {
                    found.put(new JSONObject().put("orgId", company.getString("orgId")).put("orgName", company.getString("orgName"))
                            .put("orgType", company.getString("orgType")).put("targetValue", latest.getJSONArray("values").getDouble(index))
                            .put("color", latest.getJSONArray("colors").getString(index)));
                }
            }
            return StubServers.ok(found);
        });
    }

    /** The comma-joined values of a parameter; none when it is missing. */
    static List<String> ids(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split(","));
    }

    /** The companies of the orgs: "VK" the whole group, an area its companies, a company itself. */
    static Set<JSONObject> companiesOf(StubServers s, List<String> orgIds) throws Exception {
        Set<JSONObject> found = new LinkedHashSet<JSONObject>();
        for (JSONObject org : StubServers.list(s, "orgs")) {
            if ("2".equals(org.getString("orgType")) && (orgIds.contains("VK") || orgIds.contains(org.getString("orgId"))
                    || orgIds.contains(org.getString("paretId")))) {
                found.add(org);
            }
        }
        return found;
    }

    /** The project ids of the orgs' companies, in the order of "projects". */
    static List<String> projectsOf(StubServers s, List<String> orgIds) throws Exception {
        Set<String> companies = new LinkedHashSet<String>();
        for (JSONObject company : companiesOf(s, orgIds)) {
            companies.add(company.getString("orgId"));
        }
        List<String> found = new ArrayList<String>();
        for (JSONObject project : StubServers.list(s, "projects")) {
            if (companies.contains(project.getString("orgId"))) {
                found.add(project.getString("projectId"));
            }
        }
        return found;
    }

    /** The figures of the projects that have them. */
    static List<JSONObject> figures(StubServers s, List<String> projectIds) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (String id : projectIds) {
            JSONObject f = StubServers.byId(s, "projectFigures", "projectId", id);
            if (f != null) {
                found.add(f);
            }
        }
        return found;
    }

    /** The row of the scope list a unit price (万元) falls in. */
    static String scope(double unitPrice) {
        return unitPrice < 20 ? "1" : unitPrice <= 40 ? "2" : "3";
    }

    static JSONObject target(StubServers s, String targetId) throws Exception {
        return StubServers.byId(s, "targets", "targetId", targetId);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
