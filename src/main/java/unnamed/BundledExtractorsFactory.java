package unnamed;

import android.net.Uri;

import java.util.Map;

/** An {@link ExtractorsFactory} that provides an array of extractors. */
public final class BundledExtractorsFactory implements ExtractorsFactory {

  @Override
  public final Extractor[] createExtractors() {
    return BundledExtractorList.newExtractorArray();
  }

  /**
   * Delegates to ExtractorSniffer with this factory, the URI and the response headers.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorSniffer.forUri(this, uri, responseHeaders);
  }

}
