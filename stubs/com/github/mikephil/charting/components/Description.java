// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.components;

/** The chart's description; the app only switches it off. */
public class Description extends ComponentBase {
}
