package com.account.book.quanzi.utils.map;

import android.graphics.Bitmap;

/**
 * Draws the marker of a cluster from the number of items in it.
 */
public interface ClusterRender {
    Bitmap getClusterIcon(int clusterSize);
}
