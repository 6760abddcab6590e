package com.account.book.quanzi.utils.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the region items on the map: items closer to a cluster's centre than clusterSize pixels
 * at the current zoom join that cluster, and each cluster is one marker drawn by the render.
 * Clusters are rebuilt when the camera stops moving and when refreshClusters is called; items may
 * be set from any thread, markers are only touched on the main thread.
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private AMap map;
    private Context context;
    private List<RegionItem> clusterItems;
    /**
     * Cluster radius in pixels.
     */
    private int clusterSize;
    private ClusterRender clusterRender;
    private ClusterClickListener clusterClickListener;
    private OnMapChangeListener mapChangeListener;
    private float zoom;
    /**
     * The markers on the map and the items each stands for; only used on the main thread.
     */
    private Map<Marker, List<RegionItem>> markers = new HashMap<Marker, List<RegionItem>>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public ClusterOverlay(AMap map, List<RegionItem> clusterItems, int clusterSize, Context context,
                          ClusterRender clusterRender, ClusterClickListener clusterClickListener) {
        this.map = map;
        this.clusterItems = new ArrayList<RegionItem>(clusterItems);
        this.clusterSize = clusterSize;
        this.context = context;
        this.clusterRender = clusterRender;
        this.clusterClickListener = clusterClickListener;
        this.zoom = map.getCameraPosition().zoom;
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);
        refreshClusters();
    }

    public void setOnMapChangeListener(OnMapChangeListener mapChangeListener) {
        this.mapChangeListener = mapChangeListener;
    }

    /**
     * Replaces the items; they show on the map after the next refreshClusters.
     */
    public synchronized void setClusterItems(List<RegionItem> clusterItems) {
        this.clusterItems = new ArrayList<RegionItem>(clusterItems);
    }

    /**
     * Groups the items at the current zoom, then replaces the markers on the main thread.
     */
    public void refreshClusters() {
        final List<List<RegionItem>> clusters = buildClusters();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                removeMarkers();
                for (List<RegionItem> cluster : clusters) {
                    addMarker(cluster);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeMarkers();
    }

    /**
     * Each item joins the first cluster whose centre, its first item, lies within the cluster
     * radius; otherwise it starts a new cluster. Items without a position are left out.
     */
    private synchronized List<List<RegionItem>> buildClusters() {
        double distance = clusterSize * metersPerPixel();
        List<List<RegionItem>> clusters = new ArrayList<List<RegionItem>>();
        for (RegionItem item : clusterItems) {
            if (item.getLatLng() == null) {
                continue;
            }
            List<RegionItem> found = null;
            for (List<RegionItem> cluster : clusters) {
                if (distanceBetween(cluster.get(0).getLatLng(), item.getLatLng()) < distance) {
                    found = cluster;
                    break;
                }
            }
            if (found == null) {
                found = new ArrayList<RegionItem>();
                clusters.add(found);
            }
            found.add(item);
        }
        return clusters;
    }

    private void addMarker(List<RegionItem> cluster) {
        Bitmap icon = clusterRender.getClusterIcon(cluster.size());
        ImageView iconView = new ImageView(context);
        iconView.setImageBitmap(icon);
        MarkerOptions options = new MarkerOptions()
                .position(cluster.get(0).getLatLng())
                .icon(BitmapDescriptorFactory.fromView(iconView))
                .anchor(0.5f, 0.5f);
        Marker marker = map.addMarker(options);
        markers.put(marker, cluster);
    }

    private void removeMarkers() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Ground metres one screen pixel covers at the current zoom, near the map's centre (256-pixel
     * tiles, as web maps use).
     */
    private double metersPerPixel() {
        double latitude = 0;
        CameraPosition position = map.getCameraPosition();
        if (position != null && position.target != null) {
            latitude = position.target.latitude;
        }
        return 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distanceBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Regroups at the new zoom, then tells the listener.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        zoom = cameraPosition.zoom;
        refreshClusters();
        if (mapChangeListener != null) {
            mapChangeListener.onMapChanged(cameraPosition);
        }
    }

    /**
     * Returns false, so the map goes on to show the marker's info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        List<RegionItem> cluster = markers.get(marker);
        if (cluster != null && clusterClickListener != null) {
            clusterClickListener.onClusterClick(marker, cluster);
        }
        return false;
    }

    public interface OnMapChangeListener {
        void onMapChanged(CameraPosition cameraPosition);
    }
}
