/*
 * Downloads one result page with Jsoup and adds an ImageItem for each result tile in the page's
 * last div.flex_grid element, taking a title, a thumbnail URL and the full-image link.
 * tryParsePage turns a page with no such grid into false, which the loader treats as the end of
 * the results.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class PixabayParser {

    /*
       Page url looks such as (last parameter = page number):
       https://pixabay.com/en/photos/?orientation=&image_type=&cat=&colors=&q=beautiful%20landscape&order=popular&pagi=1 - first page
       https://pixabay.com/en/photos/?orientation=&image_type=&cat=&colors=&q=beautiful%20landscape&order=popular&pagi=2 - second page
    */
    static void parsePage(String url, List<ImageItem> items) {
        Document doc = null;
        try {
            // A failed download is only printed: doc stays null, nothing is added, and
            // tryParsePage still returns true.
            doc = Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (doc != null) {
            Elements gridElements = doc.select("div.flex_grid");
            // With no grid, get(-1) throws, and the IndexOutOfBoundsException handler in
            // tryParsePage turns that into false.
            Element grid = gridElements.get(gridElements.size() - 1);
            Elements images = grid.select("div.item");
            for (Element element : images) {
                Elements img = element.select("img");
                Elements anchor = element.select("a");
                // Keeps the text after the last slash, so a title of a/b/c gives c; a title with
                // no slash is kept whole.
                String[] titleParts = img.attr("abs:title").split("/");
                String title = titleParts[titleParts.length - 1];
                // A srcset such as small.jpg 1x, large.jpg 2x yields small.jpg below; an empty
                // attribute falls back to the img's src.
                String thumb = img.attr("abs:data-lazy-srcset");
                String thumbnailUrl;
                if (thumb == null || thumb.isEmpty()) {
                    thumbnailUrl = img.attr("abs:src");
                }
                else {
                    // get first url from list of pairs separated by space
                    thumbnailUrl = thumb.split(" ")[0];
                }
                String imageUrl = anchor.attr("abs:href");
                items.add(new ImageItem(title, thumbnailUrl, imageUrl));
            }
        }
    }

    static boolean tryParsePage(String url, List<ImageItem> items) {
        try {
            parsePage(url, items);
            return true;
        }
        catch (IndexOutOfBoundsException e) {
            // the page has no result grid
            return false;
        }
    }
}
