/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.bosch.lspselect.model;

public class GsonLoudSpeaker {

}
