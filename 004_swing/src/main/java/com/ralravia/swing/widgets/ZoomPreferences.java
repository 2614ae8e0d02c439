/*
 * Keeps a ZoomModel and a Preferences node in step: settings are restored into the model once,
 * then every property change on the model writes them back.
 */
package com.ralravia.swing.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

public class ZoomPreferences {
    private static final String SCALING_KEY = "scaling";
    private static final String ZOOM_KEY = "zoom";

    private final ZoomModel zoomModel;
    private final Preferences preferences;

    private ZoomPreferences(ZoomModel zoomModel, Preferences preferences) {
        this.zoomModel = zoomModel;
        this.preferences = preferences;

        // Restoring runs before the listener is added, so the model updates it makes do not
        // trigger a save.
        restore();
        zoomModel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                save();
            }
        });
    }

    public static void bind(ZoomModel zoomModel, Preferences preferences) {
        new ZoomPreferences(zoomModel, preferences);
    }

    private void restore() {
        String scalingString = preferences.get(SCALING_KEY, null);
        // A missing scaling entry means FIXED_ZOOM.
        ZoomModel.ScalingMode scaling = (scalingString != null) ? ZoomModel.ScalingMode.parse(scalingString) : ZoomModel.ScalingMode.FIXED_ZOOM;
        zoomModel.setScaling(scaling);
        if (scaling == ZoomModel.ScalingMode.FIXED_ZOOM) {
            float zoom = preferences.getFloat(ZOOM_KEY, 1.0f);
            // Cap implausibly large stored zoom values.
            if (zoom > 4.0f) {
                zoom = 2.0f;
            }
            zoomModel.setZoom(zoom);
        }
    }

    private void save() {
        ZoomModel.ScalingMode scaling = zoomModel.getScaling();
        preferences.put(SCALING_KEY, scaling.toString());
        // Zoom is written only in fixed mode, so the last fixed zoom stays stored while another
        // mode is active.
        if (scaling == ZoomModel.ScalingMode.FIXED_ZOOM) {
            preferences.putDouble(ZOOM_KEY, zoomModel.getZoom());
        }
    }
}
