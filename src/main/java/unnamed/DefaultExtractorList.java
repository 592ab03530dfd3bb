package unnamed;

/** ExoPlayer's default extractors. */
final class DefaultExtractorList {

  private DefaultExtractorList() {
  }

  static Extractor[] newExtractors() {
    return ExoExtractor.wrap(new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory().createExtractors());
  }
}
