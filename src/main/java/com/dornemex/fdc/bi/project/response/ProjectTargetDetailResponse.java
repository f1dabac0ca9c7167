/*
 * Decodes the second-level target data, with extendType choosing which model class each "data"
 * element becomes. "1" gives QnInfo, "2" gives InventoryInfo with a nested details list, and "6"
 * gives SingleFold. Every other value, including null, gives OtherDetail, which holds the
 * element's text form. extendType has to be set through the constructor or setter before
 * decodeBody, because it is read only there. All the results share one List<ProjectTargetDetail>.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.project.model.InventoryDetail;
import com.dornemex.fdc.bi.project.model.InventoryInfo;
import com.dornemex.fdc.bi.project.model.OtherDetail;
import com.dornemex.fdc.bi.project.model.ProjectTargetDetail;
import com.dornemex.fdc.bi.project.model.QnInfo;
import com.dornemex.fdc.bi.project.model.SingleFold;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图表-指标的二级数据响应
 */
public class ProjectTargetDetailResponse extends Response {
	
	List<ProjectTargetDetail> list;
	
	String extendType;//扩展字段

	public ProjectTargetDetailResponse() {
	}

	public ProjectTargetDetailResponse(String extendType) {
		super();
		this.extendType = extendType;
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		// Replaced on every decode, so results from an earlier call are dropped.
		list = new ArrayList<ProjectTargetDetail>();
        // Calling equals on the literal keeps a null extendType from throwing; a null value falls
        // through to the final else branch.
        if("1".equals(extendType)){
        	for (int i = 0; i < arrayData.length(); i++) {
    			JSONObject obj = arrayData.getJSONObject(i);
    			QnInfo temp = new QnInfo();
    			temp.setQn(obj.getString("qn"));
    			// The server key is read with a capital Q, "QValue", while the setter is
    			// setqValue.
    			temp.setqValue(obj.getDouble("QValue"));
    			temp.setIsReal(obj.getInt("isReal"));
    			list.add(temp);
    		}
        }else if("2".equals(extendType)){
        	for (int i = 0; i < arrayData.length(); i++) {
    			JSONObject obj = arrayData.getJSONObject(i);
    			InventoryInfo temp = new InventoryInfo();
    			temp.setDetailName(obj.getString("detailName"));
    			temp.setTotalValue(obj.getDouble("totalValue"));
    			
    			// Each inventory element carries its own "details" array, and a new list is built
    			// for it, so entries from one element never mix with another's.
    			JSONArray detail = obj.getJSONArray("details");
    			List<InventoryDetail> detaillist = new ArrayList<InventoryDetail>();
    			for (int d = 0; d < detail.length(); d++) {
    				JSONObject objdetail = detail.getJSONObject(d);
    				InventoryDetail invDetail = new InventoryDetail();
    				// The key is spelled "desccription" and must match the server's spelling
    				// exactly, or getString throws.
    				invDetail.setDesccription(objdetail.getString("desccription"));
    				invDetail.setRate(objdetail.getDouble("rate"));
    				detaillist.add(invDetail);
    			}
    			temp.setDetails(detaillist);
    			list.add(temp);
    		}
        }else if("6".equals(extendType)){
        	for (int i = 0; i < arrayData.length(); i++) {
    			JSONObject obj = arrayData.getJSONObject(i);
    			SingleFold temp = new SingleFold();
    			temp.setHeader(obj.getString("header"));
    			temp.setTargetName(obj.getString("targetName"));
    			temp.setTargetValue(obj.getDouble("targetValue"));
    			list.add(temp);
    		}  
        }else{
        	for (int i = 0; i < arrayData.length(); i++) {
    			OtherDetail temp = new OtherDetail();
    			// Concatenating with "" stores the element's toString. For example, the number
    			// 12.5 becomes "12.5", and a JSON object becomes its JSON text.
    			temp.setStr(arrayData.get(i)+"");
    			list.add(temp);
    		}
        }
	}

	public List<ProjectTargetDetail> getList() {
		return list;
	}

	public void setList(List<ProjectTargetDetail> list) {
		this.list = list;
	}

	public String getExtendType() {
		return extendType;
	}

	public void setExtendType(String extendType) {
		this.extendType = extendType;
	}
	
}
