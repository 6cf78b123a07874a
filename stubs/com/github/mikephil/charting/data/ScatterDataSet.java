// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

/** Points drawn as squares (side in dp), plus their icons. */
public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private float shapeSize = 15f;

    public ScatterDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setScatterShapeSize(float sizeDp) { shapeSize = sizeDp; }

    @Override
    public float getScatterShapeSize() { return shapeSize; }
}
