/* Stand-in for AndroidVimeoExtractor (see VimeoExtractor.java): a video's streams by quality. */
package vimeoextractor;

import java.util.Map;

public class VimeoVideo {

    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
