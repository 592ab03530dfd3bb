package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** Orders a factory's extractors for one stream. */
final class ExtractorSniffer {

  private ExtractorSniffer() {
  }

  /**
   * The factory's extractors, with the one that the headers' Content-Type or the URI's file
   * extension names (as ExoPlayer infers it) moved to the front.
   */
  @SuppressWarnings("unchecked")
  static Extractor[] forUri(ExtractorsFactory factory, Uri uri, Map responseHeaders) {
    Extractor[] extractors = factory.createExtractors();
    Class<?> preferred = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()
        .createExtractors(uri, (Map<String, List<String>>) responseHeaders)[0].getClass();
    for (int i = 0; i < extractors.length; i++) {
      if (extractors[i] instanceof ExoExtractor && ((ExoExtractor) extractors[i]).extractor.getClass() == preferred) {
        Extractor first = extractors[i];
        System.arraycopy(extractors, 0, extractors, 1, i);
        extractors[0] = first;
        break;
      }
    }
    return extractors;
  }
}
