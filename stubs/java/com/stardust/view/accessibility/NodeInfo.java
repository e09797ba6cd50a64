// Stand-in for the script-engine framework's layout node (com.stardust.view.accessibility.NodeInfo); only named as a type.
package com.stardust.view.accessibility;

public class NodeInfo {
}
