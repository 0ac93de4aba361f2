/*
 * Holds one list row as three immutable strings: the title shown, the small image's address, and
 * the full image's address.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

/**
 * One result of a Pixabay page: its title, its thumbnail and the full image.
 */
class ImageItem {
    final String title;
    final String thumbnailUrl;
    final String imageUrl;

    ImageItem(String title, String thumbnailUrl, String imageUrl) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
    }
}
