/*
 * Stand-in for the EMP server's search and map actions: projects by keyword in their names
 * (projectSearch), a company's projects (projectByOrg) and a company's cities with their project
 * counts (cityList), all from stub-data.json's "projects"; a city's map point comes from "cities"
 * (0,0 for a city it does not list). The org list and the foreign projects are MainActions'.
 */
package com.dornemex.stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class SearchActions {
    private SearchActions() {
    }

    static void register(final StubServers s) throws Exception {
        s.onEmp("projectSearch", (p, ex) -> {
            String key = p.get("keyWord");
            JSONArray found = new JSONArray();
            for (JSONObject pro : StubServers.list(s, "projects")) {
                if (key != null && pro.getString("projectName").contains(key)) {
                    found.put(new JSONObject().put("orgId", pro.getString("orgId")).put("projectId", pro.getString("projectId"))
                            .put("projectName", pro.getString("projectName")));
                }
            }
            return StubServers.ok(found);
        });
        s.onEmp("projectByOrg", (p, ex) -> {
            JSONArray found = new JSONArray();
            for (JSONObject pro : StubServers.list(s, "projects")) {
                if (pro.getString("orgId").equals(p.get("orgId"))) {
                    found.put(pro);
                }
            }
            return StubServers.ok(found);
        });
        s.onEmp("cityList", (p, ex) -> {
            Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
            for (JSONObject pro : StubServers.list(s, "projects")) {
                if (pro.getString("orgId").equals(p.get("orgId"))) {
                    String name = pro.getString("cityName");
                    JSONObject city = cities.get(name);
                    if (city == null) {
                        JSONObject point = StubServers.byId(s, "cities", "cityName", name);
                        city = new JSONObject().put("orgId", p.get("orgId")).put("cityName", name).put("projectCount", 0)
                                .put("x", point == null ? 0.0 : point.getDouble("x")).put("y", point == null ? 0.0 : point.getDouble("y"));
                        cities.put(name, city);
                    }
                    city.put("projectCount", city.getInt("projectCount") + 1);
                }
            }
            return StubServers.ok(new JSONArray(cities.values()));
        });
    }
}
