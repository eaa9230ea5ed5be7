package com.norderen.android.mapapp.map;

import java.util.List;

/**
 * A kdtree built from serialized node lines. Implementation of the range
 * search.
 * 
 */
public class KDtree {
	/**
	 * Stays null when the line was empty or contained "null". Such a subtree matches nothing in
	 * range searches.
	 */
	private TreeNode node;

	/**
	 * Reads a line and if not a leaf, then continue reading on left and right
	 * children with recursion. Create tree until all children have reched their
	 * borders / there is no more data.
	 */
	public KDtree(String[] stringArr, int[] recursionIndex, int depth) {
		if (stringArr.length == 0 || recursionIndex.length == 0)
			return;

		// recursionIndex is a one-element shared cursor. Every subtree, even an empty one,
		// consumes exactly one line in preorder: node, left subtree, right subtree.
		String nodeInfo = stringArr[recursionIndex[0]];
		recursionIndex[0]++;
		
		if (recursionIndex[0] > stringArr.length || nodeInfo.length() == 0 || nodeInfo.contains("null"))
			return;

		// Fields are separated by ';'. Field 0 is ignored; fields 1 to 4 are id, leaf flag, min
		// and max.
		String[] args = nodeInfo.split(";");

		int id = Integer.parseInt(args[1]);
		boolean isLeaf = Boolean.parseBoolean(args[2]);
		float min = Float.parseFloat(args[3]);
		float max = Float.parseFloat(args[4]);

		node = new TreeNode();
		node.depth = depth;
		node.id = id;
		node.isLeaf = isLeaf;
		node.min = min;
		node.max = max;

		if (!isLeaf) {
			node.leftChild = new KDtree(stringArr, recursionIndex, depth + 1);
			node.rightChild = new KDtree(stringArr, recursionIndex, depth + 1);
		}
	}

	/**
	 * Range search for points.
	 */
	public void findItemsInRange(double lowX, double highX,
			double lowY, double highY,
			double xOffset, double yOffset,
			List<Integer> idList) {
		if (null == node)
			return;

		// Even depths split on x and odd depths on y. A subtree is skipped when
		// [min, max] lies wholly outside the range widened on both sides by the offset. For
		// example, x 10..20 with offset 1 keeps nodes where max >= 9 and min <= 21.
		boolean evenDepth = (node.depth % 2 == 0);

		if (evenDepth
				&& (node.max < (lowX - xOffset) || (node.min > (highX + xOffset))))
			return;

		if (!evenDepth
				&& (node.max < (lowY - yOffset) || (node.min > (highY + yOffset))))
			return;

		if (node.isLeaf) {
			idList.add(node.id);
			return;
		}
		node.leftChild.findItemsInRange(lowX, highX, lowY,
				highY, xOffset, yOffset, idList);
		node.rightChild.findItemsInRange(lowX, highX,
				lowY, highY, xOffset, yOffset,
				idList);
	}

	/**
	 * KDtree node
	 */
	private class TreeNode {
		public boolean isLeaf = false; 
		public int depth = 0; 
		public int id = -1; 
		public double min = 0, max = 0;
		public KDtree leftChild = null, rightChild = null; //KD-subtrees
	}
}
