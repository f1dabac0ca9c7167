/*
 * Decodes the target list from the "data" array into ProjectTarget objects. Each element has
 * fourteen fields read first, with string keys and int keys read through getString and getInt.
 * Then the "合作方" target gets a placeholder value when its value is empty, and finally
 * originalValue is copied. A missing key on any element throws and ends the decode. Results go
 * into a raw List that is rebuilt on each decode.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.project.model.ProjectTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectTargetResponse extends Response {

	List infoList;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		infoList = new ArrayList();
        for(int i=0; i<arrayData.length(); i++) {
            JSONObject obj = arrayData.getJSONObject(i);
            ProjectTarget target = new ProjectTarget();
            target.setTargetId(obj.getString("targetId"));
            target.setTargetName(obj.getString("targetName"));
            // targetValue is kept as a String, unlike the double used in ProjectListResponse, so
            // that the placeholder text below can replace it.
            target.setTargetValue(obj.getString("targetValue"));
            target.setTargetGroup(obj.getString("targetGroup"));
            target.setExtendType(obj.getString("extendType"));
            target.setSeq(obj.getInt("seq"));
            target.setDesc(obj.getString("desc"));
            target.setDirect(obj.getInt("direct"));
            target.setIsSort(obj.getInt("isSort"));
            target.setIsThreshold(obj.getInt("isThreshold"));
            target.setBaseValue(obj.getString("baseValue"));
            target.setCompareType(obj.getInt("compareType"));
            target.setIsRate(obj.getInt("isRate"));
            target.setExpand(obj.getInt("expand"));
            // Substitutes the text "无" for an empty value on this one target. For example,
            // {"targetName":"合作方","targetValue":""} ends up with targetValue "无".
            if("合作方".equals(obj.getString("targetName")) && (obj.getString("targetValue") == null || "".equals(obj.getString("targetValue")))) {
            	target.setTargetValue("无");
            }
            
            // Read from its own key, so the substitution above never changes originalValue.
            target.setOriginalValue(obj.getString("originalValue"));
            infoList.add(target);
        }
	}

	public List getInfoList() {
		return infoList;
	}

	public void setInfoList(List infoList) {
		this.infoList = infoList;
	}

}
