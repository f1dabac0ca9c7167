/*
 * Tree node that keeps untyped children in a list and has an untyped parent.
 */
package com.dornemex.fdc.bi.search.model;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
	public List<Object> childs = new ArrayList<Object>();
	public Object parent;
}
