/*
 * Tree node whose children are TreeViewAdapter.TreeNode entries and whose parent is untyped.
 */
package com.dornemex.fdc.bi.search.model;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeNode {
	public List<TreeViewAdapter.TreeNode> childs = new ArrayList<TreeViewAdapter.TreeNode>();
	public Object parent;
}
