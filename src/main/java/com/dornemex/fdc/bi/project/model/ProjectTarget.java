/*
 * A plain bean for one project target row: its id, name, group, order and description, and its
 * values, all kept as strings. It also holds several int flags and a list of detail entries.
 * Nothing here parses, checks or derives values; callers read and write each field as it stands.
 */
package com.dornemex.fdc.bi.project.model;

import java.util.List;

public class ProjectTarget {
	private String targetId;
	private String targetName;
	/**
	 * Original, target and base values are strings, so any number parsing is left to the code that
	 * reads them.
	 */
	private String originalValue;
	private String targetValue;
	private String targetGroup;
	private String extendType;
	private int seq;
	private String desc;
	
	/**
	 * These int flags are stored as given; no range is enforced here.
	 */
	private int direct;
	private int isSort;
	private int isThreshold;
	private String baseValue;
	private int compareType;
	private int isRate;
	
	private int expand;
	
	/**
	 * The wildcard lets a list of any single detail subclass be stored, such as List<QnInfo> or
	 * List<OtherDetail>. This field is package-private, unlike the others.
	 */
	List<? extends ProjectTargetDetail> detail;
	
	public String getOriginalValue() {
		return originalValue;
	}
	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getTargetValue() {
		return targetValue;
	}
	public void setTargetValue(String targetValue) {
		this.targetValue = targetValue;
	}
	public String getTargetGroup() {
		return targetGroup;
	}
	public void setTargetGroup(String targetGroup) {
		this.targetGroup = targetGroup;
	}
	public String getExtendType() {
		return extendType;
	}
	public void setExtendType(String extendType) {
		this.extendType = extendType;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}
	public int getIsSort() {
		return isSort;
	}
	public void setIsSort(int isSort) {
		this.isSort = isSort;
	}
	public int getIsThreshold() {
		return isThreshold;
	}
	public void setIsThreshold(int isThreshold) {
		this.isThreshold = isThreshold;
	}
	public String getBaseValue() {
		return baseValue;
	}
	public void setBaseValue(String baseValue) {
		this.baseValue = baseValue;
	}
	public int getCompareType() {
		return compareType;
	}
	public void setCompareType(int compareType) {
		this.compareType = compareType;
	}
	public int getIsRate() {
		return isRate;
	}
	public void setIsRate(int isRate) {
		this.isRate = isRate;
	}
	public int getExpand() {
		return expand;
	}
	public void setExpand(int expand) {
		this.expand = expand;
	}
	/**
	 * Through this type elements can be read only as ProjectTargetDetail. Adding to the list is
	 * not allowed without a cast.
	 */
	public List<? extends ProjectTargetDetail> getDetail() {
		return detail;
	}
	public void setDetail(List<? extends ProjectTargetDetail> detail) {
		this.detail = detail;
	}
	
	
}
