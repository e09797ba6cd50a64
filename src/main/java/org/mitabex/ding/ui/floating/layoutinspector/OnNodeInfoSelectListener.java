/*
 * Single-method callback that receives one NodeInfo when a node is selected.
 */
package org.mitabex.ding.ui.floating.layoutinspector;

import com.stardust.view.accessibility.NodeInfo;

public interface OnNodeInfoSelectListener {
    void onNodeSelect(NodeInfo nodeInfo);
}
