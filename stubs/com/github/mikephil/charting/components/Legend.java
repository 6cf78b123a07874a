// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.components;

/** The chart's legend; the app only switches it off. */
public class Legend extends ComponentBase {
}
