/*
 * Holds app-wide session data in one instance created when the class loads: a key–value store plus
 * an organization cache that maps each area OrgList to a list of its company OrgLists. getOrgMap
 * blocks its caller, polling ORG_DATA_FLAG, until the flag reads OK. Every org lookup here, and
 * the "areaMap" and "companyMap" views that get rebuilds on each call, goes through getOrgMap and
 * waits the same way. Those two views keep only entries whose isPerm is 1.
 */
package com.dornemex.fdc.bi.base.model;

import android.app.Activity;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.util.Helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseContext {
    /***
     * 初始化组织
     */
    public static final int ORG_DATA_INIT=-1;
    /***
     * 组织lazyLoading
     */
    public static final int ORG_DATA_WAIT=0;
    /***
     * 获取组织正常
     */
    public static final int ORG_DATA_OK=1;
    /***
     * 获取组织异常
     */
    public static final int ORG_DATA_ERROR=2;
    
    /**
     * Load state of the org cache, polled by getOrgMap; it is static and is reset to INIT by
     * clearCacheWhenLogOut.
     */
    public static volatile int ORG_DATA_FLAG = ORG_DATA_INIT;
    public static final String CACHED_ORG = "cachedOrg";

    /**
     * Backs put and every get key except "areaMap" and "companyMap".
     */
    private Map<String, Object> innerValues;

    /**
     * Thrown by getOrgMap when the flag reads ERROR, so waiting callers stop instead of polling
     * forever.
     */
    static class CacheOrgException extends RuntimeException{
        
    }
    
    private static BaseContext instance = new BaseContext();

    private BaseContext() {
        this.innerValues = new HashMap<String, Object>();
    }

    public static BaseContext getInstance() {
        return instance;
    }

    /**
     * Clears innerValues, including the cached org map, and sets ORG_DATA_FLAG back to INIT.
     */
    public void clearCacheWhenLogOut() {
        ORG_DATA_FLAG = ORG_DATA_INIT;
        innerValues.clear();
    }

    /**
     * True only if orgId matches a company kept in the "companyMap" view, so a company whose
     * isPerm is not 1 counts as not permitted. An empty id returns false.
     */
    public boolean isPermed(String orgId) {
        if (!Helper.isEmpty(orgId)) {
            Map tmp = (Map) get("companyMap");
            Collection<List<OrgList>> permedOrgs = tmp.values();
            Iterator<List<OrgList>> itor = permedOrgs.iterator();
            while (itor.hasNext()) {
                List<OrgList> orgs = itor.next();
                for (int i = 0; i < orgs.size(); i++) {
                    if (orgId.equals(orgs.get(i).getOrgId())) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Searches every area's company list in turn and ignores isPerm. Returns the first company
     * whose id equals orgId, or null. Area keys themselves are never matched.
     */
    public OrgList getComOrgById(String orgId) {
        if (!Helper.isEmpty(orgId)) {
            Map allMap = getOrgMap();
            Set areas = allMap.keySet();
            Iterator itor = areas.iterator();
            while (itor.hasNext()) {
                List coms = (List) allMap.get(itor.next());
                for (int i = 0; i < coms.size(); i++) {
                    OrgList org = (OrgList) coms.get(i);
                    if (org.getOrgId().equals(orgId)) {
                        return org;
                    }
                }
            }
            return null;
        } else
            return null;
    }

    /**
     * Same walk as getComOrgById, but matched on the exact org name.
     */
    public OrgList getComOrgByName(String name) {
        if (!Helper.isEmpty(name)) {
            Map allMap = getOrgMap();
            Set areas = allMap.keySet();
            Iterator itor = areas.iterator();
            while (itor.hasNext()) {
                List coms = (List) allMap.get(itor.next());
                for (int i = 0; i < coms.size(); i++) {
                    OrgList org = (OrgList) coms.get(i);
                    if (org.getOrgName().equals(name)) {
                        return org;
                    }
                }
            }
            return null;
        } else
            return null;
    }

    public Object get(String key) {
        return get(key,false);
    }

    /**
     * When exceptForeign is set, the area named "其他项目" is left out, and in "companyMap" its
     * companies go with it.
     */
    public Object get(String key,boolean exceptForeign) {
        Object o = null;
        // Example: areas A (isPerm 1) and B (isPerm 0) give {A's id: A}. The LinkedHashMap keeps
        // the cache's key order.
        if ("areaMap".equals(key)) {
            Map data = getOrgMap();
            if (data != null) {
                Map map = new LinkedHashMap();
                o = map;
                Set set = data.keySet();
                Iterator itor = set.iterator();
                while (itor.hasNext()) {
                    OrgList org = (OrgList) itor.next();
                    if (exceptForeign && "其他项目".equals(org.getOrgName()))
                        continue;
                    if(org.getIsPerm()==1)
                        map.put(org.getOrgId(), org);
                }
            }
        } else if ("companyMap".equals(key)) {
            Map data = getOrgMap();
            if (data != null) {
                Map companyMap = new LinkedHashMap();
                Set set = data.keySet();
                Iterator itor = set.iterator();
                while (itor.hasNext()) {
                    OrgList org = (OrgList) itor.next();
                    if (exceptForeign && "其他项目".equals(org.getOrgName()))
                        continue;
                    List coms = (List) data.get(org);
                    if (coms != null) {
                        List tmpList = new ArrayList();
                        for (int m = 0; m < coms.size(); m++) {
                            OrgList comorg = (OrgList) coms.get(m);
                            if(comorg.getIsPerm()==1)
                                tmpList.add(comorg);
                        }
                        companyMap.put(org.getOrgId(), tmpList);
                    }
                }
                return companyMap;
            }
        } else {
            o = innerValues.get(key);
        }
        return o;
    }

    public void put(String key, Object value) {
        innerValues.put(key, value);
    }

    public Map getOrgMap() {
        // Polls every 100 ms on the calling thread. An interrupt is only printed, and the wait
        // continues.
        while (ORG_DATA_FLAG != ORG_DATA_OK) {
            if( ORG_DATA_FLAG == ORG_DATA_ERROR){
                throw new CacheOrgException();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns whatever is stored under CACHED_ORG, which the load puts there before it sets OK.
        return (Map)get(CACHED_ORG);
    }

    /**
     * Calls back at once with null; ctx is not used.
     */
    public void checkCacheDataAndGo(  Activity ctx ,  AsynCallback callback  ) {
        callback.callback(null);
    }

}
