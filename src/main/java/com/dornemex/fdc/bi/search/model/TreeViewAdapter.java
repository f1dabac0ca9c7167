/*
 * Only a holder for the nested TreeNode; the outer class has no members of its own.
 */
package com.dornemex.fdc.bi.search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the node type that SuperTreeNode lists as its children.
 */
public class TreeViewAdapter {

	/**
	 * Children and parent are untyped, as in the top-level TreeNode.
	 */
	public static class TreeNode {
		/**
		 * Starts empty and is public, so callers add to it directly.
		 */
		public List<Object> childs = new ArrayList<Object>();
		public Object parent;
	}
}
