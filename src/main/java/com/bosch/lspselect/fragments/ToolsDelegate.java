/*
 * Callback that receives the identifier of the tool tapped in the Tools list.
 */
package com.bosch.lspselect.fragments;

public interface ToolsDelegate {
	void toolSelected(int type_ID);
}
