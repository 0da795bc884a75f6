/* Stand-in for AndroidVimeoExtractor (see VimeoExtractor.java): the caller's result listener. */
package vimeoextractor;

public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
