package com.account.book.quanzi.utils.map;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Told when a cluster's marker is tapped, with the items the cluster holds.
 */
public interface ClusterClickListener {
    void onClusterClick(Marker marker, List<RegionItem> clusterItems);
}
