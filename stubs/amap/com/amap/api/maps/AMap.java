// Stand-in for the AMap SDK class AMap, written for running the app here (the real SDK's GL map
// and key service cannot run here). It keeps the camera and, in public lists, what was added
// since the last clear(); it draws nothing.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;

public class AMap {

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);

		void onMapScreenShot(Bitmap bitmap, int status);
	}

	// Only passed as null by the app.
	public interface CancelableCallback {
	}

	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 20;

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
	public final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	public final List<GroundOverlayOptions> groundOverlays = new ArrayList<GroundOverlayOptions>();

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	// The real map opens on Beijing at zoom 10.
	private LatLng target = new LatLng(39.90923, 116.397428);
	private float zoom = 10;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
	}

	// No animation here: the update is applied at once.
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.getWidth(), view.getHeight());
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void addPolygon(PolygonOptions options) {
		polygons.add(options);
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public void addGroundOverlay(GroundOverlayOptions options) {
		groundOverlays.add(options);
	}

	public void clear() {
		markers.clear();
		polygons.clear();
		circles.clear();
		groundOverlays.clear();
	}

	// Draws the map view into a bitmap and hands it to both callbacks (status 1: drawn).
	public void getMapScreenShot(OnMapScreenShotListener listener) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		listener.onMapScreenShot(bitmap);
		listener.onMapScreenShot(bitmap, 1);
	}
}
