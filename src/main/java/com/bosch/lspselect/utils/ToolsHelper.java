package com.bosch.lspselect.utils;

import android.content.Context;

import com.bosch.lspselect.R;

public class ToolsHelper {

	/**
	 * One row per tool: icon file in assets/tools_icons, title, subtitle. Row 0 is the ceiling
	 * speaker tool and row 1 the SPL tool, the order in which the main screen opens them.
	 */
	public static String[][] getTools(Context context) {
		return new String[][] {
				{"ceiling_tool.png", context.getString(R.string.ceiling_speakers), context.getString(R.string.ceiling_tool_subtitle)},
				{"spl_tool.png", context.getString(R.string.spl_tool), context.getString(R.string.spl_tool_subtitle)}
		};
	}
}
