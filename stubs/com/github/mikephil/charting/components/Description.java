// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A chart's description text; the app only ever sets none (null).
package com.github.mikephil.charting.components;

public class Description {
}
