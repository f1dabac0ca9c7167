/*
 * Stand-in for the cloud sign-in server (auth, customer search, version check and download,
 * customer logo, device licences) and the EMP server's login and validate. No device holds a
 * licence unless a test records one: auth answers code 5 for any other device, and bind and
 * apply always refuse, so nothing adds one (a refused application is kept in its customer's
 * "licenceApplies" for the run).
 */
package com.dornemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

final class CloudActions {
    private CloudActions() {
    }

    static void register(final StubServers s) {
        /* authToken -> customer, given out by auth for the EMP login */
        final Map<String, JSONObject> authTokens = new HashMap<String, JSONObject>();
        /* users shown the terms of service: their next auth counts them as signed */
        final Set<String> tosShown = new HashSet<String>();

        s.on("cloud/auth", (p, ex) -> {
            JSONObject cust = customer(s, p.get("cust3gNo"));
            if (cust == null) {
                return StubServers.reply(1, "客户编号不存在", null);
            }
            JSONObject user = user(cust, p.get("userName"));
            if (user == null) {
                return StubServers.reply(1, "用户不存在或未授权使用", null);
            }
            String minVersion = cust.optString("minVersion", "");
            if (versionBelow(appVersion(ex), minVersion)) {
                return StubServers.reply(2, "当前版本过低，请升级", new JSONObject().put("newVersion", s.data.getJSONObject("version").getString("latest")));
            }
            if (user.has("instructions")) {
                return StubServers.reply(3, "设备已被停用", new JSONObject().put("desc", "设备指令").put("instructions", user.getJSONArray("instructions")));
            }
            String deviceId = p.get("deviceId");
            if (!s.licensedDevices.contains(deviceId)) {
                return StubServers.reply(5, "设备未授权", new JSONObject().put("url", s.empUrl)
                        .put("opToken", UUID.randomUUID().toString()).put("licencePolicy", cust.getInt("licencePolicy")));
            }
            String tosKey = cust.getString("cust3gNo") + "/" + user.getString("userName");
            // Terms are asked for once per customer and user for the run: a second auth finds the
            // key already in tosShown, so add returns false and the auth goes on to issue a token.
            if (user.has("tos") && tosShown.add(tosKey)) {
                return StubServers.reply(7, "请阅读并同意服务条款", new JSONObject().put("signed", user.getInt("tos")));
            }
            String authToken = UUID.randomUUID().toString();
            authTokens.put(authToken, cust);
            return StubServers.ok(new JSONObject().put("welcome", "欢迎使用").put("url", s.empUrl)
                    .put("security", cust.optInt("security")).put("customerName", cust.getString("customerName"))
                    .put("authToken", authToken));
        });
        s.on("cloud/customerSearch", (p, ex) -> {
            JSONArray found = new JSONArray();
            String word = p.containsKey("word") ? p.get("word") : "";
            JSONArray all = s.data.getJSONArray("customers");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.getString("customerName").contains(word)) {
                    found.put(new JSONObject().put("customerName", c.getString("customerName")).put("cust3gNo", c.getString("cust3gNo")));
                }
            }
            return StubServers.ok(new JSONObject().put("custs", found));
        });
        s.on("cloud/checkVersion", (p, ex) -> {
            JSONObject v = s.data.getJSONObject("version");
            boolean newer = versionBelow(appVersion(ex), v.getString("latest"));
            return StubServers.ok(new JSONObject().put("updateFlag", newer ? 1 : 0).put("newVersion", v.getString("latest"))
                    .put("message", newer ? v.getString("message") : ""));
        });
        s.on("cloud/versionDownload", (p, ex) -> {
            JSONObject v = s.data.getJSONObject("version");
            if (!v.getString("latest").equals(p.get("upgradeVersion"))) {
                ex.getResponseHeaders().set("flag", "0");
                return StubServers.reply(1, "没有这个版本", null);
            }
            return Base64.getDecoder().decode(v.getString("package"));
        });
        s.on("cloud/customerLogoDownload", (p, ex) -> {
            JSONObject cust = customer(s, p.get("cust3gNo"));
            if (cust == null || !cust.has("logo")) {
                return StubServers.reply(1, "客户没有LOGO", null);
            }
            JSONObject logo = cust.getJSONObject("logo");
            boolean current = logo.getString("updateTime").equals(p.get("lastUpdateTime"));
            return StubServers.ok(new JSONObject().put("updateTime", logo.getString("updateTime"))
                    .put("logo", current ? "" : logo.getString("image")));
        });
        s.on("cloud/bindLicence", (p, ex) -> StubServers.reply(1, "设备授权数已满，不能绑定新设备", null));
        s.on("cloud/deviceLicenceApply", (p, ex) -> {
            JSONObject cust = customer(s, p.get("cust3gNo"));
            if (cust != null) {
                cust.append("licenceApplies", new JSONObject().put("deviceId", p.get("deviceId"))
                        .put("userName", p.get("userName")).put("memo", p.get("memo")).put("status", "refused"));
            }
            return StubServers.reply(1, "设备授权申请未通过，请联系管理员", null);
        });

        s.on("emp/validate", (p, ex) -> {
            // A user with this name and password in any customer passes, since no customer number
            // is read.
            JSONObject user = empUser(s, p.get("userName"), p.get("password"));
            return user == null ? StubServers.reply(1, "用户名或密码错误", null) : StubServers.ok(new JSONObject());
        });
        s.on("emp/loginEAS", (p, ex) -> {
            JSONObject cust = authTokens.get(p.get("authToken"));
            JSONObject user = cust == null ? null : user(cust, p.get("userName"));
            if (user == null || !user.getString("password").equals(decrypt(p.get("userName"), p.get("password")))) {
                return StubServers.reply(1, "用户名或密码错误", null);
            }
            String accessToken = UUID.randomUUID().toString();
            s.sessions.put(accessToken, user);
            // Only the accessToken is kept, in s.sessions, for later EMP actions to find the user;
            // the loginToken is a fresh random value that nothing here stores.
            return StubServers.ok(new JSONObject().put("loginToken", UUID.randomUUID().toString())
                    .put("accessToken", accessToken).put("homePage", "").put("extraData", new JSONObject().put("tab", 0)));
        });
    }

    /** The password as ShellUtils.encodeLoginInfo encrypts it: DES/CBC, key and IV the user name's first 8 bytes. */
    static String decrypt(String userName, String cipherText) {
        try {
            byte[] key = new byte[8];
            byte[] name = userName.getBytes("UTF-8");
            System.arraycopy(name, 0, key, 0, Math.min(8, name.length));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject customer(StubServers s, String cust3gNo) throws Exception {
        JSONArray all = s.data.getJSONArray("customers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("cust3gNo").equals(cust3gNo)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject user(JSONObject cust, String userName) throws Exception {
        JSONArray users = cust.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("userName").equals(userName)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject empUser(StubServers s, String userName, String cipherText) throws Exception {
        JSONArray all = s.data.getJSONArray("customers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject user = user(all.getJSONObject(i), userName);
            if (user != null && user.getString("password").equals(decrypt(userName, cipherText))) {
                return user;
            }
        }
        return null;
    }

    /** The versionName in the app's User-Agent: "<AppClientID>/<versionName>;Android…". */
    private static String appVersion(HttpExchange ex) {
        String ua = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent"));
        int slash = ua.indexOf('/');
        return slash < 0 ? "" : ua.substring(slash + 1, ua.indexOf(';') < 0 ? ua.length() : ua.indexOf(';'));
    }

    /**
     * A missing or non-numeric part counts as 0, so "1.2" is not below "1.2.0", and "1.9" is below
     * "1.10" because 9 < 10.
     */
    static boolean versionBelow(String version, String min) {
        String[] a = version.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}
