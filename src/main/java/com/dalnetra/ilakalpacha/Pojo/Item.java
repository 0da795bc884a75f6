/*
 * The tree is Item → snippet → thumbnails.high.url for the picture and snippet →
 * resourceId.videoId for the video.
 */
package com.dalnetra.ilakalpacha.Pojo;

/**
 * One entry of a YouTube playlistItems answer; Gson fills it from the JSON names.
 */
public class Item {

    /**
     * Gson fills fields by matching their names, so renaming any of them here silently leaves it
     * null.
     */
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }

    /**
     * Title and channel are text for display, and the nested objects lead to the picture and to
     * the video id.
     */
    public static class Snippet {

        private String title;
        private String channelTitle;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class Thumbnails {

        /**
         * Only the "high" thumbnail size is mapped; other sizes in the JSON are ignored.
         */
        private Thumbnail high;

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ResourceId {

        /**
         * The id of the video itself, as opposed to the playlist entry.
         */
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
