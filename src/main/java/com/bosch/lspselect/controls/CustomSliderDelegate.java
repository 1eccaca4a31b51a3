/*
 * Callbacks from a slider: fractional knob values on each drag step, then release.
 */
package com.bosch.lspselect.controls;

public interface CustomSliderDelegate {
	
	public void valuesChanged(float newLeftValue, float newRightValue);
	
	public void endDrag();

}
