/*
 * Stand-in for the Crashlytics kit of the Fabric SDK, which no package registry serves. It is
 * only handed to the Fabric stand-in and collects nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
