package unnamed;

/** The extractors bundled with the app: ExoPlayer's default ones. */
final class BundledExtractorList {

  private BundledExtractorList() {
  }

  static Extractor[] newExtractorArray() {
    return DefaultExtractorList.newExtractors();
  }
}
