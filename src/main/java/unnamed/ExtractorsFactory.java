package unnamed;

import android.net.Uri;

import java.util.Map;

/** Creates the extractors that may read a media stream. */
public interface ExtractorsFactory {

  Extractor[] createExtractors();

  /** Puts first the extractor that the URI's file extension or the response headers name. */
  Extractor[] createExtractors(Uri uri, Map responseHeaders);
}
