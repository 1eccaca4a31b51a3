package com.bosch.lspselect.model;

/**
 * enables getting information about certain types of Loudspeakers
 */
public enum LoudspeakerType {
	/**
	 * Declaration order fixes ordinal values, from 0 for CEILING to 5 for HORN.
	 */
	CEILING, SOUND_PROJECTOR, CABINET, COLUMN, ACTIVE_LINE_ARRAY, HORN
}
