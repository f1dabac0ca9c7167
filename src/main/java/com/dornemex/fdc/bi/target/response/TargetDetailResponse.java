/*
 * Turns a reply body's data object into a new Target, reading one key per indicator, each named
 * like its Target field. The org.json getters throw on a missing key, and decodeBody passes that
 * on.
 */
package com.dornemex.fdc.bi.target.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.target.model.Target;

import org.json.JSONObject;

public class TargetDetailResponse extends Response {

	private Target target;
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject json = bodyJSON.getJSONObject("data");
		
		// The field is assigned before the keys are read, so a throw partway through leaves a
		// partly filled Target here.
		this.target = new Target();
		this.target.setOperatingCycle(json.getDouble("operatingCycle"));
		this.target.setOpenCycle(json.getDouble("openCycle"));
		this.target.setCashFlowPositivePoint(json.getDouble("cashFlowPositivePoint"));
		this.target.setEvidenceInventory(json.getDouble("evidenceInventory"));
		this.target.setStockInTransit(json.getDouble("stockInTransit"));
		this.target.setMonthlySales(json.getDouble("monthlySales"));
		this.target.setWoolInterestRate(json.getDouble("woolInterestRate"));
		this.target.setDynamicIRR(json.getInt("dynamicIRR"));
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	
	
}
