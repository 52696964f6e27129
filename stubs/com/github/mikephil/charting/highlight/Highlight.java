// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A tapped value of a chart; the app only passes it on to MarkerView.refreshContent.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
