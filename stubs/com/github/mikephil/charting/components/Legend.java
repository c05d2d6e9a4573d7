// Stand-in for MPAndroidChart v3 (not served here): com.github.mikephil.charting.components.Legend: the key of the data sets' colours and labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
